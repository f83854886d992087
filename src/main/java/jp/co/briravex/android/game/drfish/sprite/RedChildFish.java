package jp.co.briravex.android.game.drfish.sprite;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;
import jp.co.briravex.android.game.drfish.fish.BitmapCache;

public class RedChildFish extends FishSprite {
	/**
	 * Indices 0-4 follow the addBitmap order below, swinging from centre to the left and right
	 * poses.
	 */
	private static final int[] frameOrder = new int[] { 0, 1, 2, 1, 0, 3, 4, 3 };

	public RedChildFish(GameController game, GameView renderer) {
		// The radius of 2 means chasing stops 72 pixels short of the touch point.
		super(game, renderer, 2);

		BitmapCache cache = BitmapCache.getInstance();
		this.addBitmap(cache.getBitmap("Red_child_c"));
		this.addBitmap(cache.getBitmap("Red_child_l1"));
		this.addBitmap(cache.getBitmap("Red_child_l2"));
		this.addBitmap(cache.getBitmap("Red_child_r1"));
		this.addBitmap(cache.getBitmap("Red_child_r2"));
		this.setFrames(frameOrder);
	}
}
