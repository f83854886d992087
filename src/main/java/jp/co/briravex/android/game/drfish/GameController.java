/*
 * Owns the game objects behind the activity and the draw loop: the fish tank, the button menu, an
 * optional title fade, two background tiles, and a GameTimer that drives a FishDrawer. startGame
 * builds them once the view reports clip bounds. releaseResources stops the drawer and the timer,
 * waiting for the timer thread to end, before freeing the rest. Touch input goes first to the
 * menu, then updates a tracked point and the down and drag flags, which getTouchPoint and
 * isTouchDown expose.
 */
package jp.co.briravex.android.game.drfish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import game.engine.GameTimer;
import game.engine.GameView;
import jp.co.briravex.android.game.drfish.fish.FishTank;

public class GameController {
    private FishDrawer drawer;
    FishTank fishManager;
    GameView view;
    TitleFader introAnimation;
    Context context;
    /**
     * True only for the first launch in the process. startGame clears it once the intro starts, so
     * a recreated surface does not replay the intro.
     */
    private boolean firstLaunch;
    private boolean touchDown;
    private boolean dragging;
    /**
     * Last accepted touch position in view pixels. It is null after destroy, which turns off touch
     * tracking.
     */
    private PointF touchPoint;
    ButtonMenu touchHandler;
    Bitmap[] backgroundTiles;
    GameTimer timer;

    public GameController(Context context, GameView view, int launchCount) {
        this.context = context;
        this.view = view;
        this.firstLaunch = (launchCount == 1);
        this.introAnimation = null;
        this.touchDown = false;
        this.dragging = false;
        this.touchPoint = new PointF();
    }

    private void updateFishes() {
        if (this.fishManager != null) {
            this.fishManager.update();
        }
    }

    /**
     * Release all resources and ui obj.
     */
    public void destroy() {
        releaseResources();
        this.context = null;
        this.view = null;
        this.touchPoint = null;
    }

    /**
     * 0 and any unknown id open nothing; 1 opens settings and 2 opens help.
     */
    public void openScreen(final int screenId) {
        Intent intent = null;
        switch (screenId) {
            case 0:
                break;
            case 1:
                intent = new Intent(this.context.getApplicationContext(), DrFishSettings.class);
                break;
            case 2:
                intent = new Intent(this.context.getApplicationContext(), DrFishHelp.class);
                break;
        }
        if (intent != null) {
            // NEW_TASK is needed because the intent is started from the stored context, which is
            // the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }

    /**
     * 画面タッチイベント
     *
     * @param action MotionEvent#getAction()
     * @param touchX タッチ座標X
     * @param touchY タッチ座標Y
     */
    void onTouch(int action, float touchX, float touchY) {
        this.touchHandler.onTouch(action, touchX, touchY);
        if (this.touchPoint != null && this.fishManager != null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    this.touchPoint.set(touchX, touchY);
                    this.touchDown = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float offsetX = touchPoint.x - touchX;
                    float offsetY = touchPoint.y - touchY;
                    // Distance from the last accepted point. A move from (100,100) to (105,106)
                    // gives about 7.8, so it is ignored and the anchor stays, which lets slow
                    // drags add up until they pass 8.
                    float distance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                    // ドラッグ距離が 8px 以下の場合はドラッグ許可状態にしない
                    this.dragging = (distance > 8.0f);
                    if (!this.dragging) {
                        return;
                    }
                    this.touchPoint.set(touchX, touchY);
                    break;

                case MotionEvent.ACTION_UP:
                    this.touchPoint.set(touchX, touchY);
                    this.touchDown = false;
                    this.dragging = false;
                    break;

                default:
                    // Other actions, such as cancel, change no state and skip the fish update.
                    return;
            }
            // The fish are updated here after each down, accepted move or up.
            updateFishes();
        }
    }

    public PointF getTouchPoint() {
        return this.touchPoint;
    }

    /**
     * Start game
     */
    void startGame(int fishCount) {
        // Null until surfaceCreated has captured the bounds; in that case nothing is built.
        Rect clipRange = this.view.getDrawBounds();
        if (clipRange != null) {
            this.fishManager = new FishTank(this.context, this, this.view);
            this.touchHandler = new ButtonMenu(this.view);
            this.touchHandler.setListener(this);
            // Prepare background
            Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.background);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Matrix m = new Matrix();
            // Height is doubled because each tile is half of the source. A 480x1600 image on a
            // 720x1280 clip scales by 1.5 and 1.6, so each 800-pixel half becomes 1280 pixels
            // high.
            m.setScale(clipRange.width() / (float) bitmapWidth, (clipRange.height() / (float) bitmapHeight) * 2);
            this.backgroundTiles = new Bitmap[2];
            this.backgroundTiles[0] = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight / 2, m, true);
            this.backgroundTiles[1] = Bitmap.createBitmap(bitmap, 0, bitmapHeight / 2, bitmapWidth, bitmapHeight / 2, m, true);
            // Both tiles are new bitmaps cut from half of the source, so the source can be
            // recycled.
            bitmap.recycle();
            // Set drawing range
            this.fishManager.setBounds(clipRange);
            if (this.firstLaunch) {
                this.introAnimation = new TitleFader(this.view);
                this.introAnimation.start();
                this.firstLaunch = false;
            }
            // Timer update task (for drawing)
            this.timer = new GameTimer(60);
            this.drawer = new FishDrawer(this);
        }
    }

    /**
     * タッチ状態を取得します
     *
     * @return true: カーソルが押されている状態、false: 未押下状態
     */
    public boolean isTouchDown() {
        return this.touchDown;
    }

    /**
     * リソースを解放します。
     */
    void releaseResources() {
        if (this.drawer != null) {
            this.drawer.stop();
            this.drawer = null;
        }
        if (this.timer != null) {
            // The drawer's task is cancelled first, which lets the loop empty its list so that the
            // join inside stop returns.
            this.timer.stop();
            this.timer = null;
        }
        if (this.fishManager != null) {
            this.fishManager.resetAll();
            this.fishManager.release();
            this.fishManager = null;
        }
        if (this.touchHandler != null) {
            this.touchHandler.release();
            this.touchHandler = null;
        }
        if (this.introAnimation != null) {
            this.introAnimation.release();
            this.introAnimation = null;
        }
        if (this.backgroundTiles != null) {
            // The tiles are recycled only after the timer thread has ended, so no tick can still
            // be drawing one.
            for (int i = 0, l = this.backgroundTiles.length; i < l; i++) {
                if (this.backgroundTiles[i] != null) {
                    this.backgroundTiles[i].recycle();
                    this.backgroundTiles[i] = null;
                }
            }
        }
        this.backgroundTiles = null;
    }
}
