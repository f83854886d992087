/*
 * Moves a fish sprite by interpolating each frame between stored start and target values: straight
 * moves, forward and reverse turns, fleeing the touch point and swimming toward it. setBehavior
 * sets up a mode, advanceFrame adds turnSpeed to progress and applies it, and at 1 it calls
 * setBehavior again, so modes chain on their own. checkPlayer starts fleeing when the touch is
 * within 150 pixels.
 */
package jp.co.briravex.android.game.drfish.sprite;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;

/**
 * 魚の動作ター設定
 * 
 * @see RedFish
 */
class FishSprite extends Sprite {
	// 半径
	private int radius;

	// mode:向きのモード 0:変更なし 1:単純な直線移動
	// 2:正回転の旋回移動（XY軸はそのまま）3:逆回転の旋回移動
	// 4:タップを検知して離れる移動 5:タップを検知して追跡する移動 6:追跡中の速度変更
	int mode;

	// -------------------------------------------------------
	// 移動パターン用の変数。
	// -------------------------------------------------------

	/** 移動する際の始点。*/
	private Point startPoint;

	/** 移動する際の終点。*/
	private Point targetPoint;

	/** 旋回開始位置の角度。*/
	private float startAngle;

	/** 旋回終了位置の角度。*/
	private float endAngle;

	/** 1フレームあたりの進捗の増分。*/
	private float turnSpeed;

	/** 移動・旋回の進捗（0.0～1.0）*/
	private float progress;

	// ---------------------------

	/**
	 * コンストラクタ
	 */
	FishSprite(GameController game, GameView renderer, int destRadius) {
		super(game, renderer);

		resetMode();

		this.startPoint = new Point();
		this.targetPoint = new Point();
		// Distance the chase target is kept from the touch point; RedFish passes 27, giving 97.
		this.radius = destRadius + 70;
	}

	// ------------------------------------------------------
	// 移動パターンの変更
	// ------------------------------------------------------
	
	void setBehavior(int behavior) {
		boolean followTouch = false;

		resetMode();

		// Without a random source nothing is set up and mode stays 0 from resetMode.
		if (this.random == null) {
			return;
		}

		// mode = 0 の場合、ランダム設定。
		if (behavior == 0) {
			
			// 選択した座標が自分の位置から90度以内で有れば追跡
			if (this.game != null && this.position != null) {
				
				// タッチした座標
				PointF touch = this.game.getTouchPoint();

				// The fish chases only if the touch lies within 90 degrees of its heading. Both
				// angles use the atan2 + 90 convention, and 57.29578 converts radians to degrees.
				// The difference is wrapped, so 350 and 10 count as 20 apart.
				if (touch != null && this.game.isTouchDown()) {
					// Y軸の描画角を求める。
					float yaw = +90.0f + (float) (Math.atan2(touch.y
							- this.position.y, touch.x - this.position.x) * 57.29578f);
					// The atan2 yaw lies in -90 to 270, while angle may be negative or above 360
					// after turns.
					float diff = Math.abs(yaw - this.angle) % 360.0f;
					if (Math.min(diff, 360.0f - diff) <= 90.0f) {
						followTouch = true;
					}
				}
			}
			
			// どれかを設定する。
			if (followTouch) {
				// A random pick chases only while the touch is held ahead of the fish; it never
				// picks 4 or 6.
				behavior = 5;
			} else {
				// 直線か正回転か逆回転のどれかを設定する。
				behavior = this.random.nextInt(3) + 1;
			}
		}

		switch (behavior) {
		case 1:
			// ランダム座標へ移動する。
			moveTo(-1, -1, -1.0f);
			break;
		case 2:
			// 正回転でランダムな角度へ移動する。
			turnTo(-1.0f, 0, -1.0f);
			break;
		case 3:
			// 逆回転でランダムな角度へ移動する。
			turnTo(-1.0f, 1, -1.0f);
			break;
		case 4:
			// 指から逃げる	
			flee();
			break;
		case 5:
			// 指を追いかける。
			if (game != null && this.position != null) {
				if (startPoint != null && targetPoint != null) {
					
					// タッチした座標
					PointF touch = game.getTouchPoint();

					if (touch != null) {
						
						// 現在の座標
						startPoint.set(this.position.x, this.position.y);

						// Y軸の回転角を設定する。
						angle = +90.0f + (float) (Math.atan2(touch.y
								- startPoint.y, touch.x - startPoint.x) * 57.29578f);

						// Y軸回転角に90度プラスする。
						double angleRad = Math.toRadians(+90.0f + this.angle);

						// 指の位置から半径分ずらした点を求める。
						float x = (float) Math.cos(angleRad) * radius;
						// The offset points from the touch back toward the fish: fish (0,0), touch
						// (200,0) and radius 97 give angle 90, offset (-97,0) and target (103,0).
						float y = (float) Math.sin(angleRad) * radius;

						// 移動先を目的地とする
						targetPoint.set((int) (touch.x + x), (int) (touch.y + y));
						turnSpeed = 0.05f;
					}
				}
			}
			break;
		case 6:
			// 移動速度をランダムに設定する。
			turnSpeed = randomTurnSpeed();
			break;
		}

		mode = behavior;
	}

