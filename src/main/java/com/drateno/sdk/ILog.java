/*
 * Constant interface: implementers see two compile-time boolean flags and a set of api name
 * strings without qualifying them.
 */
package com.drateno.sdk;

public interface ILog {
	/**
	 * Being compile-time constants, these flags are inlined into each class that reads them, so
	 * changing one takes effect only after those classes are recompiled.
	 */
	static final boolean LOG_ON = false;
	static final boolean ENABLE_OUTPUT = true;

	/**
	 * Match on the string values rather than the field names, because they differ, for example
	 * API_GET_YODO1SNSACCOUNTS holds api.get_drateno_sns.
	 */
	static final String API_AUTH = "api.auth";
	static final String API_SNSAUTH = "api.sns_auth";
	static final String API_GETSNSINFORS = "api.list_sns";
	static final String API_UPDATESTATUS = "api.update_status";
	static final String API_UPDATESTATUS_WITHPIC = "api.update_status_with_pic";
	static final String API_UPDATESTATUS_WITHVIDEO = "api.updatestatus_with_video";
	static final String API_SENDPACKEDDATA = "api.send_packeddata";
	static final String API_PACKDATA = "api.pack";
	static final String API_UISERINFO = "api.userinfo";
	static final String API_FORMATRESPONSE = "api.format_response";
	static final String API_LIKE = "api.like";
	static final String API_LIKECOUNTS = "api.like_counts";
	static final String API_SHOW_FRIENDSHIPS = "api.show_friendships";
	static final String API_FOLLOW = "api.follow";
	static final String API_FOLLWERS = "api.followers";
	static final String API_FRIENDS = "api.friends";
	static final String API_OFFICIALSNS = "api.app_sns";
	static final String API_CHECK_CONFIG_CHANGES = "api.check_config_changes";
	static final String API_GET_SNS_KEYSMAP = "api.sns_keysmap";
	static final String API_GET_APPVERSION_INFO = "api.get_appversion_info";
	static final String API_GET_MOREGAMES = "api.get_moregames";
	static final String API_GET_YODO1SNSACCOUNTS = "api.get_drateno_sns";
}
