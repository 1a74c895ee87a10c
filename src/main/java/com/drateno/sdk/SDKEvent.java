package com.drateno.sdk;

/**
 * A class which implements this interface contains several events which may be emitted while the user interacts with
 * the SNS application.
 * 
 * @see SDKManager
 */
public class SDKEvent {

    /* ---- Begin Application initial ---- */
    /**
     * event fired When the user authorize the application successfully,
     * <p>
     * we will get a {@code access_token} to the accessToken param in JSONObject
     * 
     * </p>
     */
    public static final int AUTHORIZE_SUCCESS = 0;
    
    /**
     * event fired When check config changes successfully
     */
    public static final int CHECK_CONFIG_CHANGES_SUCCESS = 20;

    /** User interact with the get sns authorize url */
    public static final int GET_SNSAUTHORURL_SUCCESS = 1;
    /* ---- End Application initial ---- */

    /* ---- Begin SNS Update ---- */
    /** User interact with the update status */
    public static final int UPDATE_STATUS_SUCCESS = 2;

    /** User interact with the update status with picture */
    public static final int UPDATE_STATUS_WITHPIC_SUCCESS = 3;

    /** User interact with the update status with video */
    public static final int UPDATE_STATUE_WTHVIDEO_SUCCESS = 4;

    /**
     * No javadoc is given; a listener should treat this like the other success codes and read its
     * payload from rawData or processdData.
     */
    public static final int PACK_SUCCESS = 5;
    
    public static final int SEND_PACKEDDATA_SUCCESS = 6;

    public static final int FORMAT_RESPONSE_SUCCESS = 7;

    /** SNS Update User Info */
    public static final int GET_USERINFO_SUCCESS = 8;

    /** SNS Update User Friends */
    public static final int GET_FRIENDS_SUCCESS = 9;

    /** SNS Update User Followers */
    public static final int GET_FOLLOWERS_SUCCESS = 10;

    /** SNS Update Status LikeCounts Can Set SNS Id */
    public static final int GET_LIKECOUNTS_SUCCESS = 12;

    /** Favorite an Status. */
    public static final int LIKE_SUCCESS = 11;

    /**
     * Follows the user specified in the ID parameter for the authenticated user.
     */
    public static final int CREATE_FRIENDSHIPS_SUCCESS = 13;
    
    /** Get App Sns Accounts*/
    public static final int GET_APP_SNSACCOUNTS_SUCCESS = 14;   

    /** Get Sns Infos */
    public static final int GET_SNSINFOS_SUCCESS = 15;

    /**
     * Returns detailed information about the relationship between two users.
     */
    public static final int SHOW_FRIENDSHIPS_SUCCESS = 16;
    
    /** Get Drateno Sns Accounts*/
    public static final int GET_DRATENO_SNSACCOUNTS_SUCCESS = 17;  
    
    /** Get MoreGames*/
    public static final int GET_MOREGAMES_SUCCESS = 18; 
    
    /** Get AppVersion Info*/
    public static final int GET_APPVERSION_INFO_SUCCESS = 19;
    
    /** Get Sns Keys Map*/
    public static final int GET_SNS_KEYSMAP_SUCCESS = 21;

    /* ---- End SNS Update ---- */

    public int what;
    /**
     * Event fired when somethings happen
     * 
     * @param what {@link #what}
     */
    SDKEvent(int what) {
        // Codes are not in declaration order and 20 sits apart from the rest, so a new code must
        // be checked against every existing value to stay unique.
        this.what = what;
    }
    
    /**
     * arg1, arg2 and snsId are public and unset by the constructor, so they read as 0 or null
     * unless the sender fills them.
     */
    public int arg1;
    
    public int arg2;
    
    public String snsId;
    
    /**
     * rawData is the unparsed reply that SDKInitService persists with toString(); processdData is
     * the parsed form it casts per event.
     */
    public Object rawData;
    
    public Object processdData;
}
