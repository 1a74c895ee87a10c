/*
 * Persists API responses as name/response rows in the drateno_api_responses table, opening a fresh
 * DbHelper database for each load or save and closing it before returning. Objects such as bitmaps
 * or byte arrays are handed between callers through a process-wide map under generated keys, read
 * back by key with an option to drop them. Bitmaps are also fetched from a URL, masked to rounded
 * corners, or decoded from a content URI at reduced size.
 */
package com.drateno.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Shared helpers of the SDK: the saved API responses (kept in DbHelper's table across launches),
 * an in-process store for objects handed between screens, and bitmap loading.
 */
public final class SDKUtils {
	/**
	 * Entries stay until read with remove set to true; guarded by its own lock together with
	 * savedObjectCount.
	 */
	private static final HashMap<String, Object> savedObjects = new HashMap<String, Object>();
	/**
	 * Pre-incremented, so the first key handed out is saved_object_1 and no two saves share a key.
	 */
	private static int savedObjectCount;

	private SDKUtils() {
	}

	public static void sdkInit() {
	}

	/**
	 * Each call builds a new helper and connection, so every caller must close what it gets.
	 */
	private static SQLiteDatabase openResponses(Context context) {
		return new DbHelper(context.getApplicationContext(), DbHelper.DB_NAME, null, DbHelper.VERSION).getWritableDatabase();
	}

	/**
	 * Both response methods are synchronized on the class, so a save's delete and insert never
	 * interleave with a load. Null comes back when no row has this name.
	 */
	public static synchronized String loadSavedResponse(Context context, String key) {
		SQLiteDatabase db = openResponses(context);
		Cursor cursor = db.rawQuery("SELECT response FROM drateno_api_responses WHERE name = ?", new String[] { key });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
			db.close();
		}
	}

	public static synchronized void saveResponse(Context context, String key, String value) {
		SQLiteDatabase db = openResponses(context);
		// Deleting first means a later save replaces the earlier response for that name instead of
		// adding a second row beside it.
		db.delete("drateno_api_responses", "name = ?", new String[] { key });
		ContentValues values = new ContentValues();
		values.put("name", key);
		values.put("response", value);
		db.insert("drateno_api_responses", null, values);
		db.close();
	}

	/**
	 * Any failure, from a malformed URL to a network error, gives null, as does data BitmapFactory
	 * cannot decode.
	 */
	public static Bitmap getBitmapFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				return BitmapFactory.decodeStream(connection.getInputStream());
			} finally {
				connection.disconnect();
			}
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * The rounded rectangle is drawn first as a mask; SRC_IN then keeps the source pixels only
	 * where that mask is opaque, so the corners end up transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static String saveObject(Object object) {
		synchronized (savedObjects) {
			String key = "saved_object_" + (++savedObjectCount);
			savedObjects.put(key, object);
			return key;
		}
	}

	/**
	 * An unknown key gives null; removing lets the object be collected once the caller drops it.
	 */
	private static Object getSavedObject(String key, boolean remove) {
		synchronized (savedObjects) {
			return remove ? savedObjects.remove(key) : savedObjects.get(key);
		}
	}

	public static Bitmap getSavedBitmap(String key, boolean remove) {
		return (Bitmap) getSavedObject(key, remove);
	}

	public static byte[] getSavedData(String key, boolean remove) {
		return (byte[]) getSavedObject(key, remove);
	}

	/**
	 * The first decode reads only the size, then the sample size doubles until both sides fit:
	 * 4000x3000 into 1024x1024 goes 1, 2 (2000x1500), 4 (1000x750), so 4 is used.
	 */
	public static Bitmap loadBitmapFromUri(Context context, Uri uri, int maxWidth, int maxHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
				options.inSampleSize *= 2;
			}
			in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The whole content is held in memory; any exception gives null.
	 */
	public static byte[] loadVideoDataFromUri(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
