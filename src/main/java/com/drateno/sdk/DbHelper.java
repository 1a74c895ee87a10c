/*
 * Opens the SDK's SQLite database through SQLiteOpenHelper and makes sure its one table exists,
 * both when the database is created and when it is upgraded. The table pairs an API name with a
 * stored response text.
 */
package com.drateno.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class DbHelper extends SQLiteOpenHelper {
	public static final int VERSION = 1;
    public static final String DB_NAME = "drateno_sdk.db";
	public static final String TAG = "DB";

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	private static void createTable (SQLiteDatabase db) {
		db.execSQL ("CREATE TABLE IF NOT EXISTS drateno_api_responses (name TEXT, response TEXT);");
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTable (db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v (TAG, "onUpgrade:oldVersion->" + oldVersion + "newVersion->" + newVersion);

		// Only an upgrade whose target version equals VERSION (1) runs createTable. The statement
		// uses IF NOT EXISTS, so a table that is already there keeps its rows.
		switch (newVersion) {
		case VERSION:
			createTable (db);
			break;

		default:
			break;
		}
	}
}
