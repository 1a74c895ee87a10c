/*
 * Integer error codes used across the SDK, grouped by numeric band: 10002 and 10003 cover network
 * and image-size failures, 400xx missing parameters, 401xx rejected app credentials, 403xx
 * authorization, quota and social-action refusals, and 404xx and 405xx an unknown API or HTTP
 * method. Error listeners recognize errors by these numbers, so each value must stay distinct and
 * unchanged.
 */
package com.drateno.sdk;

/**
 * An interface defines error codes.
 * 
 */
public interface SDKErrorCode {
    /**
     * These two sit outside the 4xxxx bands used by every other code in this interface.
     */
    public static final int IMAGESIZE_OUT_OF_LIMIT = 10003;
    public static final int NETWORK_ERROR = 10002;

    /** user errors */
    public static final int MISSED_PARAM_APPKEY = 40001;
    public static final int MISSED_PARAM_APPSECRET = 40002;
    public static final int MISSED_PARAM_SNSID = 40003;
    public static final int MISSED_PARAM_ACCESSTOKEN = 40004;
    public static final int MISSED_PARAM_STATUS = 40005;
    public static final int MISSED_PARAM_CONTENT = 40007;
    public static final int MISSED_PARAM_PIC = 40009;
    public static final int MISSED_PARAM_VIDEO = 40010;
    public static final int MISSED_PARAM_MEDIATYPE = 40011;
    public static final int MISSED_PARAM_MIME = 40012;
    public static final int MISSED_PARAM_TYPE = 40018;
    public static final int MISSED_PARAM_CLIENTID = 40019;     
    
    public static final int CONTENTTYPE_MULTIPART_NEEDED = 40017;

    /**
     * Rejected credentials use the 401xx band, in the same order as their missing-parameter
     * counterparts 40001, 40002 and 40019.
     */
    public static final int INVALID_APPKEY = 40101;
    public static final int INVALID_APPSECRET = 40102;
    public static final int INVALID_CLIENTID = 40103;

    public static final int AUTH_FAILED = 40301;
    public static final int USER_REQUETS_OUT_OF_LIMIT = 40302;
    public static final int IP_REQUETS_OUT_OF_LIMIT = 40303;
    public static final int INVALID_SNSID = 40304;
    public static final int INVALID_ACCESSTOKEN = 40305;
    public static final int SNS_ACCESSTOKEN_EXPIRED = 40306;
    public static final int INVALID_SNS_ACCESSTOKEN = 40307;
    public static final int USER_NOT_EXISTS = 40308;
    public static final int TEXT_TOO_LONG = 40309;  
    public static final int CONTENT_REPEAT = 40311;  

    public static final int ALREADY_FOLLOWED = 40312;       
    public static final int SELF_FOLLOW_NOT_ALLOWED = 40313;       
    public static final int ALREADY_LIKE = 40314;    
    /**
     * Numbered 40310, so it fills the gap between TEXT_TOO_LONG and CONTENT_REPEAT even though it
     * is declared after the follow and like codes.
     */
    public static final int ACTION_NOT_SUPPORTED = 40310;

    public static final int REQUEST_API_NOTFOUND = 40401;

    public static final int HTTP_METHOD_NOT_ALLOWED = 40501;

    /** sns errors */
    public static final int SNS_ERROR = 40000;

    /**
     * Shares the 400xx band with the generic SNS_ERROR value 40000, which sits just below every
     * missing-parameter code.
     */
    public static final int MISSED_PARAM_SNS_ACCESSTOKEN = 40016;

    public static final int MISSED_PARAM_UID_OR_SCREENNAME = 40015;

    /**
     * String 是 消息者uid，与source_screen_name不能同时为空   
	 * String 是 消息者screen_name，与source_uid不能同时为空
     */
    public static final int MISSED_PARAM_SOURCEID_OR_SOURCESCREENNAME = 40020; 
    
    /**
     * String 是 被消息者uid，与target_screen_name不能同时为空   
	 * String 是 被消息者screen_name，与target_uid不能同时为空
     */
    public static final int MISSED_PARAM_TARGETID_OR_TARGETSCREENNAME = 40021;     
}
