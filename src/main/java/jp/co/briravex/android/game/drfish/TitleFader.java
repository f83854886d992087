/*
 * Loads the title bitmap centred on the draw bounds and fades it in and out over one cycle after
 * start(). Each draw call advances that cycle by one frame. The cycle lasts 101 draws: 50 rising,
 * then falling to zero, then the title hides itself.
 */
package jp.co.briravex.android.game.drfish;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import game.engine.GameView;

/**
 * タイトルをフェードインアウトさせるクラス
 */
class TitleFader {
	/**
	 * タイトル
	 */
	private Bitmap title;
	
	/**
	 * 透明度を指定する
	 */
	private Paint paint;
	
	/**
	 * 描画位置
	 */
	private Point position;
	
	/**
	 * フレーム数
	 */
	private int frame;
	
	/**
	 * 可視フラグ
	 */
	private boolean visible;
	
	/**
	 * 解放
	 */
	public void release() {
		// Visibility is cleared first so a later draw never touches the nulled bitmap or paint.
		visible = false;
		
		if (title != null) {
			title.recycle();
			title = null;
		}
		
		if (paint != null) {
			paint = null;
		}
		
		if (position != null) {
			position = null;
		}
	}

	/**
	 * 描画
	 * @param canvas キャンバス
	 */
	void draw(Canvas canvas) {
		if (visible) {
			//フレーム情報から透明度を作る
			if (frame < 50) {
				// Fade-in, e.g. frame 25 gives alpha 25/50 × 255 = 127.
				paint.setAlpha((int)(frame / 50f * 255f));
			} else {
				// Fade-out, e.g. frame 75 gives 255 - 127 = 128, and frame 100 gives 0.
				paint.setAlpha(255 - (int)((frame - 50) / 50f * 255f));
			}
			frame += 1;
			// The draw at frame 100 still happens at alpha 0, and the frame after that is not
			// drawn.
			if (frame > 100) {
				visible = false;
			}
			//描く
			canvas.drawBitmap(title, position.x, position.y, paint);
		}
	}
	
	/**
	 * コンストラクタ
	 * @param host ゲームコンテキスト
	 */
	TitleFader(GameView host) {
		paint = new Paint();
		paint.setAntiAlias(true);
		visible = false;
		
		//タイトルを構築
		title = host.loadScaledBitmap(
			R.drawable.drfish1_title
		);
		
		//描画位置を修正
		Rect screenRect = host.getDrawBounds();
		// Centres the title, e.g. centre x 400 and title width 300 give x 250.
		position = new Point(
			screenRect.centerX() - title.getWidth() / 2,
			screenRect.centerY() - title.getHeight() / 2
		);
	}
	
	/**
	 * フェードインアウト開始
	 */
	void start() {
		// Calling again mid-fade restarts the cycle from transparent.
		visible = true;
		frame = 0;
	}
}