	/**
	 * BaseClass:フレームを進める
	 */
	@Override
	public void advanceFrame() {
		super.advanceFrame();

		if (isHidden()) {
			return;
		}

		if (game == null || this.random == null) {
			return;
		}

		if (this.mode != 0) {
			boolean changeBehavior = false;

			// Position is recomputed from the start point each frame rather than stepped, so
			// rounding does not build up.
			if (this.position != null && this.startPoint != null && this.targetPoint != null) {

				switch (this.mode) {
				case 1: // 直線
				case 4: // 逃避行動
				case 5: // 追跡行動
					// 始点から終点へ直線的に移動する。
					this.position.x = startPoint.x
							+ (int) ((targetPoint.x - startPoint.x) * this.progress);
					this.position.y = startPoint.y
							+ (int) ((targetPoint.y - startPoint.y) * this.progress);
					break;
				case 2:
					// 進む角度を正回転する。
					angle = this.startAngle + (this.endAngle - this.startAngle)
							* this.progress;
					break;
				case 3:
					// 逆回転
					angle = this.startAngle - (this.startAngle - this.endAngle)
							* this.progress;
					break;
				}
			}

			// progress rises after the pose is applied, so a new behavior's first frame draws at
			// its start.
			this.progress += turnSpeed;

			if (this.progress >= 1.0f) {
				this.progress = 1.0f;
				changeBehavior = true;
			}

			if (changeBehavior) {
				
				if (this.mode == 5 || this.mode == 6) {
					// 追跡行動は５％の確率でやめる。
					if (game.isTouchDown()) {
						// While the touch is held, a chase goes on at a fresh speed 95 times in
						// 100 and otherwise breaks into a random straight move.
						if (this.random.nextInt(100) >= 5) {
							setBehavior(6);
						} else {
							setBehavior(1);
						}
					} else {
						setBehavior(0);
					}
				} else {
					setBehavior(0);
				}
			}
		} else {
			// Mode 0 is idle, so a new behavior is chosen on the very next frame.
			setBehavior(0);
		}
	}

	/**
	 * 	逃避行動：魚の現在位置に対して１５０～３００の距離に逃避ポイントを設定
	 */
	void flee() {
		
		if (game == null || startPoint == null || targetPoint == null
				|| position == null || random == null) {
			return;
		}
		
		// タッチ座標
		PointF touch = game.getTouchPoint();

		if (touch != null) {
			
			// 現在の座標
			startPoint.set(position.x, position.y);

			// 指と反対向きの角度
			angle = -90.0f + (float) (Math.atan2(touch.y
					- startPoint.y, touch.x - startPoint.x) * 57.29578f);

			// The angle set above faces away from the touch; each pass below draws a distance of
			// 150 to 299 and tries four directions.
			boolean done = false;

			while (!done) {
				// 距離を求める
				int dist = 150 + random.nextInt(150);
				// 逃走経路を求める
				int targetX;
				int targetY;

				// 逃走方向を90度ずつ変えて試す
				for (int i = 0; i < 4; ++i) {
					// a = 0 aims straight away from the touch, and 90 or 270 aims sideways from
					// the fish. At 180 the target lies the distance beyond the touch point.
					int a = i * 90;
					// With θ the direction from fish to touch, angle - 90 equals θ - 180, so a
					// turns from the side opposite the touch.
					double rad = Math.toRadians(angle - 90.0f + a);

					float x = (float) Math.cos(rad);
					float y = (float) Math.sin(rad);

					// 距離を掛ける
					x *= dist;
					y *= dist;

					if (a == 180) {
						targetX = (int) (touch.x + x);
					} else {
						targetX = (int) x + position.x;
					}

					if (a == 180) {
						targetY = (int) (touch.y + y);
					} else {
						targetY = position.y + (int) y;
					}

					// bounds must already be set by spawnInBounds; Rect.contains excludes the
					// right and bottom edges, and the first fitting direction wins.
					if (bounds.contains(targetX, targetY)) {
						targetPoint.set(targetX, targetY);

						// 旋回角度をAtan2から求める
						angle = +90.0f
								+ (float) (Math.atan2(targetPoint.y
										- startPoint.y, targetPoint.x
										- startPoint.x) * 57.29578f);

						// 移動量を0.1に指定
						turnSpeed = 0.1f;

						done = true;
						break;
					}
				}

				// 境界内に見つからない場合は再試行
				if (!done) {
					// スレッドを１ｍｓ停止する
					try {
						// When no direction fits, pause briefly and retry with a new distance; the
						// loop ends only once a candidate falls inside bounds.
						Thread.sleep(1);
					} catch (InterruptedException e) {
						Log.e("DrFishAdultBase", "away: Interrupted", e);
					}
				}
			}
		}
	}

