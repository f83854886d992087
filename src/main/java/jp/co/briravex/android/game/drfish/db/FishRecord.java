package jp.co.briravex.android.game.drfish.db;

/**
 * One row of the table fishs. Each field is named as its column; id is the row's _id.
 */
public class FishRecord {
	public final int id;
	public final int type;
	public final String name;
	public final int state;
	public final long time1;

	FishRecord(FishDatabase database, int id, int type, String name, int state, long time1) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.state = state;
		this.time1 = time1;
	}
}
