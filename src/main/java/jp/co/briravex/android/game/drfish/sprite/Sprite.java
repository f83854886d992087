/*
 * Holds what a sprite needs to be drawn: bitmaps, a looped sequence of frame indices, a centre
 * position, a rotation angle and a random source. Subclasses add bitmaps and call setFrames while
 * constructing, spawnInBounds places the sprite and makes it visible, advanceFrame steps the
 * sequence and draw paints the current bitmap. A negative frameIndex hides it.
 */
package jp.co.briravex.android.game.drfish.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Random;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;

/**
 * Fishの操作親オブジェクト:このままでは静止画状態
 */
public abstract class Sprite {
	GameController game;
	private GameView renderer;

	// 実画面でのY軸の角度
	float angle;

	/** フレームインデックス:フレームインデックスが負数の場合、不可視とする。 */
	private int frameIndex;

	/** フレーム数 */
	private int frameCount;

	/** Bitmapの配列リスト */
	private ArrayList bitmaps;

	/** 乱数生成器 */
	Random random;

	/** 画面上の座標（描画の中心点）*/
	Point position;

	/** フレーム配列*/
	private int[] frames;

	/** 移動の境界定義 */
	Rect bounds;

	/**
	 * コンストラクタ
	 * 
	 * @param renderer
	 *            ゲームビュー
	 */
	Sprite(GameController game, GameView renderer) {
		this.game = game;
		this.renderer = renderer;

		// 不可視状態
		this.frameIndex = -1;
		this.frameCount = -1;

		// その他のオブジェクト
		this.bitmaps = new ArrayList();
		this.random = new Random();
		this.position = new Point();
	}

	/**
	 * オブジェクト綿廃棄と参照の解放
	 */
	public void release() {
		recycleBitmaps();
		
		this.game = null;
		this.renderer = null;
		this.random = null;
		this.position = null;
		this.frames = null;
	}

	/**
	 * Bitmap の追加
	 */
	void addBitmap(Bitmap bitmap) {
		this.bitmaps.add(bitmap);
	}

	/**
	 * 描画処理:カレントのフレームとカレントのY軸角度 で描画する。
	 */
	public void draw(Canvas canvas) {

		// 非表示設定の場合、処理しない。
		if (isHidden()) {
			return;
		}

		if (this.frames == null || this.bitmaps == null || this.position == null
				|| this.renderer == null) {
			return;
		}

		// frames holds indices into bitmaps; an index at or past the bitmap count skips drawing
		// for that frame.
		final int bitmapIndex = this.frames[this.frameIndex];

		if (bitmapIndex < this.bitmaps.size()) {

			// 描画するBitmap
			final Bitmap bitmap = (Bitmap) this.bitmaps.get(bitmapIndex);
			// Rotating after the translate turns the bitmap about position, and half-size offsets
			// centre it; restore undoes both for later drawing.
			canvas.save();

			// 描画位置へ移動して回転
			canvas.translate(this.position.x, this.position.y);
			canvas.rotate(angle);

			// ペイント処理
			this.renderer.drawBitmap(canvas,
					-(bitmap.getWidth() / 2.0f),
					-(bitmap.getHeight() / 2.0f), bitmap);
			canvas.restore();
		}
	}

	/**
	 * 表示境界指定：境界サイズ内にランダムに配置
	 * 
	 * @param bounds
	 *            境界
	 */
	public void spawnInBounds(Rect bounds) {
		if (this.position == null || this.random == null) {
			return;
		}

		// Random.nextInt throws for a bound of zero or less, so bounds needs a positive width and
		// height and setFrames a non-empty array first.
		this.bounds = bounds;

		// 初期座標指定
		this.position.x = this.random.nextInt(this.bounds.width());
		this.position.y = this.random.nextInt(this.bounds.height());

		// 初期角度指定
		this.angle = this.random.nextInt(360);

		// 初期フレーム指定
		this.frameIndex = this.random.nextInt(this.frameCount);
	}

	void setFrames(int[] frames) {
		final int n = frames.length;

		if (n > 0) {
			this.frames = frames;
			this.frameCount = n;
		} else {
			// An empty array keeps any earlier frames but leaves the count at -1.
			this.frameCount = -1;
		}
	}

	boolean isHidden() {
		return (this.frameIndex < 0);
	}

	/**
	 * タッチに対する動作（サブクラスで実装）
	 */
	public void checkPlayer() {
	}

	public void recycleBitmaps() {
		
		// Hiding first makes draw and advanceFrame return early once the bitmaps are gone.
		this.frameIndex = -1;
		this.bounds = null;
		
		if (this.bitmaps != null) {
			final int n = this.bitmaps.size();
			for (int i = 0; i < n; ++i) {
				final Bitmap bitmap = (Bitmap) this.bitmaps.get(i);
				bitmap.recycle();
			}
			
			this.bitmaps.clear();
			// Nulling the list makes a second call skip the loop.
			this.bitmaps = null;
		}
	}
	
	/**
	 * フレームを一つ進める。
	 */
	public void advanceFrame() {
		if (isHidden()) {
			return;
		}

		++this.frameIndex;

		// Example: with eight frames, index 7 steps to 8 and wraps to 0.
		if (this.frameIndex >= this.frameCount) {
			this.frameIndex = 0;
		}
	}
}
