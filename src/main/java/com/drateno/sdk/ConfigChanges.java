/*
 * Tracks a last-modified time per api name so callers can tell whether that api's data changed
 * since the last saved check. fromJSONArray and toJSONArray convert between an "updates" JSON
 * array and a HashMap of ApiRecord keyed by api. loadSavedConfig fills previousConfig from the
 * response cached under DATA_CONFIG_CHANGES, and setConfig supplies the fresh map. needUpdate
 * compares the two maps, and saveConfig stores the fresh map so the next load reads it as the
 * previous one.
 */
package com.drateno.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigChanges {
	/**
	 * Both maps hold ApiRecord values keyed by api name; only config is written by saveConfig.
	 */
	private HashMap config;
	private HashMap previousConfig;

	/**
	 * Returns null for a null array. A repeated api name keeps the later entry, and a missing
	 * last_modified becomes 0 through optLong.
	 */
	public static HashMap fromJSONArray(JSONArray array) {
		HashMap map = null;
		if (array != null) {
			map = new HashMap();
			int l = array.length();
			for (int i = 0; i < l; i++) {
				ApiRecord record = new ApiRecord();
				JSONObject json = array.optJSONObject(i);
				record.api = json.optString("api");
				record.lastModified = json.optLong("last_modified");
				map.put(record.api, record);
			}
		}
		return map;
	}

	/**
	 * Returns null for a null map. Array order follows HashMap iteration, not insertion, and any
	 * value that is not an ApiRecord throws ClassCastException.
	 */
	public static JSONArray toJSONArray(HashMap map) {
		JSONArray array = null;
		if (map != null) {
			array = new JSONArray();
			Collection values = map.values();
			for (Iterator it = values.iterator(); it.hasNext();) {
				JSONObject json = ((ApiRecord)it.next()).toJson();
				try {
					array.put(json);
				} catch (Exception e) {
				}
			}
		}
		return array;
	}

	/**
	 * Returns true only when a saved string exists and parses with an updates array; on any
	 * failure previousConfig keeps its earlier value.
	 */
	public boolean loadSavedConfig(Context context) {
		boolean result = false;
		String json = SDKUtils.loadSavedResponse(context,
				SDKDataCache.DATA_CONFIG_CHANGES);
		if (json != null) {
			try {
				JSONObject object = new JSONObject(json);
				JSONArray array = object.getJSONArray("updates");
				previousConfig = fromJSONArray(array);
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Stays true while either map is unset. Example: current 200 against previous 150 gives true,
	 * while 150 against 150 gives false.
	 */
	public boolean needUpdate(String api) {
		boolean result = true;
		if (config != null && previousConfig != null) {
			ApiRecord currentRecord = (ApiRecord) config.get(api);
			ApiRecord prevRecord = (ApiRecord) previousConfig.get(api);
			// A key missing from either map counts as needing an update.
			result = currentRecord == null || prevRecord == null
					|| currentRecord.lastModified > prevRecord.lastModified;
		}
		return result;
	}

	/**
	 * Saves {"updates": [...]} and returns true whenever config is set; a null config saves
	 * nothing and returns false.
	 */
	public boolean saveConfig(Context context) {
		boolean result = false;
		if (config != null) {
			JSONArray array = toJSONArray(config);
			JSONObject object = new JSONObject();
			try {
				Log.v("ConfigChanges", "saveConfig,array = "
						+ array);
				object.put("updates", array);
			} catch (Exception e) {
			}
			SDKUtils.saveResponse(context, SDKDataCache.DATA_CONFIG_CHANGES,
					object.toString());
			result = true;
		}
		return result;
	}

	public void setConfig(HashMap config) {
		this.config = config;
	}

	public void setPrevConfig(HashMap config) {
		previousConfig = config;
	}
}
