/*
 * Checks that the fish count chosen on DrFishSettings is stored in the preferences "DrFish" under
 * NumberOfFishes and that the running game takes it up only when its surface is made again. With
 * nothing stored the game has 15 fishes and the bar shows 15; moving the bar updates its label,
 * and the value is in the preferences once the screen is closed.
 */
package jp.co.briravex.android.game.drfish;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DrFishSettingsTest {
    @Test
    public void savedCountSetsTheTankWhenTheSurfaceIsMadeAgain() {
        ActivityController<DrFishActivity> game = Robolectric.buildActivity(DrFishActivity.class).setup();
        DrFishActivity activity = game.get();
        // 15 with no stored count, the same default the getInt below uses.
        assertEquals(15, Games.fishes(activity).size());

        ActivityController<DrFishSettings> screen = Robolectric.buildActivity(DrFishSettings.class).setup();
        SeekBar seekBar = screen.get().findViewById(R.id.seekBar1);
        TextView label = screen.get().findViewById(R.id.textView1);
        assertEquals(15, seekBar.getProgress());
        assertEquals(activity.getString(R.string.no_fish, 15), label.getText().toString());
        seekBar.setProgress(0);
        // Progress 0 reads back as 1, so the bar never goes below one fish.
        assertEquals(1, seekBar.getProgress());
        assertEquals(activity.getString(R.string.no_fish, 1), label.getText().toString());
        seekBar.setProgress(4);
        assertEquals(activity.getString(R.string.no_fish, 4), label.getText().toString());
        screen.pause().stop().destroy();
        // By the time the screen is destroyed the chosen count is stored.
        assertEquals(4, activity.getSharedPreferences("DrFish", Context.MODE_PRIVATE).getInt("NumberOfFishes", 15));

        // The tank is rebuilt from the stored count when the surface is made again.
        Games.surface(activity).destroySurface();
        Games.surface(activity).createSurface();
        assertEquals(4, Games.fishes(activity).size());
        game.pause().stop().destroy();
    }
}
