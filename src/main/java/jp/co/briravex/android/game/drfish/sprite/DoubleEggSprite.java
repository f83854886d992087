/*
 * Animates an egg sprite that alternates two bitmaps and, on each frame, either waits or rotates
 * in place. advanceFrame runs the current mode and, once it finishes, calls setBehavior to pick
 * the next one at random, so the sprite cycles through pauses and turns without outside calls.
 */
package jp.co.briravex.android.game.drfish.sprite;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;
import jp.co.briravex.android.game.drfish.fish.BitmapCache;

public class DoubleEggSprite extends Sprite {
	/**
	 * Each bitmap is held for two frames.
	 */
	private static final int[] frameOrder = new int[] { 0, 0, 1, 1 };

	private int mode;
	private float timer;
	private float targetAngle;
	private float step;

	public DoubleEggSprite(GameController game, GameView renderer) {
		super(game, renderer);

		final BitmapCache cache = BitmapCache.getInstance();
		this.addBitmap(cache.getBitmap("Egg2_1"));
		this.addBitmap(cache.getBitmap("Egg2_2"));
		this.setFrames(frameOrder);
		this.resetMode();
	}

	private void setBehavior(int behavior) {
		mode = 0;

		if (this.random != null) {
			// 0の場合はランダムに選ぶ
			if (behavior == 0) {
				behavior = this.random.nextInt(3) + 1;
			}

			// モードの設定
			switch (behavior) {
				// 静止
				case 1:
					// Waits 17 to 166 frames.
					timer = 17 + this.random.nextInt(150);
					break;
				// 正回転
				case 2:
					// Turns 30 to 269 degrees; targetAngle may pass 360 and is wrapped back on
					// arrival.
					targetAngle = this.angle + (30 + this.random.nextInt(240));
					step = randomStep();
					break;
				// 逆回転
				case 3:
					targetAngle = this.angle - (30 + this.random.nextInt(240));
					step = randomStep();
					break;
			}
		}

		mode = behavior;
	}

	@Override
	public void advanceFrame() {
		// The base call returns early when hidden, but the mode logic below still runs.
		super.advanceFrame();

		// 現在のモードに応じて向きを変更。
		if (this.mode != 0) {
			boolean reset = false;

			switch (this.mode) {
			// 静止
			case 1:
				timer -= 1.0f;

				if (timer <= 0.0f) {
					reset = true;
				}
				break;
			// 正回転
			case 2:
				this.angle += step;

				// Example: angle 350, target 450 and step 15 reach 455 after seven frames, which
				// is clamped to 450 and wrapped to 90.
				if (this.angle >= targetAngle) {
					this.angle = targetAngle;

					while (this.angle > 360.0f) {
						this.angle -= 360.0f;
					}
					reset = true;
				}
				break;
			// 逆回転
			case 3:
				this.angle -= step;

				if (this.angle <= targetAngle) {
					this.angle = targetAngle;

					while (this.angle < 0.0f) {
						this.angle += 360.0f;
					}
					reset = true;
				}
				break;
			}

			if (reset) {
				this.mode = 0;
				this.setBehavior(0);
			}
		} else {
			this.setBehavior(0);
		}
	}

	private float randomStep() {
		float step = 20.0f;

		if (this.random != null) {
			switch (random.nextInt(3)) {
				case 0:
					step = 10.0f;
					break;
				case 1:
					step = 15.0f;
					break;
				case 2:
					step = 20.0f;
					break;
			}
		}

		return step;
	}

	private void resetMode() {
		this.mode = 0;
	}
}
