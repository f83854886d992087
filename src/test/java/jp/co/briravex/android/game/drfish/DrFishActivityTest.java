/*
 * Runs DrFishActivity under Robolectric and checks what it draws by counting pixels of a frame
 * that fall within colour ranges, how the menu buttons react to touches and which screens they
 * start, and what happens when the surface is lost and made again. launch keeps the controller in
 * a field so endGame can close the activity after each test. The Games helpers reach the frames,
 * the surface shadow and private fields of the running game.
 */
package jp.co.briravex.android.game.drfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import jp.co.briravex.android.game.drfish.scheduler.ScheduledEventBase;
import jp.co.briravex.android.game.drfish.sprite.EggSprite;

@RunWith(RobolectricTestRunner.class)
public class DrFishActivityTest {
    private ActivityController<DrFishActivity> game;

    @After
    public void endGame() {
        // Null when a test failed before it launched the game.
        if (game != null) {
            game.pause().stop().destroy();
        }
    }

    private DrFishActivity launch() {
        game = Robolectric.buildActivity(DrFishActivity.class).setup();
        return game.get();
    }

    /** Pixels within the given part of the frame whose red, green and blue lie in the ranges. */
    private static int count(Bitmap frame, float left, float top, float right, float bottom, int[] ranges) {
        int found = 0;
        for (int y = (int) (top * frame.getHeight()); y < bottom * frame.getHeight(); y++) {
            for (int x = (int) (left * frame.getWidth()); x < right * frame.getWidth(); x++) {
                int pixel = frame.getPixel(x, y);
                if (Color.red(pixel) >= ranges[0] && Color.red(pixel) <= ranges[1]
                        && Color.green(pixel) >= ranges[2] && Color.green(pixel) <= ranges[3]
                        && Color.blue(pixel) >= ranges[4] && Color.blue(pixel) <= ranges[5]) {
                    found++;
                }
            }
        }
        return found;
    }

    /** Pixels of the centre where the orange title tints the base colour. */
    private static int titlePixels(Bitmap frame) {
        // The middle 40% across and 10% down, with red of at least 40 and blue of at most 119.
        return count(frame, 0.3f, 0.45f, 0.7f, 0.55f, new int[] {40, 255, 0, 255, 0, 119});
    }

    @Test
    public void launchShowsTankEggsBackgroundButtonsTitleAndCopyright() throws Exception {
        // Reset so this launch counts as the first, which shows the title; the second launch below
        // shows none.
        ReflectionHelpers.setStaticField(DrFishActivity.class, "launchCount", 0);
        Games.setFishCount(3);
        DrFishActivity activity = launch();
        List<ScheduledEventBase> fishes = Games.fishes(activity);
        Bitmap frame = Games.nextFrame(activity);
        int width = frame.getWidth();
        int height = frame.getHeight();
        assertEquals(3, fishes.size());
        for (ScheduledEventBase fish : fishes) {
            assertTrue(fish.currentItem() instanceof EggSprite);
        }
        // Base colour, eggs, the menu buttons' red frames at the top right, the yellow copyright
        assertTrue(count(frame, 0, 0, 1, 1, new int[] {0, 0, 63, 63, 127, 127}) > width * height / 2);
        assertTrue(count(frame, 0, 0, 1, 1, new int[] {255, 255, 236, 236, 170, 170}) > 100);
        assertTrue(count(frame, 0.5f, 0, 1, 0.3f, new int[] {150, 255, 0, 60, 0, 80}) > 50);
        assertTrue(count(frame, 0.25f, 0.93f, 0.75f, 1, new int[] {200, 255, 200, 255, 0, 80}) > 20);
        // The background's light dot is in the top half's tile at (1/6, 1/5) of the screen, and
        // in the bottom half's at (5/6, 4/5); the two tiles take turns every 25 frames.
        int light = Color.rgb(220, 240, 255);
        boolean topTile = false;
        boolean bottomTile = false;
        int titleMost = 0;
        int titleLast = 0;
        // The title fades in and out over 101 frames.
        for (int i = 0; i < 150 && (titleMost == 0 || titleLast != 0); i++) {
            frame = Games.nextFrame(activity);
            boolean top = frame.getPixel(width / 6, height / 5) == light;
            boolean bottom = frame.getPixel(width * 5 / 6, height * 4 / 5) == light;
            // In each frame exactly one of the two tiles shows its light dot.
            assertTrue(top != bottom);
            topTile |= top;
            bottomTile |= bottom;
            titleLast = titlePixels(frame);
            titleMost = Math.max(titleMost, titleLast);
        }
        assertTrue(topTile && bottomTile);
        // At its peak the title covers more than half the area that titlePixels looks at.
        assertTrue(titleMost > width * 0.4f * height * 0.1f / 2);
        assertEquals(0, titleLast);

        game.pause().stop().destroy();
        // A second launch in the same process shows no title and has no intro animation.
        DrFishActivity second = launch();
        assertEquals(0, titlePixels(Games.nextFrame(second)));
        assertNull(Games.controller(second).introAnimation);
    }

