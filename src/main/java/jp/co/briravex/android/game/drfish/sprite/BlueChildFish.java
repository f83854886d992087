/*
 * Builds a fish sprite from five cached bitmaps and a looping frame order, relying on the base
 * class for all movement; the base adds 70 to the 0 passed here for its chase offset.
 */
package jp.co.briravex.android.game.drfish.sprite;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;
import jp.co.briravex.android.game.drfish.fish.BitmapCache;

public class BlueChildFish extends FishSprite {
	private static final int[] frameOrder = new int[] { 0, 1, 2, 1, 0, 3, 4, 3 };

	public BlueChildFish(GameController game, GameView renderer) {
		super(game, renderer, 0);

		BitmapCache cache = BitmapCache.getInstance();
		this.addBitmap(cache.getBitmap("Blue_child_c"));
		this.addBitmap(cache.getBitmap("Blue_child_l1"));
		this.addBitmap(cache.getBitmap("Blue_child_l2"));
		this.addBitmap(cache.getBitmap("Blue_child_r1"));
		this.addBitmap(cache.getBitmap("Blue_child_r2"));
		this.setFrames(frameOrder);
	}
}
