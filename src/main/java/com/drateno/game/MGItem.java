/*
 * Represents one entry of a games list built from a JSON object. The factory keeps the source
 * object and copies its text fields and image URLs; the two bitmap fields are left for other code
 * to fill.
 */
package com.drateno.game;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MGItem {

	public final static String TITLE = "title";

	public final static String DESCRIPTION = "description";

	public final static String THUMBNAIL = "thumbnail";

	public final static String IMAGES = "images";

	public final static String LINK = "link";

	// Data
	public JSONObject data;

	public String title;

	public String description;

	public String thumbnailUrl;

	public Bitmap thumbnail;

	public Bitmap image;

	public ArrayList photosUrl;

	public String link;

	public static final MGItem createFromJSON(JSONObject jsonobj) {
		MGItem ret = new MGItem();
		ret.data = jsonobj;

		ret.title = jsonobj.optString(TITLE);
		ret.description = jsonobj.optString(DESCRIPTION);
		ret.thumbnailUrl = jsonobj.optString(THUMBNAIL);
		// optString yields an empty string for absent keys, so the text fields are never null.
		// photosUrl stays null unless the images key holds an array.
		JSONArray imagesArray = jsonobj.optJSONArray(IMAGES);
		if (imagesArray != null) {
			ret.photosUrl = new ArrayList();
			String url;
			for (int i = 0; i < imagesArray.length(); i++) {
				url = imagesArray.optString(i);
				ret.photosUrl.add(url);
			}
		}
		ret.link = jsonobj.optString(LINK);
		return ret;
	}
}
