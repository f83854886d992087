/*
 * Animates a single-bitmap egg that repeatedly waits or rotates in place by a random amount, with
 * advanceFrame driving the current mode and calling setBehavior for a new random one whenever it
 * ends.
 */
package jp.co.briravex.android.game.drfish.sprite;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;
import jp.co.briravex.android.game.drfish.fish.BitmapCache;

public class EggSprite extends Sprite {
	private static final int[] frameOrder = new int[] { 0 };

	private int mode;
	private float timer;
	private float targetAngle;

	public EggSprite(GameController game, GameView renderer) {
		super(game, renderer);

		this.addBitmap(BitmapCache.getInstance().getBitmap("Egg"));
		this.setFrames(frameOrder);
		this.resetMode();
	}

	private void setBehavior(int behavior) {
		mode = 0;

		// With no random source the mode stays 0 and nothing moves.
		if (this.random != null) {
			// 0の場合はランダムに選ぶ
			if (behavior == 0) {
				behavior = this.random.nextInt(3) + 1;
			}

			// モードの設定
			switch (behavior) {
			// 静止
			case 1:
				// Waits 17 to 249 frames.
				timer = 17 + this.random.nextInt(233);
				break;
			// 正回転
			case 2:
				// Turns 30 to 89 degrees at 3 degrees per frame, so 10 to 30 frames.
				targetAngle = this.angle + (30 + this.random.nextInt(60));
				break;
			// 逆回転
			case 3:
				targetAngle = this.angle - (30 + this.random.nextInt(60));
				break;
			}
		}

		mode = behavior;
	}

	@Override
	public void advanceFrame() {
		// Runs the mode logic even while hidden, since only the base step returns early.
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
				this.angle += 3.0f;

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
				this.angle -= 3.0f;

				if (this.angle <= targetAngle) {
					this.angle = targetAngle;

					// Example: angle 20 with target -40 reaches -40 after twenty frames and is
					// wrapped to 320.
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

	private void resetMode() {
		this.mode = 0;
	}
}
