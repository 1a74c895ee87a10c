/*
 * Opens a SQLite database whose one table, tokens, holds text columns sns_id, uid and
 * access_token, and creates it on first open. The caller picks the file name and version, and
 * SQLiteOpenHelper compares that version with the stored one (it does not compare VERSION) to
 * decide whether to call onUpgrade.
 */
package com.drateno.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class TokenDatabaseHelper extends SQLiteOpenHelper {
	
	public static final String TAG = "DBHelper";
	
	public static final int VERSION = 1;
	
	public static final String TABLE_TOKENS = "tokens";
	
	public TokenDatabaseHelper(Context context, String dbname, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, dbname, factory, version);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// There is no primary key or unique constraint, so the table accepts repeated rows for the
		// same sns_id and uid.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TOKENS + " (sns_id TEXT, uid TEXT, access_token TEXT);");
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		Log.v(TAG, "onUpgrade:oldVersion->" + oldVersion + "newVersion->" + newVersion);
		
		// Only a target version equal to VERSION (1) runs anything, and IF NOT EXISTS keeps an
		// existing table and its rows. Any other target leaves the schema as it is.
		switch (newVersion) {
		case VERSION:
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TOKENS + " (sns_id TEXT, uid TEXT, access_token TEXT);");
			break;
		}

	}

}
