/*
 * Holds app version data read from a JSON object: the current and minimum version names and codes,
 * a description and a download link.
 */
package com.drateno.game;

import org.json.JSONObject;

public class GameVersionInfo {

	public String versionName;

	public int versionCode;

	public String minVersionName;

	public int minVersionCode;

	public String description;

	public String downloadUrl;

	public static final GameVersionInfo createFromJSON(JSONObject jsonobj) {
		GameVersionInfo ret = new GameVersionInfo();
		ret.parse(jsonobj);
		return ret;
	}

	/**
	 * Fields are read in order. If a key is missing or has the wrong type, the exception is
	 * swallowed, so that field and every later one keep their previous values (null or 0 on a new
	 * object).
	 */
	public void parse(JSONObject jsonobj) {
		try {
			versionName = jsonobj.getString("current_version_name");
			versionCode = jsonobj.getInt("current_version_code");
			minVersionName = jsonobj.getString("min_version_name");
			minVersionCode = jsonobj.getInt("min_version_code");
			description = jsonobj.getString("decription");
			downloadUrl = jsonobj.getString("download_url");
		} catch (Exception e) {

		}
	}
}
