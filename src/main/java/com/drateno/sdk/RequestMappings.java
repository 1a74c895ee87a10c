/*
 * Keeps a static, two-level lookup table built from a downloaded JSON resource. load fills the
 * table. The static getters take an SNS id and a request name and return that request's URL, or
 * the SNS-side key or extra argument for one parameter. Each getter returns null before load has
 * run or when either level has no entry.
 */
package com.drateno.sdk;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 来自下载的资源中的请求映射表
 */
final class RequestMappings {
	/**
	 * Keys are sns_id strings; each value is a HashMap from request name to RequestMapping.
	 */
	private static HashMap maps;

	static String getUrl (String snsId, String request) {
		String url = null;
		if (maps != null) {
			HashMap m = (HashMap)maps.get(snsId);
			if (m != null) {
				RequestMapping mapping = (RequestMapping)m.get(request);
				if (mapping != null)
					url = mapping.url;
			}
		}
		return url;
	}

	/**
	 * Returns null when the request or its yodo1Key entry is missing.
	 */
	static String getSnsKey (String snsId, String request, String yodo1Key) {
		String sns_key = null;
		if (maps != null) {
			HashMap m = (HashMap)maps.get(snsId);
			if (m != null) {
				RequestMapping mapping = (RequestMapping)m.get(request);
				if (mapping != null && mapping.maps.get(yodo1Key) != null)
					sns_key = (String)((HashMap)mapping.maps.get(yodo1Key)).get("sns_key");
			}
		}
		return sns_key;
	}

	static String getArg1 (String snsId, String request, String yodo1Key) {
		String arg1 = null;
		if (maps != null) {
			HashMap m = (HashMap)maps.get(snsId);
			if (m != null) {
				RequestMapping mapping = (RequestMapping)m.get(request);
				if (mapping != null && mapping.maps.get(yodo1Key) != null)
					arg1 = (String)((HashMap)mapping.maps.get(yodo1Key)).get("arg1");
			}
		}
		return arg1;
	}

	static boolean isLoaded () {
		return maps != null;
	}

	/**
	 * Replaces the whole table. A repeated sns_id, or a repeated request under one sns_id, keeps
	 * the last entry. The field is set before the loop, so isLoaded reports true from that point
	 * even if parsing throws partway through.
	 */
	static void load (final JSONObject data) {
		JSONArray m = data.optJSONArray("maps");
		maps = new HashMap();
		int n = m.length ();
		for (int i = 0; i < n; ++i) {
			JSONObject jobj = m.optJSONObject(i);
			String sns_id = jobj.optString("sns_id");
			HashMap	map = new HashMap ();
			JSONArray snsMaps = jobj.optJSONArray("maps");
			int num = snsMaps.length();
			for (int k = 0; k < num; ++k) {
				RequestMapping mapping = new RequestMapping ();
				mapping.parse(snsMaps.optJSONObject(k));
				map.put (mapping.request, mapping);
			}
			maps.put (sns_id, map);
		}
	}
}
