/*
 * Helpers that reach the parts of a running game the tests look at. view finds the GameView in the
 * layout, and surface, controller and fishes build on it or on private fields read by reflection.
 * setFishCount and addFish prepare stored state before a game is launched, touch dispatches a
 * single motion event through the activity, and nextFrame waits on the surface shadow for a new
 * frame.
 */
package jp.co.briravex.android.game.drfish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.db.FishDatabase;
import jp.co.briravex.android.game.drfish.scheduler.ScheduledEventBase;

/**
 * Reaches the parts of a running game that the tests look at.
 */
public final class Games {
    private Games() {
    }

    public static GameView view(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GameView is the first child of the content view's first child.
        return (GameView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    public static ShadowDeviceSurfaceView surface(Activity activity) {
        return Shadow.extract(view(activity));
    }

    public static GameController controller(DrFishActivity activity) {
        return ReflectionHelpers.getField(activity, "controller");
    }

    public static List<ScheduledEventBase> fishes(DrFishActivity activity) {
        // The fishes list of the controller's fishManager, read by reflection.
        return ReflectionHelpers.getField(controller(activity).fishManager, "fishes");
    }

    public static void setFishCount(int count) {
        // commit writes at once, so the count is stored before the activity that reads it is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("DrFish", Context.MODE_PRIVATE)
                .edit().putInt("NumberOfFishes", count).commit();
    }

    /** Adds a blue fish's row at the given stage and deadline to the game's database. */
    public static void addFish(int state, long time1) {
        FishDatabase database = new FishDatabase(RuntimeEnvironment.getApplication());
        database.insertFish(database.createFish(0, 0, "Dr.Fish", state, time1));
    }

    public static void touch(Activity activity, int action, float x, float y) {
        // Down and event times are 0; the event is recycled once dispatch returns.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The next frame shown from now on. */
    public static Bitmap nextFrame(Activity activity) throws InterruptedException {
        ShadowDeviceSurfaceView surface = surface(activity);
        int shown = surface.getFramesShown();
        long deadline = System.currentTimeMillis() + 2000;
        // Waits for two more frames, not one, so a frame that may have been under way when the
        // call began is skipped; with shown at 10 it returns once 12 frames have been shown.
        while (surface.getFramesShown() <= shown + 1) {
            // Fails after 2 s instead of letting the test hang.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no frame was shown");
            }
            Thread.sleep(10);
        }
        return surface.getShownFrame();
    }
}
