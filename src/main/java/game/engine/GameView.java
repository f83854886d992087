/*
 * Wraps a SurfaceView whose drawing helpers scale coordinates by the device size, and forwards
 * touch and surface lifecycle events to one GameViewListener. surfaceCreated builds the paints and
 * records the canvas clip bounds, so the helpers do nothing before it runs and again after
 * release. Callers take a canvas with lockCanvas, draw through drawRoundRect, drawText and
 * drawBitmap, and return it with unlockAndPost.
 */
package game.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder = getHolder();
    private GameViewListener listener;
    /**
     * The short side over 480 and the long side over 854, whatever the orientation.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Captured at construction and read only by loadScaledBitmap.
     */
    private final float density;
    /**
     * Null until surfaceCreated. drawText centers its coordinates on this rectangle.
     */
    private Rect clipBounds;
    private Paint shapePaint;
    private Paint textPaint;
    private RectF shapeRect;

    /**
     * Draw rectangle.
     * @param canvas	Canvas object
     * @param refRect	Reference rectangle
     * @param cornerRadius	Corner radius
     * @param color	Color
     * @param strokeWidth	Border width
     * @param style	Paint style
     */
    public final void drawRoundRect(Canvas canvas, RectF refRect, float cornerRadius, int color, float strokeWidth, Paint.Style style) {
        if (canvas != null && shapePaint != null) {
            if (this.shapeRect == null) {
                this.shapeRect = new RectF();
            }
            // Each edge is scaled separately. For example, left 100 on a 720-pixel short side
            // gives 100 times 1.5, or 150 pixels.
            this.shapeRect.set(refRect.left * this.scaleX, refRect.top * this.scaleY, refRect.right * this.scaleX, refRect.bottom * this.scaleY);
            // Stroke width uses the horizontal scale only.
            this.shapePaint.setStrokeWidth(this.scaleX * strokeWidth);
            this.shapePaint.setColor(color);
            this.shapePaint.setStyle(style);
            canvas.drawRoundRect(this.shapeRect, this.scaleX * cornerRadius, this.scaleY * cornerRadius, this.shapePaint);
        }
    }

    /**
     * Draw text.
     * @param canvas	Canvas object
     * @param alignment	Text alignment style
     * @param xPosition	X position in screen
     * @param yPosition	Y position in screen
     * @param textColor	Text color
     * @param textSize	Text size
     * @param strokeWidth	Border width of glyph
     * @param text	Text string that draws in screen.
     */
    public final void drawText(Canvas canvas, Paint.Align alignment, float xPosition, float yPosition, int textColor, float textSize, float strokeWidth, String text) {
        if (canvas != null && this.textPaint != null && this.clipBounds != null) {
            // Positions are offsets from the clip center, not from the top-left. If the clip spans
            // 720x1280, x 0 and y 100 map to 360 and 640 plus 100 times 1280/854, about 789.9.
            float mappedX = (this.clipBounds.centerX() + (this.scaleX * xPosition));
            float mappedY = (this.clipBounds.centerY() + (this.scaleY * yPosition));
            this.textPaint.setTextSize(this.scaleX * textSize);
            this.textPaint.setStrokeWidth(scaleX * strokeWidth);
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setTextAlign(alignment);
            this.textPaint.setColor(textColor);
            canvas.drawText(text, mappedX, mappedY, this.textPaint);
        }
    }

    /**
     * @param resourceId  Resource ID
     */
    public final Bitmap loadScaledBitmap(int resourceId) {
        Matrix matrix = new Matrix();
        // Each axis gets 1.5 divided by density, times its scale. At density 1.5 the factor is
        // just scaleX or scaleY, for example 1.5 on a 720-pixel short side.
        matrix.setScale(1.5f / density * scaleX, 1.5f / density * scaleY);
        Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        Bitmap resized = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
        // At a factor of 1 createBitmap hands back the decoded bitmap itself, which must stay.
        if (resized != myBitmap) {
            myBitmap.recycle();
        }
        return resized;
    }

    public GameView(Context context, DisplayMetrics metrics) {
        super(context);
        holder.addCallback(this);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int shortSide = 0;
        int longSide = 0;
        // The sides are sorted first so that scaleX always follows the short side.
        if (width < height) {
            shortSide = width;
            longSide = height;
        } else {
            shortSide = height;
            longSide = width;
        }
        // Ratios against a 480x854 reference screen
        this.scaleX = shortSide / 480f;
        this.scaleY = longSide / 854f;
        this.density = metrics.scaledDensity;
    }

    /**
     * Unregisters the callback and clears the paints, bounds and listener, so the drawing helpers
     * and touch forwarding stop doing anything.
     */
    public final void release() {
        if (this.holder != null) {
            this.holder.removeCallback(this);
            this.holder = null;
        }
        destroyDrawingCache();
        setBackgroundDrawable(null);
        this.listener = null;
        this.clipBounds = null;
        this.shapePaint = null;
        this.textPaint = null;
        this.shapeRect = null;
    }

    public final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public final void unlockAndPost(Canvas canvas) {
        if (canvas != null) {
            // A null from a failed lockCanvas is ignored rather than posted.
            this.holder.unlockCanvasAndPost(canvas);
        }
    }

    public final void drawBitmap(Canvas canvas, float x, float y, Bitmap bitmap) {
        if (canvas != null && this.shapePaint != null && bitmap != null && !bitmap.isRecycled()) {
            // Skips drawing before surfaceCreated, after release, and for recycled bitmaps.
            canvas.drawBitmap(bitmap, x, y, this.shapePaint);
        }
    }

    public final void setListener(GameViewListener listener) {
        this.listener = listener;
    }

    public final Rect getDrawBounds() {
        return this.clipBounds;
    }

    public final Canvas lockCanvas() {
        return this.holder.lockCanvas();
    }

    public final float getVerticalScale() {
        return this.scaleY;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Without a listener it returns false, leaving the touch unconsumed.
        return this.listener != null ? this.listener.onTouch(e.getAction(), e.getX(), e.getY()) : false;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.listener != null) {
            this.listener.onSurfaceChanged(format, width, height);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.shapePaint = new Paint();
        this.shapePaint.setAntiAlias(true);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        // Text gets a dark gray shadow with blur radius 2, offset 2 pixels right and down.
        this.textPaint.setShadowLayer(2, 2, 2, Color.DKGRAY);
        // Locks and posts once only to read the surface's clip bounds, before the listener is told
        // to start.
        Canvas canvas = lockCanvas();
        clipBounds = canvas.getClipBounds();
        unlockAndPost(canvas);
        if (this.listener != null) {
            this.listener.onSurfaceCreated();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.listener != null) {
            this.listener.onSurfaceDestroyed();
        }
    }
}
