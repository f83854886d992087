/*
 * Builds the set of fish from the database when constructed. It first tops up the table to the
 * count stored in preferences (15 by default), then loads up to that many rows by _id. Each row
 * becomes a schedule object of type A or B according to its type column. Each draw call updates
 * every schedule and writes its state back to the database when the update reports a change, then
 * advances and draws its current sprite. release disposes the schedules, closes the database and
 * also empties the shared bitmap cache.
 */
package jp.co.briravex.android.game.drfish.fish;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import game.engine.GameView;
import jp.co.briravex.android.game.drfish.GameController;
import jp.co.briravex.android.game.drfish.db.FishDatabase;
import jp.co.briravex.android.game.drfish.db.FishRecord;
import jp.co.briravex.android.game.drfish.scheduler.ScheduledEventBase;
import jp.co.briravex.android.game.drfish.scheduler.ScheduledEventSetA;
import jp.co.briravex.android.game.drfish.scheduler.ScheduledEventSetB;
import jp.co.briravex.android.game.drfish.sprite.Sprite;

/**
 * 水槽クラス
 */
public class FishTank {
	/**
	 * 魚の集団
	 */
	private ArrayList fishes;
	
	/**
	 * 乱数ジェネレータ
	 */
	private Random random;
	
	/**
	 * ゲーム本体
	 */
	private GameController game;

	/**
	 * ゲームコンテキスト
	 */
	private GameView host;
	
	/**
	 * データベース
	 */
	private FishDatabase database;
	
	/**
	 * コンストラクタ
	 * @param context アプリケーションコンテキスト
	 * @param game ゲーム本体
	 * @param host ゲームコンテキスト
	 */
	public FishTank(
			Context context,
			GameController game, 
			GameView host
	) {
		this.game = game;
		this.host = host;
		
		//乱数を初期化
		random = new Random();
		
		//データベースを開く
		database = new FishDatabase(context);
		
		//ビットマップキャッシュ
		BitmapCache bitmapCache = BitmapCache.getInstance();
		// The shared cache gets this host and is reloaded before any fish is built.
		bitmapCache.setHost(host);
		bitmapCache.loadBitmaps();
		
		//Dr.Fish の集合を構築
		fishes = new ArrayList();
		//データベースを検査する
		SQLiteDatabase db = database.getReadableDatabase();
		// Only the _id column is queried, since only the row count is used here.
		Cursor cursor = db.query(
			"fishs",
			new String[] {"_id"},
			null,
			null,
			null,
			null,
			null
		);
		cursor.moveToFirst();
		int dbFishCount = cursor.getCount();
		db.close();
		cursor.close();
		
		//不足分を作る
		SharedPreferences config = context.getSharedPreferences(
			"DrFish",
			Context.MODE_PRIVATE
		);
		final int numberOfAvailableFishes = 
			config.getInt("NumberOfFishes", 15);
		// Inserts just the shortfall, e.g. 10 existing rows and a setting of 15 create rows
		// labelled 10 to 14, each with a random type of 0 or 1; with enough rows, nothing is
		// inserted.
		for (int i = dbFishCount; i < numberOfAvailableFishes; i++) {
			FishRecord rec = database.createFish(
				0, random.nextInt(2), "Dr.Fish " + i, -1, 0
			);
			database.insertFish(rec);
		}
		
		//データベースを検査
		FishRecord[] fishRecord =
			loadFishFromDatabase(database, 
				numberOfAvailableFishes
			);
		
		//FishRecord を使って ScheduledEventBase インスタンスを作成
		for (int i = 0; i < fishRecord.length; i++) {
			FishRecord record = fishRecord[i];
			ScheduledEventBase se;
			// Rows whose type is neither 0 nor 1 are skipped, so fishes can hold fewer entries
			// than there are records.
			switch (record.type) {
			case 0:
				//タイプＡから生成
				se = new ScheduledEventSetA(
					this.game,
					host, 
					record
				);
				break;
			case 1:
				//タイプＢから生成
				se = new ScheduledEventSetB(
					this.game,
					host,
					record
				);
				break;
			default:
				//未知のタイプは生成しない
				continue;
			}
			// Items are created before the schedule joins the list that draw and update walk.
			se.createItems();
			fishes.add(se);
		}
	}

