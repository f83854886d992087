/*
 * Builds a fish sprite from five cached bitmaps and an eight-step frame loop, with all movement
 * inherited; the 20 passed up becomes a chase offset of 90.
 */
package jp.co.briravex.android.game.drfish.sprite;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;
import jp.co.briravex.android.game.drfish.fish.BitmapCache;

public class BlueFish extends FishSprite {
	private static final int[] frameOrder = new int[] { 0, 1, 2, 1, 0, 3, 4, 3 };

	public BlueFish(GameController game, GameView renderer) {
		super(game, renderer, 20);

		BitmapCache cache = BitmapCache.getInstance();
		this.addBitmap(cache.getBitmap("Blue_c"));
		this.addBitmap(cache.getBitmap("Blue_l1"));
		this.addBitmap(cache.getBitmap("Blue_l2"));
		this.addBitmap(cache.getBitmap("Blue_r1"));
		this.addBitmap(cache.getBitmap("Blue_r2"));
		this.setFrames(frameOrder);
	}
}