	/**
	 * 移動速度をランダムに返す
	 */
	private float randomTurnSpeed() {
		// 0.05, 0.07 or 0.10 per frame, about 20, 15 or 10 frames per move or turn.
		float speed = 0.10f;
		
		if (this.random != null) {
			switch (this.random.nextInt(3)) {
			case 0:
				speed = 0.05f;
				break;
			case 1:
				speed = 0.07f;
				break;
			case 2:
				speed = 0.10f;
				break;
			}
		}
		return speed;
	}

	/*
	 * BaseClass
	 */
	@Override
	public void release() {
		super.release();
		
		// Cleared after the base release, so the null checks in moveTo, flee and advanceFrame stop
		// movement.
		startPoint = null;
		targetPoint = null;
	}

	/**
	 * 魚の移動設定:指定角度まで指定速度で旋回
	 */
	void turnTo(float endAngle, int turnMode, float turnSpeed) {
		// Returns if random is null; a negative endAngle or turnSpeed below means a random one.
		if (this.random == null) {
			return;
		}

		// 現在の角度
		float startAngle = this.angle;
		// Brings the current angle into 0 to 360 first; for example -30 becomes 330.
		while (startAngle < 0.0f) {
			startAngle += 360.0f;
		}
		startAngle = startAngle % 360.0f;
		this.startAngle = startAngle;

		// 最終の角度。
		this.endAngle = (endAngle < 0.0f ? this.random
				.nextInt(360) : endAngle);
		
		// Forward turns need endAngle above startAngle: start 300, end 40 gives 400, 100 degrees.
		if (turnMode == 0 && this.startAngle > this.endAngle) {
			// 正回転
			this.endAngle += 360.0f;
		}
		// Reverse turns need endAngle below startAngle: start 40, end 300 gives -60, 100 degrees.
		if (turnMode == 1 && this.startAngle < this.endAngle) {
			// 逆回転
			this.endAngle -= 360.0f;
		}

		// Y軸の旋回速度を設定
		this.turnSpeed = turnSpeed < 0.0f ? randomTurnSpeed() : turnSpeed;
	}

	/**
	 * 魚の移動設定:指定座標まで指定速度で移動
	 */
	void moveTo(int targetX, int targetY, float turnSpeed) {
		if (this.random == null || this.position == null
				|| this.startPoint == null || this.targetPoint == null) {
			return;
		}

		// 指定Ｘ座標が負数の場合、ランダムな座標に移動
		if (targetX < 0) {
			// A negative coordinate means a random one from 0 to width - 1, so bounds must be set.
			targetX = this.random.nextInt(bounds.width());
		}

		// 指定Ｙ座標が負数の場合、ランダムな座標に移動
		if (targetY < 0) {
			targetY = this.random.nextInt(bounds.height());
		}

		// 現在座標
		this.startPoint.set(this.position.x, this.position.y);
		// 移動目標値
		this.targetPoint.set(targetX, targetY);

		// 移動量の設定
		this.turnSpeed = turnSpeed < 0.0f ? randomTurnSpeed() : turnSpeed;

		// Y軸の角度を指定
		this.angle = +90.0f + (float) (Math.atan2(targetPoint.y
				- startPoint.y, targetPoint.x - startPoint.x) * 57.29578f);
	}

	// ------------------------------------------
	// game画面上のタッチした座標に応じた動作設定
	// ------------------------------------------
	@Override
	public void checkPlayer() {
		super.checkPlayer();

		if (isHidden()) {
			return;
		}

		// Skipped while already fleeing, so repeated checks do not restart the escape.
		if (game == null || this.position == null || mode == 4) {
			return;
		}
		
		// タッチ座標
		PointF touch = game.getTouchPoint();

		// タッチ座標と魚の位置でX,Y軸相対値
		int dx = ((int) touch.x - this.position.x);
		int dy = ((int) touch.y - this.position.y);
		
		// 距離を求める。（ピタゴラスの定理）
		int dist = (int) Math.sqrt(dx * dx + dy * dy);

		// 距離が１５０未満の場合、逃走モードを設定
		if (dist < 150) {
			// 逃避モード：１５０から３００の距離に移動する。
			setBehavior(4);
		}
	}

	/**
	 * Also resets progress, so each new behavior starts from its start point; setBehavior calls
	 * this first.
	 */
	void resetMode() {
		mode = 0;
		progress = 0.0f;
	}
}
