package jp.co.briravex.android.game.drfish;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import game.engine.TimerCallback;

/**
 * Fish draw and paint text: a timer callback that repaints the whole frame on every tick.
 */
class FishDrawer implements TimerCallback {
    private String copyright;
    private int frameIndex;
    private int frameCounter;
    private int timerId;
    private int copyrightY;
    /**
     * All drawn state is read from the controller's package fields, and each one is null-checked
     * because releaseResources clears them.
     */
    final GameController controller;

    FishDrawer(GameController controller) {
        this.controller = controller;
        this.frameCounter = 24;
        this.frameIndex = 0;
        if (this.controller.context == null || this.controller.view == null) {
            return;
        }
        Resources res = this.controller.context.getResources();
        this.copyright = res.getString(R.string.copyright);
        Rect clipRange = this.controller.view.getDrawBounds();
        float unit = this.controller.view.getVerticalScale();
        // An offset from the clip center in reference units. On a 1280-high clip with scale 1.5,
        // (640 - 15) / 1.5 truncates to 416.
        this.copyrightY = (int) ((clipRange.centerY() - 15) / unit);
        this.timerId = this.controller.timer.schedule(this, 1, true);
    }

    /**
     * Stop
     */
    void stop() {
        if (this.controller.timer != null) {
            this.controller.timer.cancel(this.timerId);
        }
        this.copyright = null;
    }

    @Override
    public void onTick(int timerId, long timeInMillis) {
        if (this.controller.view != null) {
            Canvas canvas = this.controller.view.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.argb(255, 0, 63, 127));
                // Each layer paints over the previous one, so this call order sets the stacking.
                if (this.controller.fishManager != null) {
                    this.controller.fishManager.draw(canvas);
                }
                if (this.controller.backgroundTiles != null) {
                    if (this.controller.backgroundTiles[this.frameIndex] != null) {
                        this.controller.view.drawBitmap(canvas, 0, 0, this.controller.backgroundTiles[this.frameIndex]);
                        // Switch background frame every 25 ticks
                        if(this.frameCounter == 0) {
                            this.frameCounter = 24;
                            // frameIndex alternates between the two tiles that startGame built.
                            this.frameIndex = this.frameIndex != 0 ? 0 : 1;
                        } else {
                            this.frameCounter--;
                        }
                    }
                }
                if (this.controller.touchHandler != null) {
                    this.controller.touchHandler.draw(canvas);
                }
                if (this.controller.introAnimation != null) {
                    this.controller.introAnimation.draw(canvas);
                }
                if (this.copyright != null) {
                    this.controller.view.drawText(canvas, Paint.Align.CENTER, 0, this.copyrightY, Color.YELLOW, 12, 2, this.copyright);
                }
                this.controller.view.unlockAndPost(canvas);
            }
        }
    }
}
