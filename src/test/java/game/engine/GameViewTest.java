package game.engine;

import static org.junit.Assert.assertEquals;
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
        for (int[] size : new int[][] {{960, 1708}, {1708, 960}}) {
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.widthPixels = size[0];
            metrics.heightPixels = size[1];
            metrics.scaledDensity = 1.5f;
            GameView view = new GameView(RuntimeEnvironment.getApplication(), metrics);
            ((ShadowDeviceSurfaceView) Shadow.extract(view)).createSurface();

            Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
            view.drawRoundRect(new Canvas(bitmap), new RectF(100, 100, 200, 200), 0, Color.RED, 0, Paint.Style.FILL);
            assertEquals(Color.RED, bitmap.getPixel(210, 210));
            assertEquals(Color.RED, bitmap.getPixel(390, 390));
            assertNotEquals(Color.RED, bitmap.getPixel(190, 190));
            assertNotEquals(Color.RED, bitmap.getPixel(410, 410));
            // A 20x26 image at this density is scaled by 1.5 / 1.5 * 2.
            Bitmap egg = view.loadScaledBitmap(R.drawable.egg);
            assertEquals(40, egg.getWidth());
            assertEquals(52, egg.getHeight());
        }
    }
}
