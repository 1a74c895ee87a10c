/*
 * Writes verbose messages and failed assertions to the Android log under one tag; doAssert only
 * logs and never throws.
 */
package com.drateno.TowerBloxxNY;

import android.util.Log;

public class Debugger {
	private static final String TAG = "TowerBloxxNY";

	public static void verbose(String text) {
		Log.v(TAG, text);
	}

	public static void doAssert(boolean condition, String text) {
		if (!condition) {
			Log.e(TAG, text);
		}
	}
}
