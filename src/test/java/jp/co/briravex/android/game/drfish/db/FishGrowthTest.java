/*
 * Launches the game with a setting of three fishes and one stored fish at stage 0 whose deadline
 * passed a second ago, lets one frame pass and closes it. Reading the table fishs by _id then
 * shows three rows: the stored fish moved to stage 1 with a new deadline at least a minute after
 * the old one, and the two rows added to reach the setting at stage 0.
 */
package jp.co.briravex.android.game.drfish.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.briravex.android.game.drfish.DrFishActivity;
import jp.co.briravex.android.game.drfish.Games;

@RunWith(RobolectricTestRunner.class)
public class FishGrowthTest {
    @Test
    public void passedStageIsSavedAndTheTableIsToppedUpToTheSetting() throws Exception {
        // One second in the past, so the stage has come due when the game starts.
        long deadline = System.currentTimeMillis() - 1000;
        Games.setFishCount(3);
        Games.addFish(0, deadline);
        ActivityController<DrFishActivity> game = Robolectric.buildActivity(DrFishActivity.class).setup();
        // One frame gives the game time to update the fish and add the missing rows.
        Games.nextFrame(game.get());
        game.pause().stop().destroy();

        SQLiteDatabase database = new FishDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Both the database and the cursor are closed when the block ends.
        try (database; Cursor rows = database.query("fishs", new String[] {"state", "time1"}, null, null, null, null, "_id")) {
            assertEquals(3, rows.getCount());
            rows.moveToFirst();
            assertEquals(1, rows.getInt(0));
            assertTrue(rows.getLong(1) >= deadline + 60000);
            while (rows.moveToNext()) {
                assertEquals(0, rows.getInt(0));
            }
        }
    }
}
