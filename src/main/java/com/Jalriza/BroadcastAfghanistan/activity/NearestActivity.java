package com.Jalriza.BroadcastAfghanistan.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.Jalriza.BroadcastAfghanistan.RadioItem;
import com.Jalriza.BroadcastAfghanistan.database.ToDoDBSave;

/**
 * The recent tab: the recently played stations, newest first, shown and handled like the
 * favorites.
 */
public class NearestActivity extends FavoriteActivity {

	@Override
	protected ToDoDBSave openDatabase() {
		return new ToDoDBSave(this, ToDoDBSave.NEAREST_TABLE);
	}

	@Override
	protected String updateExtra() {
		return "update_nearest_list";
	}

	/**
	 * Puts a started station at the top of the recent list: a row with the same title and access
	 * URL is dropped, and so are the oldest beyond maximum. Then the list is told to reload.
	 */
	public static void record(Context context, RadioItem radioItem) {
		ToDoDBSave db = new ToDoDBSave(context, ToDoDBSave.NEAREST_TABLE);
		Cursor cursor = db.select();
		int kept = 0;
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			boolean same = radioItem.mTitle.equals(cursor.getString(1))
					&& radioItem.mAccessurl.equals(cursor.getString(4));
			if (same || ++kept >= maximum) {
				db.delete(cursor.getInt(0));
			}
		}
		cursor.close();
		db.insert(radioItem.mTitle, radioItem.mIcon, radioItem.mBandWidth,
				radioItem.mAccessurl, radioItem.mLocationName, radioItem.mDescription,
				radioItem.mSid, radioItem.mGenreName, radioItem.mCityName,
				radioItem.mStreamingLang);
		db.close();
		Intent intent = new Intent("update_fav_near_list");
		intent.putExtra("update_fav_near_extra_name", "update_nearest_list");
		context.sendBroadcast(intent);
	}
}
