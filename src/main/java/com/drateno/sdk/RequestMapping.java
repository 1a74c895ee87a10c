package com.drateno.sdk;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求参数映射
 */
final class RequestMapping {
	String request;
	String url;
	HashMap maps;

	/**
	 * Fills maps as drateno_key -> {drateno_key, sns_key, arg1}; a later entry with the same drateno_key
	 * replaces the earlier one.
	 */
	public final void parse (JSONObject obj) {
		request = obj.optString ("request");
		url = obj.optString ("url");
		maps = new HashMap ();
		JSONArray m = obj.optJSONArray("maps");
		int n = m.length();
		for (int i = 0; i < n; ++i) {
			HashMap map = new HashMap ();
			JSONObject jobj = m.optJSONObject(i);
			String drateno_key = jobj.optString("drateno_key");
			String sns_key = jobj.optString("sns_key");
			String arg1 = jobj.optString("arg1");
			map.put("drateno_key", drateno_key);
			map.put("sns_key", sns_key);
			// optString never returns null, so "arg1" is always stored, as "" when absent.
			if (arg1 != null)
				map.put("arg1", arg1);
			maps.put (drateno_key, map);
		}
	}
}
