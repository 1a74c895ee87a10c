/*
 * Names of the JSON fields and request parameters exchanged with the server, kept as constants so
 * that messages are built and parsed with identical spellings. SDKInitService reads the saved
 * authorization response through KEY_ACCESSTOKEN and KEY_EXPIRATION, and the cached SNS and
 * more-games responses through KEY_SNS and KEY_GAMES.
 */
package com.drateno.sdk;

/**
 * An interface defines keys used when communicate with server.
 * 
 */
public interface SDKKeys {
    /** common keys */
    public static final String KEY_ACCESSTOKEN = "access_token";
    /**
     * SDKInitService reads this with optLong and compares it with System.currentTimeMillis, so an
     * absent value counts as expired.
     */
    public static final String KEY_EXPIRATION = "expiration";

    /**
     * Same spellings as SDKInitService.EXTRA_APPKEY and EXTRA_APPSECRET, the intent extras that
     * carry these values.
     */
    public static final String KEY_APPKEY = "app_key";
    public static final String KEY_APPSECRET = "app_secret";

    public static final String KEY_TOKEN = "token";
    public static final String KEY_SESSION = "session";
    
    public static final String KEY_ID = "id";
    public static final String KEY_UID = "uid";
    /**
     * sns_id selects a network, and sns_access_token is distinct from the SDK's own access_token
     * above.
     */
    public static final String KEY_SNSID = "sns_id";
    public static final String KEY_SNSKEY = "sns_key";
    public static final String KEY_YODO1KEY = "drateno_key";
    public static final String KEY_SNSACCESSTOKEN = "sns_access_token";

    public static final String KEY_ARG1 = "arg1";
    public static final String KEY_MAPS = "maps";
    public static final String KEY_USERS = "users";
    public static final String KEY_STATUS = "status";
    public static final String KEY_ACTION = "action";
    public static final String KEY_RESPONSE = "response";
    public static final String KEY_REQUEST = "request";
    public static final String KEY_COUNT = "count";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_INCLUDEENTITIES = "include_entities";
    public static final String KEY_UPDATES = "updates";
    public static final String KEY_ACCOUNTS = "accounts";

    public static final String KEY_SOURCE = "source";
    /**
     * Source and target are each given as an id or a screen name; error codes 40020 and 40021
     * report when both members of a pair are missing.
     */
    public static final String KEY_SOURCE_ID = "source_id";
    public static final String KEY_SOURCE_SCREENNAME = "source_screen_name";
    public static final String KEY_TARGET = "target";
    public static final String KEY_TARGET_ID = "target_id";
    public static final String KEY_TARGET_SCREENNAME = "target_screen_name";

    public static final String KEY_LIKESCOUNT = "likes_count";

    public static final String KEY_PIC = "pic";
    public static final String KEY_VIDEO = "video";

    /** basic keys */
    public static final String KEY_MEDIATYPE = "media_type";
    public static final String KEY_MIME = "mime";

    /** base64 encoding type keys */
    public static final String KEY_CONTENTTYPE = "content_type";
    public static final String KEY_BINARYPLACEHOLDER = "binary_placeholder";

    /** batchops */
    public static final String KEY_API = "api";
    public static final String KEY_CLIENTID = "client_id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";
    public static final String KEY_PACKEDDATA = "packed_data";
    
    /** pagination */
    public static final String KEY_CURSOR = "cursor";
    /**
     * Cursor keys for paging through list results.
     */
    public static final String KEY_NEXTCURSOR = "next_cursor";
    public static final String KEY_PREVIOUSCURSOR = "previous_cursor";

    public static final String KEY_TOTALNUMBER = "total_number";
    
    /** followship related */
    public static final String KEY_FOLLOWING = "following";
    public static final String KEY_FOLLOWED_BY = "followed_by";    

    /** update version */
    public static final String KEY_LAT = "lat";
    public static final String KEY_LONG = "long";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_LINK = "link";
    public static final String KEY_FIELDS = "fields";
    
    /** sns Infos related **/
    public static final String KEY_SNS = "sns";
    /**
     * sns_infos is also the key under which SDKInitService caches the raw SNS list response.
     */
    public static final String KEY_SNSINFOS = "sns_infos";
    public static final String KEY_LANG = "lang";

    /** drateno sns accounts related **/
    public static final String KEY_LAST_MODIFIED = "last_modified";
    
    /** moregames */
    public static final String KEY_GAMES = "games";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_TITLE = "title";    
    public static final String KEY_URL = "url";
    
    /** video */
    public static final String KEY_TEXT = "text";
    public static final String KEY_NEEDURLENCODING = "need_urlencoding";    
}
