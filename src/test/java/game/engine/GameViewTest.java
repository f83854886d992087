/*
 * Checks that GameView draws in coordinates of a 480x854 reference screen and scales them to the
 * real one. A 960x1708 screen is twice the reference, and the same factor of 2 holds when width
 * and height are swapped, so a rectangle from 100 to 200 lands on pixels 200 to 400 either way.
 * loadScaledBitmap scales images by the same rule, and at the reference size with density 1.5 the
 * image keeps its size.
 */
package game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import jp.co.briravex.android.game.drfish.R;
import jp.co.briravex.android.game.drfish.ShadowDeviceSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    @Test
    public void drawingScalesFromThe480x854ReferenceWhateverTheOrientation() {
        // Portrait and landscape of the same screen, so the factor must not depend on which side
        // is longer.
        for (int[] size : new int[][] {{960, 1708}, {1708, 960}}) {
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.widthPixels = size[0];
            metrics.heightPixels = size[1];
            metrics.scaledDensity = 1.5f;
            GameView view = new GameView(RuntimeEnvironment.getApplication(), metrics);
            ((ShadowDeviceSurfaceView) Shadow.extract(view)).createSurface();

            Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
            view.drawRoundRect(new Canvas(bitmap), new RectF(100, 100, 200, 200), 0, Color.RED, 0, Paint.Style.FILL);
            // With factor 2 the rectangle covers 200 to 400, so 210 and 390 lie inside it and 190
            // and 410 outside.
            assertEquals(Color.RED, bitmap.getPixel(210, 210));
            assertEquals(Color.RED, bitmap.getPixel(390, 390));
            assertNotEquals(Color.RED, bitmap.getPixel(190, 190));
            assertNotEquals(Color.RED, bitmap.getPixel(410, 410));
            // A 20x26 image at this density is scaled by 1.5 / 1.5 * 2.
            Bitmap egg = view.loadScaledBitmap(R.drawable.egg);
            // 20 * 2 = 40 and 26 * 2 = 52.
            assertEquals(40, egg.getWidth());
            assertEquals(52, egg.getHeight());
        }
        // At the reference size and density 1.5 the factor is 1, and the image is still usable.
        DisplayMetrics reference = new DisplayMetrics();
        reference.widthPixels = 480;
        reference.heightPixels = 854;
        reference.scaledDensity = 1.5f;
        Bitmap egg = new GameView(RuntimeEnvironment.getApplication(), reference).loadScaledBitmap(R.drawable.egg);
        // The returned bitmap must not have been recycled, and its width stays 20 since the factor
        // is 1.
        assertFalse(egg.isRecycled());
        assertEquals(20, egg.getWidth());
    }
}
