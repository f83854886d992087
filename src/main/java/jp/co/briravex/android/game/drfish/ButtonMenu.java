/*
 * Builds two icon buttons, stacks them down the right side of the host's draw bounds, draws them,
 * and turns touch events into a selection. A down or move highlights the first button under the
 * finger, and a move off it re-runs the hit test. A release over a selected button passes that
 * button's id to the listener. setListener must therefore be called before the first touch-up that
 * lands on a button.
 */
package jp.co.briravex.android.game.drfish;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

import game.engine.GameView;

/**
 * ゲームのボタンメニューを表すクラス
 */
class ButtonMenu {
	/**
	 * ゲームコンテキスト
	 */
	GameView host;
	
	/**
	 * 上余白
	 */
	private final float topMargin;

	/**
	 * 右余白
	 */
	private final float rightMargin;
	
	/**
	 * ボタン間隔
	 */
	private final float gap;
	
	/**
	 * ボタンメニューの矩形
	 */
	private Rect screenRect;
	
	/**
	 * ボタンの集合
	 */
	private ArrayList buttons;
	
	/**
	 * 押下されたボタン
	 */
	private MenuButton pressed;
	
	/**
	 * ボタン押下通知用のリスナー
	 */
	private GameController listener;
	
	/**
	 * コンストラクタ
	 * @param host ゲームコンテキスト
	 */
	ButtonMenu(GameView host) {
		//ホストを得る
		this.host = host;
		
		//余白を計算
		screenRect = host.getDrawBounds();
		// Both margins are 10% of the draw bounds, e.g. an 800x480 area gives topMargin 48 and
		// rightMargin 80.
		topMargin = screenRect.height() * 0.1f;
		rightMargin = screenRect.width() * 0.1f;
		gap = 20f;
		
		//ボタン配列を構築（識別番号 1:設定, 2:ヘルプ）
		buttons = new ArrayList();
		buttons.add(new MenuButton(this, android.R.drawable.ic_menu_preferences, 1));
		buttons.add(new MenuButton(this, android.R.drawable.ic_menu_help, 2));
		if (screenRect != null && buttons != null) {
			//スクリーンを横幅を得る
			int screenWidth = screenRect.width();
			// The first button's top is the margin offset by the bounds' own top edge.
			int top = (int)topMargin + screenRect.top;
			//ボタンを下に並べる
			for (Iterator iterator = buttons.iterator(); iterator.hasNext(); ) {
				MenuButton button = (MenuButton)iterator.next();
				//位置を設定する
				RectF bounds = button.getBounds();
				// The x position is measured from the bounds' width, e.g. width 800, icon width
				// 64, margin 80 gives x = 800 - 144 = 656.
				float x = screenWidth - (int)(bounds.width() + rightMargin);
				// The next button starts below this one plus the gap, e.g. y 48 and height 64 move
				// top to 48 + 64 + 20 = 132.
				float y = top;
				button.setPosition(
					x,
					y
				);
				//ボタンの間隔を空ける
				top = (int)(bounds.height() + gap + y);
			}
		}
		//押下したボタンを特定するため
		pressed = null;
		listener = null;
	}
	
	/**
	 * 解放
	 */
	public void release() {
		// Releases every button's icon before dropping the list, after which draw does nothing.
		host = null;
		screenRect = null;
		if (buttons != null) {
			for (Iterator iterator = buttons.iterator(); iterator.hasNext(); ) {
				MenuButton button = (MenuButton)iterator.next();
				button.release();
			}
			buttons.clear();
			buttons = null;
		}
		if (pressed != null) {
			pressed = null;
		}
		listener = null;
	}
	
	/**
	 * 描画する
	 * @param canvas キャンバス
	 */
	void draw(Canvas canvas) {
		//各ボタンを描く
		if (buttons != null) {
			for (Iterator iterator = buttons.iterator(); iterator.hasNext(); ) {
				MenuButton button = (MenuButton)iterator.next();
				button.draw(canvas);
			}
		}
	}
	
	/**
	 * ボタン押下通知用のリスナーを設定する
	 * @param listener リスナー
	 */
	void setListener(GameController listener) {
		this.listener = listener;
	}
	
	/**
	 * ステートに応じたイベントを処理する
	 * @param kind 動作
	 * @param x 座標
	 * @param y 座標
	 * @return フラグ
	 */
	boolean onTouch(int kind, float x, float y) {
		switch (kind) {
		case MotionEvent.ACTION_DOWN:
			//リストをたどってボタンの当たり判定
			pressed = null;
			// The list is searched in order and the first hit wins, so overlapping buttons favour
			// the one added earlier.
			for (Iterator iterator = buttons.iterator(); iterator.hasNext(); ) {
				MenuButton button = (MenuButton)iterator.next();
				if (button.hitTest(x, y)) {
					pressed = button;
					button.setHighlighted(true);
					break;
				}
			}
			break;
		// Sliding off the held button clears its highlight and repeats the down hit test, so
		// dragging onto another button switches the selection.
		case MotionEvent.ACTION_MOVE:
			//上のボタンから離れた
			if (pressed == null || !pressed.hitTest(x, y)) {
				//選択していたボタンがあるなら解除
				if (pressed != null) {
					pressed.setHighlighted(false);
				}
				//ボタンの当たり判定
				onTouch(MotionEvent.ACTION_DOWN, x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			//イベントを送信
			if (pressed != null) {
				// Fires only when a button is still selected at touch-up, then clears the
				// highlight and the selection for the next press.
				listener.openScreen(pressed.getId());
				//ボタンを解放
				pressed.setHighlighted(false);
				pressed = null;
			}
			break;
		
		}
		// Returns false in every case, whether or not a button was hit.
		return false;
	}
}
