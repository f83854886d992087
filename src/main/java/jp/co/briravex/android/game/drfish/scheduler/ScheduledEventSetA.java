/*
 * Configures the five-stage base scheduler with a fixed interval table and state restored from a
 * FishRecord. It supplies five sprites, ending with BlueChildFish and BlueFish.
 */
package jp.co.briravex.android.game.drfish.scheduler;

import android.graphics.Rect;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;
import jp.co.briravex.android.game.drfish.db.FishRecord;
import jp.co.briravex.android.game.drfish.sprite.BabyFish;
import jp.co.briravex.android.game.drfish.sprite.BlueChildFish;
import jp.co.briravex.android.game.drfish.sprite.BlueFish;
import jp.co.briravex.android.game.drfish.sprite.DoubleEggSprite;
import jp.co.briravex.android.game.drfish.sprite.EggSprite;
import jp.co.briravex.android.game.drfish.sprite.Sprite;

public class ScheduledEventSetA extends ScheduledEventBase {

	
	public ScheduledEventSetA(GameController game, GameView context, FishRecord rec) {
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
		// The record's state becomes the stage index, so -1 or -2 restarts at stage 0 on the next
		// update(), and time1 becomes the deadline for the current stage.
		setIndex(rec.state);
		setNextTime(rec.time1);
		setIntervals(intervals);
		
	}

	@Override
	public void setBounds(Rect region) {
		// Requires createItems() first; every slot is filled there, so no null check is needed.
		for (Sprite item : this.items) {
			item.spawnInBounds(region);
		}
	}

	@Override
	public void createItems() {
		// Array position is the stage index that update() advances through and currentItem()
		// reads.
		this.items = new Sprite[5];
		
		int index = 0;
		this.items[index++] = new EggSprite(game, context); // Egg
		this.items[index++] = new DoubleEggSprite(game, context); // DoubleEgg
		this.items[index++] = new BabyFish(game, context); // Baby
		this.items[index++] = new BlueChildFish(game, context); // Child
		this.items[index++] = new BlueFish(game, context); // Adult
		
	}

	@Override
	public void deactivate() {
 		// Also depends on createItems() having run, since every slot is dereferenced.
 		for (Sprite item : this.items) {
			item.recycleBitmaps();
		}
	}
	
}
