/*
 * Stores the ids of push messages already shown in a SQLite table with one row per id, through one
 * shared helper; exists checks an id and save adds one.
 */
package com.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ids of the push messages already shown, kept in a database so a message sent again is
 * dropped.
 */
public final class PushRecordStore extends SQLiteOpenHelper {
	private static PushRecordStore instance = null;

	private PushRecordStore(Context context) {
		super(context, "push.db", null, 1);
	}

	public static synchronized PushRecordStore getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's.
			instance = new PushRecordStore(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE push_record (id INTEGER PRIMARY KEY)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public final synchronized boolean exists(String id) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM push_record WHERE id = ?", new String[]{id});
		try {
			// True when some row matches; the cursor is closed even if this throws.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public final synchronized void save(int id) {
		// OR IGNORE makes a repeated id a no-op instead of a primary key error.
		getWritableDatabase().execSQL("INSERT OR IGNORE INTO push_record (id) VALUES (?)", new Object[]{Integer.valueOf(id)});
	}
}
