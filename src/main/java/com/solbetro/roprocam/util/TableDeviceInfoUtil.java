/*
 * Keeps a local SQLite table of camera records built from DeviceListViewEntity. insert writes one
 * entity's fields as a new row, and delete removes the rows matching one column's value. Both go
 * through getWritableDatabase, which creates deviceinfo.db and runs onCreate on first use.
 */
package com.solbetro.roprocam.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbetro.roprocam.vo.DeviceListViewEntity;

/**
 * The table of cameras this phone has connected to, one row per SSID.
 */
public class TableDeviceInfoUtil extends SQLiteOpenHelper {
	public static final String DB_NAME = "deviceinfo.db";
	public static final String TABLE_NAME = "deviceinfo";

	public TableDeviceInfoUtil(Context context) {
		// Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade on databases created
		// earlier.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " devicename TEXT, ssid TEXT, password TEXT, online INTEGER, filenums INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insert(DeviceListViewEntity entity) {
		ContentValues values = new ContentValues();
		values.put("devicename", entity.getDeviceName());
		values.put("ssid", entity.getSSID());
		values.put("password", entity.getPassWord());
		// The boolean is stored as 1 or 0 in the INTEGER column.
		values.put("online", entity.isOnline() ? 1 : 0);
		values.put("filenums", entity.getFileNums());
		// Returns the new row id, or -1 if SQLite rejects the insert; the table has no unique
		// constraint on ssid, so keeping one row per SSID is up to callers.
		return getWritableDatabase().insert(TABLE_NAME, null, values);
	}

	/**
	 * Deletes the rows whose column holds value; the column is one of this table's names.
	 */
	public int delete(String column, String value) {
		// value is bound as a parameter; the result is the number of rows removed, 0 when none
		// match.
		return getWritableDatabase().delete(TABLE_NAME, column + " = ?", new String[] { value });
	}
}
