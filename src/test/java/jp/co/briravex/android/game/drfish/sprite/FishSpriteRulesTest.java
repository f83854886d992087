/*
 * Places a BlueFish of the test's own in a running game that has no other fishes and checks its
 * steering rules. setBehavior chases a held touch, mode 5, only when the touch lies within 90
 * degrees of the heading and stops 90 px short of it. checkPlayer makes the fish flee, mode 4,
 * from a touch less than 150 px away, to a target inside its bounds even when the straight way out
 * leaves them. turnTo with advanceFrame turns forward or backward through 0.
 */
package jp.co.briravex.android.game.drfish.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import jp.co.briravex.android.game.drfish.DrFishActivity;
import jp.co.briravex.android.game.drfish.Games;

@RunWith(RobolectricTestRunner.class)
public class FishSpriteRulesTest {
    private ActivityController<DrFishActivity> game;
    private DrFishActivity activity;
    private BlueFish fish;

    @Before
    public void startGameWithAFishOfOurOwn() {
        // No stored fishes, so the game runs only the fish built here.
        Games.setFishCount(0);
        game = Robolectric.buildActivity(DrFishActivity.class).setup();
        activity = game.get();
        fish = new BlueFish(Games.controller(activity), Games.view(activity));
        // Spawning sets the fish's bounds to the view's draw bounds, which the flee checks use.
        fish.spawnInBounds(Games.view(activity).getDrawBounds());
    }

    @After
    public void endGame() {
        game.pause().stop().destroy();
    }

    @Test
    public void heldTouchIsChasedOnlyWithinNinetyDegreesOfTheHeading() {
        Games.touch(activity, MotionEvent.ACTION_DOWN, 160, 100);
        fish.position.set(160, 300);
        // The touch lies straight ahead at angle 0; a blue fish stops 90 px short of it.
        fish.angle = 80;
        fish.setBehavior(0);
        assertEquals(5, fish.mode);
        // The touch is at y 100, so stopping 90 px short gives y 190.
        assertEquals(new Point(160, 190), ReflectionHelpers.getField(fish, "targetPoint"));

        fish.angle = 100;
        fish.setBehavior(0);
        // At 100 degrees the touch is not chased and the fish takes one of modes 1 to 3.
        assertTrue(fish.mode >= 1 && fish.mode <= 3);

        Games.touch(activity, MotionEvent.ACTION_UP, 160, 100);
        fish.angle = 0;
        fish.setBehavior(0);
        // Once the touch is released the fish does not chase even when heading straight at it.
        assertNotEquals(5, fish.mode);
    }

    @Test
    public void fishFleesFromTouchesWithin150PxToTargetsInsideTheBounds() throws InterruptedException {
        Games.touch(activity, MotionEvent.ACTION_DOWN, 60, 200);
        fish.position.set(210, 200);
        fish.checkPlayer();
        // The fish is exactly 150 px from the touch, which is not close enough to flee.
        assertNotEquals(4, fish.mode);
        // Straight away from the touch is off the left edge, so the fish turns aside.
        for (int i = 0; i < 20; i++) {
            // Repeated twenty times from a reset mode, so each target picked is checked against
            // the bounds.
            fish.resetMode();
            fish.position.set(5, 200);
            fish.checkPlayer();
            assertEquals(4, fish.mode);
            Point target = ReflectionHelpers.getField(fish, "targetPoint");
            assertTrue(fish.bounds.contains(target.x, target.y));
        }
        // In a corner, touched diagonally from inside, only the way past the touch stays inside.
        Games.touch(activity, MotionEvent.ACTION_DOWN, 70, 70);
        fish.resetMode();
        fish.position.set(20, 20);
        // In a daemon thread joined for 2 s, so a search for a target that never ends fails the
        // test instead of hanging it.
        Thread flee = new Thread(fish::checkPlayer);
        flee.setDaemon(true);
        flee.start();
        flee.join(2000);
        assertFalse("flee never returned", flee.isAlive());
        Point target = ReflectionHelpers.getField(fish, "targetPoint");
        // The target lies beyond the touch on both axes and inside the bounds.
        assertTrue(target.x > 70 && target.y > 70 && fish.bounds.contains(target.x, target.y));
    }

    @Test
    public void turnsGoForwardOrBackwardThroughZero() {
        fish.angle = 300;
        fish.resetMode();
        fish.turnTo(30, 0, 0.25f);
        fish.mode = 2;
        fish.advanceFrame();
        fish.advanceFrame();
        // From 300 forward to 30 the turn covers 90 degrees, and two frames leave the angle a
        // quarter of the way, at 322.5.
        assertEquals(322.5f, fish.angle, 0.01f);

        fish.angle = 30;
        fish.resetMode();
        fish.turnTo(300, 1, 0.25f);
        fish.mode = 3;
        fish.advanceFrame();
        fish.advanceFrame();
        // From 30 backward to 300 is also 90 degrees, so a quarter of the way is 7.5.
        assertEquals(7.5f, fish.angle, 0.01f);
    }
}
