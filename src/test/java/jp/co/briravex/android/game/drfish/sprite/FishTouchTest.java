/*
 * Runs one real DrFishActivity under Robolectric with a single fish set up through Games before
 * the activity is built, then sends touches through Games.touch. It checks the fish's mode after a
 * nearby touch and after a held far touch, then checks how drags move the controller's touch
 * point. endGame tears the activity down after the test.
 */
package jp.co.briravex.android.game.drfish.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.co.briravex.android.game.drfish.DrFishActivity;
import jp.co.briravex.android.game.drfish.Games;

@RunWith(RobolectricTestRunner.class)
public class FishTouchTest {
    private ActivityController<DrFishActivity> game;

    @After
    public void endGame() {
        // Walks the activity back down the lifecycle in the reverse order of setup.
        game.pause().stop().destroy();
    }

    @Test
    public void nearTouchScaresFishHeldTouchDrawsItAndDragsMoveThePoint() throws Exception {
        Games.setFishCount(1);
        Games.addFish(3, System.currentTimeMillis() + 3600000);
        game = Robolectric.buildActivity(DrFishActivity.class).setup();
        DrFishActivity activity = game.get();
        FishSprite fish = (FishSprite) Games.fishes(activity).get(0).currentItem();
        assertTrue(fish instanceof BlueChildFish);

        // 100 px beside the fish, towards the middle so that the touch stays on the screen.
        float nearX = fish.position.x + (fish.position.x < 160 ? 100 : -100);
        float nearY = fish.position.y;
        Games.touch(activity, MotionEvent.ACTION_DOWN, nearX, nearY);
        assertEquals(4, fish.mode);
        Games.touch(activity, MotionEvent.ACTION_UP, nearX, nearY);

        // Held far from the fish, at a corner it is turned towards: its next choice is a chase.
        float x = fish.position.x < 160 ? 319 : 0;
        float y = fish.position.y < 235 ? 469 : 0;
        Games.touch(activity, MotionEvent.ACTION_DOWN, x, y);
        boolean chased = false;
        for (int i = 0; i < 5 && !chased; i++) {
            // Aims the fish at the touch using atan2 of the offset in degrees plus 90, so a touch
            // straight below gives 180. Each of up to five tries re-aims, resets the mode and
            // waits 200 ms before reading it.
            fish.angle = 90f + (float) Math.toDegrees(Math.atan2(y - fish.position.y, x - fish.position.x));
            fish.resetMode();
            Thread.sleep(200);
            chased = fish.mode == 5;
        }
        assertTrue(chased);

        PointF touch = Games.controller(activity).getTouchPoint();
        // touch is read once and checked after each move, so it must be the controller's live
        // point. From (0,0), a move to (5,6) leaves it at (0,0), while (6,6) moves it.
        Games.touch(activity, MotionEvent.ACTION_MOVE, x + (x == 0 ? 5 : -5), y + (y == 0 ? 6 : -6));
        assertEquals(new PointF(x, y), touch);
        Games.touch(activity, MotionEvent.ACTION_MOVE, x + (x == 0 ? 6 : -6), y + (y == 0 ? 6 : -6));
        assertEquals(new PointF(x + (x == 0 ? 6 : -6), y + (y == 0 ? 6 : -6)), touch);
    }
}
