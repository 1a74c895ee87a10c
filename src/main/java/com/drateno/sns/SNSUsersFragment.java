/*
 * Parses one page of a paged user list from JSON, keeping the paging cursors, the total count and
 * the raw JSON text that toString returns. Depending on the "fields" key, entries go either into
 * users as SNSUser objects or into fieldsData as raw values, and the other list stays null.
 */
package com.drateno.sns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SNSUsersFragment {

    public static final String TAG = "SNSUsersFragment";

    public String snsId;

    public int totalNumber;

    public int previousCursor;

    public int nextCursor;

    public ArrayList users;

    public ArrayList fieldsData;

    private String json;

    /**
     * @param src JSON to be parsed.
     * @return created SNSUsersFragment.
     */
    public static final SNSUsersFragment createFromJSON(JSONObject src) {
        SNSUsersFragment fragment = new SNSUsersFragment();
        fragment.json = src.toString();
        fragment.snsId = src.optString("sns_id");
        fragment.totalNumber = src.optInt("total_number");
        fragment.previousCursor = src.optInt("previous_cursor");
        fragment.nextCursor = src.optInt("next_cursor");
        JSONArray usersArray = src.optJSONArray("users");
        // A missing "fields" key yields null, so fields stays null and user objects are expected.
        String fieldsString = src.optString("fields", null);
        String[] fields = null;
        if (fieldsString != null) {
            fields = fieldsString.split(",");
        }
        JSONObject userObject = null;
        // User mode applies when fields is absent or names more than one field, as in "uid,name".
        // A single field such as "uid" switches to raw values. An empty string splits into one
        // element, so it also selects raw mode.
        boolean userMode = fields == null || fields.length > 1;
        if (userMode) {
            fragment.users = new ArrayList();
        } else {
            fragment.fieldsData = new ArrayList();
        }

        // A missing "users" array makes usersArray null and this loop is skipped.
        for (int i = 0, size = usersArray == null ? 0 : usersArray.length(); i < size; i++) {
            if (userMode) {
                userObject = usersArray.optJSONObject(i);
                SNSUser user = new SNSUser();
                user.parse(userObject);
                fragment.users.add(user);
            } else {
                // opt returns each entry as stored (string, number or nested object), so
                // fieldsData can hold mixed types.
                Object object = usersArray.opt(i);
                fragment.fieldsData.add(object);
            }
        }

        return fragment;
    }

    @Override
    public String toString() {
        return json;
    }
}
