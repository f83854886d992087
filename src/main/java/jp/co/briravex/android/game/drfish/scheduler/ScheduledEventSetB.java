/*
 * Works the same way as the blue set, sharing its interval table, but its last two stages use
 * RedChildFish and RedFish. It restores state from a FishRecord and hands it to the base
 * scheduler.
 */
package jp.co.briravex.android.game.drfish.scheduler;

import android.graphics.Rect;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;
import jp.co.briravex.android.game.drfish.db.FishRecord;
import jp.co.briravex.android.game.drfish.sprite.BabyFish;
import jp.co.briravex.android.game.drfish.sprite.DoubleEggSprite;
import jp.co.briravex.android.game.drfish.sprite.EggSprite;
import jp.co.briravex.android.game.drfish.sprite.RedChildFish;
import jp.co.briravex.android.game.drfish.sprite.RedFish;
import jp.co.briravex.android.game.drfish.sprite.Sprite;

public class ScheduledEventSetB extends ScheduledEventBase {

	
	public ScheduledEventSetB(GameController game, GameView context, FishRecord rec) {
		super(game, context);
		
		// base delay and random extra range per stage, in milliseconds
		int[][] intervals = {
			{1 * 60 * 1000, 1 * 30 * 1000},
			{1 * 60 * 1000, 1 * 30 * 1000},
			{2 * 60 * 1000, 1 * 60 * 1000},
			{5 * 60 * 1000, 2 * 60 * 1000},
			{10 * 60 * 1000, 5 * 60 * 1000},
		};
		
		setLabel(rec.name);
		setType(rec.type);
		setId(rec.id);
		// The stored state becomes the stage index; -1 or -2 makes the next update() start over at
		// stage 0 with a fresh deadline.
		setIndex(rec.state);
		setNextTime(rec.time1);
		setIntervals(intervals);
		
	}
	
	@Override
	public void setBounds(Rect region) {
		// Only valid after createItems(), which fills all five slots.
		for (Sprite item : this.items) {
			item.spawnInBounds(region);
		}
	}

	
	@Override
	public void createItems() {
		// Slot order must match stage order, because update() moves the index through these
		// positions.
		this.items = new Sprite[5];
		
		int index = 0;
		this.items[index++] = new EggSprite(game, context); // Egg
		this.items[index++] = new DoubleEggSprite(game, context); // DoubleEgg
		this.items[index++] = new BabyFish(game, context); // Baby
		this.items[index++] = new RedChildFish(game, context); // Child
		this.items[index++] = new RedFish(game, context); // Adult
		
	}

	@Override
	public void deactivate() {
 		// Dereferences every slot, so createItems() must have run first.
 		for (Sprite item : this.items) {
			item.recycleBitmaps();
		}
	}
	
}
