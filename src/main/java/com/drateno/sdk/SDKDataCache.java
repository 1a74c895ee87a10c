/*
 * Names of the keys under which SDK responses are cached; ConfigChanges passes DATA_CONFIG_CHANGES
 * to SDKUtils.loadSavedResponse and SDKUtils.saveResponse.
 */
package com.drateno.sdk;

public class SDKDataCache {
	public static final String	DATA_ACCESS_TOKEN			= "access_token";
	public static final String	DATA_MOREGAMES				= "more_games";
	public static final String	DATA_APP_SNS_ACCOUNTS		= "drateno_app_accounts";
	public static final String	DATA_DRATENO_SNS_ACCOUNTS		= "drateno_sns_accounts";
	public static final String	DATA_APP_VERSION			= "app_version";
	public static final String	DATA_SNS_INFOS				= "sns_infos";
	public static final String	DATA_CONFIG_CHANGES			= "config_changes";
	public static final String	DATA_SNS_KEYSMAP			= "sns_keys_map";
	/**
	 * Unlike the other keys, these two end in an underscore, so using one bare and using it with a
	 * suffix appended address different entries.
	 */
	public static final String	DATA_FOLLOWING_DRATENO		= "following_drateno_";
	public static final String	DATA_FOLLOWING_GAME			= "following_game_";

}