    private static PointF centre(MenuButton button) {
        // The bounds are taken relative to the button's offset, so the two are added to get the
        // touch point on screen.
        PointF offset = ReflectionHelpers.getField(button, "offset");
        RectF bounds = button.getBounds();
        return new PointF(offset.x + bounds.centerX(), offset.y + bounds.centerY());
    }

    private static int highlight(Bitmap frame) {
        // Yellowish pixels in the top right, where a pressed button shows its highlight.
        return count(frame, 0.5f, 0, 1, 0.3f, new int[] {200, 255, 200, 255, 0, 80});
    }

    private static String nextScreen() {
        // Takes the next started activity, so each call sees a screen only once; null when none
        // was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void menuButtonsHighlightWhilePressedAndOpenTheirScreens() throws Exception {
        DrFishActivity activity = launch();
        // The handler's buttons list holds settings first and help second.
        List<MenuButton> buttons = ReflectionHelpers.getField(Games.controller(activity).touchHandler, "buttons");
        PointF settings = centre(buttons.get(0));
        PointF help = centre(buttons.get(1));

        Games.touch(activity, MotionEvent.ACTION_DOWN, settings.x, settings.y);
        assertTrue(highlight(Games.nextFrame(activity)) > 20);
        // Moving off the button drops the highlight, and lifting off it starts no screen.
        Games.touch(activity, MotionEvent.ACTION_MOVE, settings.x - 100, settings.y + 100);
        assertEquals(0, highlight(Games.nextFrame(activity)));
        Games.touch(activity, MotionEvent.ACTION_UP, settings.x - 100, settings.y + 100);
        assertNull(nextScreen());

        Games.touch(activity, MotionEvent.ACTION_DOWN, settings.x, settings.y);
        Games.touch(activity, MotionEvent.ACTION_UP, settings.x, settings.y);
        assertEquals(DrFishSettings.class.getName(), nextScreen());
        Games.touch(activity, MotionEvent.ACTION_DOWN, help.x, help.y);
        Games.touch(activity, MotionEvent.ACTION_UP, help.x, help.y);
        assertEquals(DrFishHelp.class.getName(), nextScreen());
        // A tap away from both buttons starts nothing.
        Games.touch(activity, MotionEvent.ACTION_DOWN, 10, 10);
        Games.touch(activity, MotionEvent.ACTION_UP, 10, 10);
        assertNull(nextScreen());
    }

    @Test
    public void surfaceLostStopsTimerAndFreesBitmapsThenGameRunsAgain() throws Exception {
        DrFishActivity activity = launch();
        GameController controller = Games.controller(activity);
        ShadowDeviceSurfaceView surface = Games.surface(activity);
        // Kept so the test can check that losing the surface recycles it.
        Bitmap tile = controller.backgroundTiles[0];
        Games.nextFrame(activity);

        surface.destroySurface();
        int shown = surface.getFramesShown();
        // Over 300 ms no frame is shown, the timer is gone and the tile is freed.
        Thread.sleep(300);
        assertEquals(shown, surface.getFramesShown());
        assertNull(controller.timer);
        assertTrue(tile.isRecycled());

        // Making the surface again creates a new timer, and frames are shown again.
        surface.createSurface();
        assertNotNull(controller.timer);
        Games.nextFrame(activity);
    }
}
