/*
 * Device surface stand-in for tests: a Robolectric shadow of SurfaceView, whose own shadow never
 * makes a surface. Its holder draws on bitmaps the size of the display: lockCanvas gives a Canvas
 * on the back bitmap, and unlockCanvasAndPost shows it by swapping it with the front one, so the
 * last frame shown stays whole while the next is drawn. The surface is made (surfaceCreated, then
 * surfaceChanged) when the view is attached to its window and destroyed when it is detached;
 * destroySurface and createSurface do the same, as a device does when the activity is stopped
 * and restarted.
 */
package jp.co.briravex.android.game.drfish;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(SurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {
    private final BitmapSurfaceHolder holder = new BitmapSurfaceHolder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        createSurface();
    }

    @Implementation
    protected void onDetachedFromWindow() {
        destroySurface();
        reflector(SurfaceViewReflector.class, realView).onDetachedFromWindow();
    }

    /** Makes the surface, as a device does when the activity starts or comes back. */
    public void createSurface() {
        if (holder.isValid()) {
            return;
        }
        DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
        holder.create(metrics.widthPixels, metrics.heightPixels);
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, metrics.widthPixels, metrics.heightPixels);
        }
    }

    /** Destroys the surface, as a device does when the activity is stopped. */
    public void destroySurface() {
        if (!holder.isValid()) {
            return;
        }
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
        holder.destroy();
    }

    /** A copy of the last frame shown, or null when none has been shown. */
    public Bitmap getShownFrame() {
        return holder.copyShownFrame();
    }

    public int getFramesShown() {
        return holder.framesShown;
    }

    private static class BitmapSurfaceHolder extends FakeSurfaceHolder {
        private Bitmap front;
        private Bitmap back;
        private volatile int framesShown;

        synchronized void create(int width, int height) {
            front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        synchronized void destroy() {
            front = null;
            back = null;
        }

        synchronized boolean isValid() {
            return back != null;
        }

        @Override
        public synchronized Canvas lockCanvas() {
            return back != null ? new Canvas(back) : null;
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            if (back == null) {
                return;
            }
            Bitmap shown = back;
            back = front;
            front = shown;
            framesShown++;
        }

        synchronized Bitmap copyShownFrame() {
            return framesShown > 0 && front != null ? front.copy(Bitmap.Config.ARGB_8888, false) : null;
        }
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }
}
