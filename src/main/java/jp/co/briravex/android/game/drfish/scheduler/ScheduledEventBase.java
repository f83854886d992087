/*
 * Runs a five-stage timed progression: update() compares wall-clock time with a stored deadline to
 * move an index through stages 0 to 4. Each stage's delay is its base plus a random extra taken
 * from the intervals table. currentItem() maps the index to one of five sprites. Subclasses set
 * the intervals, index and deadline, and createItems() must run before dispose() or setBounds().
 */
package jp.co.briravex.android.game.drfish.scheduler;

import android.graphics.Rect;

import java.util.Random;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;
import jp.co.briravex.android.game.drfish.sprite.Sprite;

public abstract class ScheduledEventBase {

	GameController game;
	GameView context;
	Sprite[] items;
	private String label;
	private int type;
	private int id;
	private Random random;
	private int[][] intervals;
	/**
	 * Current stage 0 to 4; -1 and -2 make the next update() restart at stage 0.
	 */
	private int index;
	private long nextTime;
	
	
	ScheduledEventBase(GameController game, GameView context) {
		this.game = game;
		this.context = context;
		this.random = new Random();
	}
	
	public void dispose() {
		// Reads items.length, so createItems() must already have filled the array.
		int count = this.items.length;
		for (int i = 0; i < count; ++i) {
			if (this.items[i] != null) this.items[i].release();
			this.items[i] = null;
		}
		this.items = null;
		this.game = null;
		this.context = null;
		this.intervals = null;
		this.random = null;
	}
	
	void setLabel(String l) { this.label = l; }
	void setType(int type) { this.type = type; }
	void setId(int id) { this.id = id; }
	void setIndex(int idx) { this.index = idx; }
	void setNextTime(long t) { this.nextTime = t; }
	void setIntervals(int[][] intervals) { this.intervals = intervals; }
	
	public String getLabel() { return this.label; }
	public int getType() { return this.type; }
	public int getId() { return this.id; }
	public int getIndex() { return this.index; }
	public long getNextTime() { return this.nextTime; }
	
	public abstract void createItems();
	public void deactivate() { }
	
	public void setBounds(Rect region) { }
	
	public Sprite currentItem() {
		// A negative index, such as during a restart, yields null.
		return (this.index >= 0) ? items[this.index] : null;
	}
	
	// Index -1 or -2 restarts at stage 0; stages 0..4 advance while their time has passed, and after the last stage the index becomes -2.
	public boolean update() {
		long now = System.currentTimeMillis();
		boolean forward = false;
		if (this.index == -1 || this.index == -2) {
			this.index = 0;
			this.nextTime = now + computeInterval();
			forward = true;
		}
		else if (this.index < 0 || this.index > 4) {
			return forward;
		} else {
			// Each deadline is added to the previous one rather than to now, so a long gap can
			// advance several stages in one call.
			while(true) {
				if (now <= this.nextTime) {
					break;
				}
				if (this.index < 4) {
					this.index++;
					this.nextTime += computeInterval();
					forward = true;
				} else {
					this.index = -2;
					forward = true;
					break;
				}
			}
		}

		return forward;
	}
	
	private long computeInterval() {
		// Uses the index just set, so the delay belongs to the new stage; for example {60000,
		// 30000} gives 60000 to 89999 ms.
		long interval = intervals[index][0];
		int range = intervals[index][1];
		if (range > 0) interval += random.nextInt(range);
		return interval;
	}
	
}
