/*
 * Holds one social network access token (network id, user id and token string) and converts it to
 * and from database rows and callback URIs. createFromCursor reads the same column names that
 * toContentValues writes, so a row saved with toContentValues can be read back with
 * createFromCursor.
 */
package com.drateno.sns;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class SNSAccessToken {
    public String snsId;
    public String uid;
    public String token;

    public static SNSAccessToken createFromCursor(Cursor cur) {
        SNSAccessToken token = new SNSAccessToken();
        token.snsId = cur.getString(cur.getColumnIndex("sns_id"));
        token.token = cur.getString(cur.getColumnIndex("access_token"));
        token.uid = cur.getString(cur.getColumnIndex("uid"));
        return token;
    }


    /**
     * If a query parameter is missing from the URI, its field is left null.
     */
    public static SNSAccessToken createFromUri(Uri data) {
        SNSAccessToken token = new SNSAccessToken();
        token.token = data.getQueryParameter("access_token");
        token.uid = data.getQueryParameter("uid");
        token.snsId = data.getQueryParameter("sns_id");
        return token;
    }

    public ContentValues toContentValues() {
        ContentValues cvs = new ContentValues();
        cvs.put("sns_id", snsId);
        cvs.put("uid", uid);
        cvs.put("access_token", token);
        return cvs;
    }

}
