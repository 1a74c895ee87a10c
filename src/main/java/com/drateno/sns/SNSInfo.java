/*
 * Describes one social network that content can be shared to: its id, display name, icon,
 * character limit and a bit mask of supported media types. parse fills the fields from a JSON
 * object, and isMediaTypeSupported tests the mask against the MEDIATYPE flags.
 */
package com.drateno.sns;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class SNSInfo {

    public static final String TAG = "SNSInfo";

    public static final boolean VERBOSE = true;

    /**
     * Each media type is a separate bit, so a mask of 3 means text and image.
     */
    public static final int MEDIATYPE_TEXT = 0x1 << 0;

    public static final int MEDIATYPE_IMAGE = 0x1 << 1;

    public static final int MEDIATYPE_VIDEO = 0x1 << 2;

    public static final String KEY_ID = "id";

    public static final String KEY_NAME = "name";

    public static final String KEY_ICONURL = "icon_url";

    public static final String KEY_SUPPORTEDMEDIATYPES = "supported_media";

    public static final String KEY_CHARSLIMIT = "chars_limit";

    public String id;

    public String name;

    public String iconUrl;

    private int supportedMediaTypes;

    public Bitmap icon;

    public int charsLimit;

    /**
     * Returns true if any bit of mediaType is set in the mask. With mask 3 (text and image),
     * MEDIATYPE_VIDEO (4) gives false, and passing 0 always gives false.
     */
    public boolean isMediaTypeSupported(int mediaType) {
        return (supportedMediaTypes & mediaType) != 0;
    }

    public void parse(JSONObject json) {
        // The fields are read in order with the throwing getters. If a key is missing or has the
        // wrong type, parsing stops at that key, and the fields not yet reached keep their earlier
        // values.
        try {
            id = json.getString(KEY_ID);
            name = json.getString(KEY_NAME);
            iconUrl = json.getString(KEY_ICONURL);
            supportedMediaTypes = json.getInt(KEY_SUPPORTEDMEDIATYPES);
            charsLimit = json.getInt(KEY_CHARSLIMIT);
        } catch (Exception e) {
        }
    }
}
