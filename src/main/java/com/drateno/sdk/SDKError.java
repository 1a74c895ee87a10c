/*
 * Extends SDKEvent with an HTTP status, message text, numeric code and request, plus the code
 * constants that errorCode takes. fromException builds an instance for an action and, if asked,
 * fills the message from the exception's stack trace.
 */
package com.drateno.sdk;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

public class SDKError extends SDKEvent {
	/**
	 * UNKNOWN_ERROR and GENERAL_EXCEPTION are both -1, so a code of -1 cannot tell them apart.
	 */
	public static final int		UNKNOWN_ERROR						= -1;
	public static final String	HTTP_STATUS							= "http_status";
	public static final String	ERROR_MESSAGE						= "error";
	public static final String	ERROR_CODE							= "error_code";
	public static final String	REQUEST								= "request";
	public static final int		GENERAL_EXCEPTION					= -1;
	/**
	 * Codes 0 to 21 name one failing operation each; together with 100 to 102 and 10001 to 10002
	 * they are all distinct, apart from the shared -1.
	 */
	public static final int		AUTHORIZE_FAILED					= 0;
	public static final int		GET_SNSAUTHORURL_FAILED				= 1;
	public static final int		UPDATE_STATUS_FAILED				= 2;
	public static final int		UPDATE_STATUS_WITHPIC_FAILED		= 3;
	public static final int		UPDATE_STATUE_WTHVIDEO_FAILED		= 4;
	public static final int		PACK_FAILED							= 5;
	public static final int		SEND_PACKEDDATA_FAILED				= 6;
	public static final int		FORMAT_RESPONSE_FAILED				= 7;
	public static final int		GET_USERINFO_FAILED					= 8;
	public static final int		GET_FRIENDS_FAILED					= 9;
	public static final int		GET_FOLLOWERS_FAILED				= 10;
	public static final int		LIKE_FAILED							= 11;
	public static final int		GET_LIKECOUNTS_FAILED				= 12;
	public static final int		CREATE_FRIENDSHIPS_FAILED			= 13;
	public static final int		GET_APP_SNSACCOUNTS_FAILED			= 14;
	public static final int		GET_SNSINFOS_FAILED					= 15;
	public static final int		SHOW_FRIENDSHIPS_FAILED				= 16;
	public static final int		GET_DRATENO_SNSACCOUNTS_FAILED		= 17;
	public static final int		GET_MOREGAMES_FAILED				= 18;

	public static final int		GET_APPVERSION_INFO_FAILED			= 19;

	public static final int		CHECK_CONFIG_CHANGES_FAILED			= 20;

	public static final int		GET_SNS_KEYSMAP_ERROR				= 21;
	
	public static final int		INTERNALERROR_IMAGESIZE_OUTOFLIMIT	= 10001;
	/**
	 * ERRORCODE_NETWORK_ERROR is 10002 while ERROR_NETWORKERROR is 102, so the two names are not
	 * interchangeable.
	 */
	public static final int		ERRORCODE_NETWORK_ERROR				= 10002;

	public static final int		ERROR_API_UNAUTHORIZED				= 100;

	public static final int		ERROR_SNS_UNAUTHORIZED				= 101;
	
	public static final int		ERROR_NETWORKERROR					= 102;

	public int					httpStatus;

	public String				error;

	public int					errorCode;

	public String				request;

	/**
	 * Package-private, so code outside com.drateno.sdk cannot construct an instance directly;
	 * action is handed to SDKEvent.
	 */
	SDKError(int action) {
		super(action);
	}

	/**
	 * error is set only when printStack is true and stays null otherwise; httpStatus and request
	 * are not set here and keep 0 and null.
	 */
	final static SDKError fromException(int action, int errorCode,
			Exception e, boolean printStack) {
		SDKError error = new SDKError(action);
		if (printStack) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(bos));
			error.error = new String(bos.toByteArray());
		}
		error.errorCode = errorCode;
		return error;
	}
}
