/*
 * Stores fish records in a local SQLite database through Android's open helper, which runs
 * onCreate to build the single fishs table the first time the file is opened. Insert and update
 * each open a writable handle, write only the type, name, state and time1 columns, and close that
 * handle before returning.
 */
package jp.co.briravex.android.game.drfish.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FishDatabase extends SQLiteOpenHelper {

	public FishDatabase(Context context) {
		super(context, "DrFishUser.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table fishs ("
				+ "_id integer primary key autoincrement, "
				+ "type integer, "
				+ "name text not null, "
				+ "state integer, "
				+ "time1 integer, "
				+ "time2 integer, "
				+ "mind1 integer, "
				+ "mind2 integer,"
				
				+ "item1 integer, "
				+ "item2 integer, "
				+ "item3 integer, "
				+ "item4 integer, "
				
				+ "option1 integer, "
				+ "option2 integer, "
				+ "option3 integer, "
				+ "option4 integer );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public FishRecord createFish(int id, int type, String name, int state, long time1){
		FishRecord ret = new FishRecord(this, id, type, name, state, time1);
		return ret;
	}
	
	/**
	 * The row id comes from the autoincrement key, so item.id is not written here; the columns
	 * other than these four stay null.
	 */
	public void insertFish(FishRecord item){
		ContentValues values = new ContentValues();
		values.put("type", item.type);
		values.put("name", item.name);
		values.put("state", item.state);
		values.put("time1", item.time1);
		
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("fishs", null, values);
		db.close();
	}
	
	public void updateFish(FishRecord item){
		ContentValues values = new ContentValues();
		values.put("type", item.type);
		values.put("name", item.name);
		values.put("state", item.state);
		values.put("time1", item.time1);
		
		SQLiteDatabase db = this.getWritableDatabase();
		String sf = "_id = ?";
		// Matches the row by its _id passed as a bound argument; if no row has that id, nothing
		// changes.
		db.update("fishs", values, sf, new String[]{Integer.toString(item.id)});
		db.close();
	}
	
	/**
	 * Overridden to do nothing; each write method closes the database handle it opened on its own.
	 */
	@Override
	public void close(){
		
	}

}
