package com.Jalriza.BroadcastAfghanistan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stations saved on the phone: the favorites, and the recently played ones in a table of
 * the same columns. Column 0 is _id, then the ten columns in the order of insert().
 */
public class ToDoDBSave extends SQLiteOpenHelper {
	public static final String FAVORITE_TABLE = "favorite";
	public static final String NEAREST_TABLE = "nearest";
	private static final String[] COLUMNS = { "title", "icon", "bandwidth",
			"accessurl", "location", "description", "sid", "genre", "city",
			"streaminglang" };

	private final String table;

	public ToDoDBSave(Context context) {
		this(context, FAVORITE_TABLE);
	}

	public ToDoDBSave(Context context, String table) {
		super(context, "radio.db", null, 1);
		this.table = table;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder columns = new StringBuilder("(_id INTEGER PRIMARY KEY");
		for (String column : COLUMNS) {
			columns.append(", ").append(column).append(" TEXT");
		}
		columns.append(')');
		db.execSQL("CREATE TABLE " + FAVORITE_TABLE + " " + columns);
		db.execSQL("CREATE TABLE " + NEAREST_TABLE + " " + columns);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Every row, newest first. */
	public Cursor select() {
		return getReadableDatabase().query(table, null, null, null, null, null, "_id DESC");
	}

	public long insert(String title, String icon, String bandWidth,
			String accessUrl, String location, String description, String sid,
			String genre, String city, String streamingLang) {
		String[] values = { title, icon, bandWidth, accessUrl, location,
				description, sid, genre, city, streamingLang };
		ContentValues row = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			row.put(COLUMNS[i], values[i]);
		}
		return getWritableDatabase().insert(table, null, row);
	}

	public void delete(int id) {
		getWritableDatabase().delete(table, "_id = ?", new String[] { Integer.toString(id) });
	}

	public void deleteAll() {
		getWritableDatabase().delete(table, null, null);
	}
}
