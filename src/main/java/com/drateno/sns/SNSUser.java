/*
 * Models a social network user profile and converts it between JSON text, JSONObject and a
 * readable string. createFromJSON(String) parses the text and hands off to
 * createFromJSON(JSONObject), which creates an instance and calls parse. toJSON writes the same
 * keys that parse reads, so a user survives a round trip through JSON. The icon bitmap is never
 * serialized.
 */
package com.drateno.sns;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class SNSUser {

    /**
     * gender holds one of these codes. parse yields GENDER_UNSET when the key is missing, because
     * optInt defaults to 0.
     */
    public static final int GENDER_UNSET = 0;

    public static final int GENDER_MALE = 1;

    public static final int GENDER_FEMALE = 2;

    public static final String UID = "uid";

    public static final String NAME = "name";

    public static final String SCREENNAME = "screen_name";

    public static final String DESCRIPTION = "description";

    public static final String GENDER = "gender";

    public static final String PROFILE_IMAGE_URL = "profile_image_url";

    public static final String FRIENDS_COUNT = "friends_count";

    public static final String FOLLOWERS_COUNT = "followers_count";

    public static final String STATUSES_COUNT = "statuses_count";

    public static final String FAVOURITES_COUNT = "favourites_count";

    public static final String TAG = "SNSUser";

    public String snsId;

    public String uid;

    public String name;

    public String screenName;

    public String description;

    public int gender;

    public String profileImageUrl;

    public int friendsCount;

    public int followersCount;

    public int statusCount;

    public int favoritesCount;

    public Bitmap icon;

    /**
     * Returns null when the text is not a valid JSON object, because the exception is swallowed
     * before user is assigned.
     */
    public static SNSUser createFromJSON(String json) {
        SNSUser user = null;
        try {
            JSONObject jo = new JSONObject(json);
            user = SNSUser.createFromJSON(jo);
        } catch (Exception e) {
        }
        return user;
    }

    /**
     * @param src JSON to be parsed.
     * @return created instance of SNSUser.
     */
    public static SNSUser createFromJSON(JSONObject src) {
        SNSUser user = new SNSUser();
        user.parse(src);
        return user;
    }

    /**
     * Parse fields from source <code>JSONObject</code>
     *
     * @param src JSON object to be parsed.
     */
    public void parse(JSONObject src) {
        // Every field uses an opt getter, so a missing key never throws. A missing string becomes
        // empty rather than null, and a missing count becomes 0; for example, an object with only
        // uid yields an empty name and friendsCount 0.
        snsId = src.optString("sns_id");
        uid = src.optString("uid");
        name = src.optString("name");
        screenName = src.optString("screen_name");
        description = src.optString("description");
        gender = src.optInt("gender");
        profileImageUrl = src.optString("profile_image_url");
        friendsCount = src.optInt("friends_count");
        followersCount = src.optInt("followers_count");
        statusCount = src.optInt("statuses_count");
        favoritesCount = src.optInt("favourites_count");
    }

    /**
     * @return JSON representation of the user.
     */
    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();

        // Fields that are null are not stored by put, so their keys are absent from the result
        // instead of holding a null value.
        try {
            jo.put("sns_id", snsId);
            jo.put("uid", uid);
            jo.put("name", name);
            jo.put("screen_name", screenName);
            jo.put("description", description);
            jo.put("gender", gender);
            jo.put("profile_image_url", profileImageUrl);
            jo.put("friends_count", friendsCount);
            jo.put("followers_count", followersCount);
            jo.put("statuses_count", statusCount);
            jo.put("favourites_count", favoritesCount);
        } catch (Exception e) {
        }

        return jo;
    }

    @Override
    public String toString() {
        // Multi-line debug text listing each field. Unlike toJSON, it prints null fields as the
        // word null.
        return "{"
                + "\nsns_id:" + snsId
                + "\nuid:" + uid
                + "\nname:" + name
                + "\nscreen_name:" + screenName
                + "\ndescription:" + description
                + "\ngender:" + gender
                + "\nprofile_image_url:" + profileImageUrl
                + "\nfriends_count:" + friendsCount
                + "\nfollowers_count:" + followersCount
                + "\nstatuses_count:" + statusCount
                + "\nfavourites_count:" + favoritesCount
                + "\n}";
    }
}
