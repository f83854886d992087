package jp.co.briravex.android.game.drfish.sprite;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;
import jp.co.briravex.android.game.drfish.fish.BitmapCache;

public class RedFish extends FishSprite {
	/**
	 * Indices 0-4 follow the addBitmap order below: centre, two left poses, two right poses.
	 */
	private static final int[] frameOrder = new int[] { 0, 1, 2, 1, 0, 3, 4, 3 };

	// コンストラクタ
	public RedFish(GameController game, GameView renderer) {
		// 親に対する移動半径をセットする。
		super(game, renderer, 27);

		BitmapCache cache = BitmapCache.getInstance();
		this.addBitmap(cache.getBitmap("Red_c"));
		this.addBitmap(cache.getBitmap("Red_l1"));
		this.addBitmap(cache.getBitmap("Red_l2"));
		this.addBitmap(cache.getBitmap("Red_r1"));
		this.addBitmap(cache.getBitmap("Red_r2"));
		this.setFrames(frameOrder);
	}

}
