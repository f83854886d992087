/*
 * Sets up a small fish sprite from five cached bitmaps and replaces the base behavior picker, so a
 * random pick chooses only a straight move or a forward or reverse turn, never a chase, while a
 * request for 4 still flees.
 */
package jp.co.briravex.android.game.drfish.sprite;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;
import jp.co.briravex.android.game.drfish.fish.BitmapCache;

public class BabyFish extends FishSprite {
	/**
	 * Indices into the five bitmaps in the order added, eight frames per loop.
	 */
	private static final int[] frameOrder = new int[] { 0, 1, 2, 1, 0, 3, 4, 3 };

	public BabyFish(GameController game, GameView renderer) {
		super(game, renderer, 2);

		BitmapCache cache = BitmapCache.getInstance();
		this.addBitmap(cache.getBitmap("Baby_c"));
		this.addBitmap(cache.getBitmap("Baby_l1"));
		this.addBitmap(cache.getBitmap("Baby_l2"));
		this.addBitmap(cache.getBitmap("Baby_r1"));
		this.addBitmap(cache.getBitmap("Baby_r2"));
		this.setFrames(frameOrder);
	}

	// ベイビーの魚の動作：１～３を指定
	public void setBehavior(int behavior) {
		resetMode();
		
		// Without a random source no movement is set up, but mode still takes the requested value
		// below.
		if (this.random != null) {
			// ランダム
			if (behavior == 0) {
				behavior = this.random.nextInt(3) + 1;
			}
			
			switch (behavior) {
			case 1:
				// ー１、－１：共にランダム設定
				// 指定座標方向へ－１．０：移動スピードをランダムに設定
				super.moveTo(-1, -1, -1.0f);
				break;
			case 2:
				// 正回転
				super.turnTo(-1.0f, 0, -1.0f);
				break;
			case 3:
				// 逆回転
				super.turnTo(-1.0f, 1, -1.0f);
				break;
			case 4:
				// 逃げる
				super.flee();
				break;
			}
		}

		mode = behavior;
	}
}
