package jp.co.briravex.android.game.drfish;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * ボタンメニューパネルに配置されたボタン
 * @see ButtonMenu
 */
class MenuButton {

	/**
	 * ボタンのアイコン
	 */
	private Bitmap icon;
	
	/**
	 * 識別番号
	 */
	private final int id;
	
	/**
	 * 矩形
	 */
	private RectF bounds;
	
	/**
	 * 描画位置
	 */
	private PointF offset;
	
	/**
	 * 親
	 */
	final ButtonMenu panel;
	
	/**
	 * ハイライト状態フラグ
	 */
	private boolean highlighted;
	
	/**
	 * コンストラクタ
	 * @param panel 親
	 * @param iconId アイコンのリソースID
	 * @param id 識別番号
	 */
	MenuButton(ButtonMenu panel, int iconId, int id) {
		this.panel = panel;
		icon = this.panel.host.loadScaledBitmap(iconId);
		this.id = id;
		// Bounds start at (0,0) and are icon-sized. The screen position is kept only in offset, so
		// drawing translates by it and hitTest subtracts it.
		bounds = new RectF(0, 0, icon.getWidth(), icon.getHeight());
		// offset stays null until setPosition runs, and draw and hitTest both read it, so
		// setPosition must be called before either.
		offset = null;
		highlighted = false;
	}
	
	/**
	 * 解放
	 */
	void release() {
		// After this the button cannot be drawn or hit-tested, since icon, bounds and offset are
		// gone.
		icon.recycle();
		icon = null;
		bounds = null;
		offset = null;
	}
	
	/**
	 * 描画
	 * @param canvas
	 */
	void draw(Canvas canvas) {
		if (panel.host != null) {
			//矩形を描く
			canvas.save();
			canvas.translate(offset.x, offset.y);
			if (highlighted) {
				panel.host.drawRoundRect(canvas, bounds, 5f, Color.YELLOW, 2,
					Paint.Style.FILL
				);
			}
			panel.host.drawRoundRect(canvas, bounds, 5f, Color.RED, 2,
				Paint.Style.STROKE
			);
			//絵を描く
			panel.host.drawBitmap(canvas, 0f, 0f, icon);
			canvas.restore();
		}
	}

	/**
	 * ハイライトする
	 * @param doHighlight
	 */
	void setHighlighted(boolean doHighlight) {
		highlighted = doHighlight;
	}
	
	/**
	 * タッチ判定
	 * @param x タッチ位置
	 * @param y タッチ位置
	 * @return 当選ならtrue
	 */
	boolean hitTest(float x, float y) {
		// Turns the touch into button-local coordinates to match bounds at the origin.
		return bounds.contains(x - offset.x, y - offset.y);
	}
	
	/**
	 * 識別番号を得る
	 * @return 当該ボタンの識別番号
	 */
	int getId() {
		return id;
	}
	
	/**
	 * 位置を設定する
	 * @param x 左上の位置
	 * @param y 左上の位置
	 */
	void setPosition(float x, float y) {
		//ボタン矩形を位置に合わせる
		if (offset == null) {
			offset = new PointF();
		}
		offset.set(x, y);
	}
	
	/**
	 * 矩形を得る
	 * @return 矩形
	 */
	RectF getBounds() {
		return bounds;
	}
}
