/*
 * Holds an API name with its last-modified time and turns both into a JSON object.
 */
package com.drateno.sdk;

import org.json.JSONObject;

final class ApiRecord {	
	String api;
	long lastModified;

	final JSONObject toJson () {
		JSONObject o = new JSONObject ();

		try {
			o.put("api", api);
			o.put("last_modified", lastModified);
		} catch (Exception e) {
			;
		}

		return o;
	}
}
