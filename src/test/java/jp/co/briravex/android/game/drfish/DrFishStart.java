package jp.co.briravex.android.game.drfish;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the game: launches DrFishActivity on a portrait phone screen, lets it run for about two
 * seconds, writes the last frame shown to target/drfish-screen.png and closes the activity.
 * Run with: mvn -q test -Dtest=DrFishStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h569dp-port-hdpi")
public class DrFishStart {
    @Test
    public void start() throws Exception {
        ActivityController<DrFishActivity> controller = Robolectric.buildActivity(DrFishActivity.class).setup();
        ShadowDeviceSurfaceView surface = Games.surface(controller.get());
        Thread.sleep(2000);
        Bitmap frame = surface.getShownFrame();
        controller.pause().stop().destroy();
        try (FileOutputStream out = new FileOutputStream(new File("target", "drfish-screen.png"))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("DrFish ran for 2 s and showed " + surface.getFramesShown() + " frames; the last is in target/drfish-screen.png");
    }
}