	/**
	 * データベースから個体を取り出す
	 * @param database データベース
	 * @param number 取り出す最大数
	 * @return 個体の配列
	 */
	private FishRecord[] loadFishFromDatabase(
			FishDatabase database,
			int number) {
		//すでにテーブルがあるなら使う
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cursor = db.query(
			"fishs",
			new String[] {
				"_id", "type", "name", "state", "time1"
			},
			null,
			null,
			null,
			null,
			"_id"
		);
		cursor.moveToFirst();
		int count = cursor.getCount();
		// Caps the result at the setting, e.g. 20 rows and a setting of 15 load the first 15 by
		// _id, while the rest stay in the table.
		if (count > number) { count = number; }
		FishRecord[] record = new FishRecord[count];
		for (int i = 0; i < count; i++) {
			record[i] = database.createFish(
				cursor.getInt(0),
				cursor.getInt(1),
				cursor.getString(2),
				cursor.getInt(3),
				cursor.getLong(4)
			);
			// The cursor advances once per record, in _id order.
			cursor.moveToNext();
		}
		db.close();
		cursor.close();
		return record;
	}
	
	/**
	 * 解放
	 */
	public void release() {
		//リストを解放する
		if (fishes != null) {
			Iterator i = fishes.iterator();
			while (i.hasNext()) {
				ScheduledEventBase re = (ScheduledEventBase)i.next();
				if (re != null) {
					re.dispose();
				}
			}
			fishes.clear();
			fishes = null;
		}
		
		if (database != null) {
			database.close();
			database = null;
		}
		
		// Releases the singleton cache, which any other holder of it shares.
		BitmapCache.getInstance().release();
		
		game = null;
		host = null;
		random = null;
	}

	/**
	 * 描画
	 * @param canvas キャンバス
	 */
	public void draw(Canvas canvas) {
		if (fishes != null) {
			//各 Fish を描画
			for (int i = 0, n = fishes.size(); i < n; i++) {
				ScheduledEventBase re = (ScheduledEventBase)fishes.get(i);
				if (re != null) {
					//更新する
					if (re.update()) {
						// A true result from update means the schedule's state changed, so its id,
						// type, label, index and next time are saved over the stored row.
						FishRecord rec = database.createFish(
							re.getId(),
							re.getType(),
							re.getLabel(),
							re.getIndex(),
							re.getNextTime()
						);
						database.updateFish(rec);
					}
					
					//Fishを描画
					Sprite s = re.currentItem();
					if (s != null) {
						// The frame advances once per draw call, before drawing.
						s.advanceFrame();
						s.draw(canvas);
					}
				}
			}
		}
	}

	/**
	 * 領域を設定する
	 * @param rect 領域
	 */
	public void setBounds(Rect rect) {
		//Fish 集合を召集
		if (fishes != null) {
			for (Iterator i = fishes.iterator(); i.hasNext(); ) {
				ScheduledEventBase re = (ScheduledEventBase)i.next();
				if (re != null) {
					re.setBounds(rect);
				}
			}
		}
	}
	
	/**
	 * 更新する
	 */
	public void update() {
		//Fish すべてと当たり判定
		if (fishes != null) {
			for (int i = 0, n = fishes.size(); i < n; i++) {
				ScheduledEventBase re = (ScheduledEventBase)fishes.get(i);
				if (re != null) {
					Sprite s = re.currentItem();
					if (s != null) {
						// Only each fish's current sprite is tested against the player.
						s.checkPlayer();
					}
				}
			}
		}
	}

	/**
	 * 水槽に戻す
	 */
	public void resetAll() {
		//Fish すべてを不可視にする
		if (fishes != null) {
			for (int i = 0, n = fishes.size(); i < n; i++) {
				ScheduledEventBase re = (ScheduledEventBase)fishes.get(i);
				if (re != null) {
					// Deactivates every schedule without removing it, so all of them stay in the
					// list for later draws.
					re.deactivate();
				}
			}
		}
	}
}
