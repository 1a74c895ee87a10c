/*
 * Maps each string name to an int id for Context.getString or Resources.getString. The 41 fields
 * fill 2131099648 to 2131099688 with no gaps.
 */
package com.drateno.sdk;

/**
 * String resource ids, sorted by name. Their values follow the order of declaration, so they are
 * not in sequence. Some names keep their misspellings, such as drateno_upgrage and
 * drateno_version_udpate, and any renaming must happen in the resource file and in every use
 * together. Patterns such as drateno_shareto_pattern are format strings.
 */
public final class R$string {
	public static final int drateno_add=									2131099655;
	public static final int drateno_already_post=							2131099663;
	public static final int drateno_at=									2131099658;
	public static final int drateno_auth=									2131099674;
	public static final int drateno_auth_expire_pattern=					2131099669;
	public static final int drateno_auth_failed=							2131099685;
	public static final int drateno_auth_setting=							2131099673;
	public static final int drateno_back=									2131099651;
	public static final int drateno_cancel=								2131099654;
	public static final int drateno_cancel_auth_warning=					2131099672;
	public static final int drateno_connection_failed=					2131099686;
	public static final int drateno_continue=								2131099652;
	public static final int drateno_delete=								2131099656;
	public static final int drateno_delete_user_warning=					2131099667;
	public static final int drateno_download=								2131099677;
	public static final int drateno_empty=								2131099662;
	public static final int drateno_exit=									2131099683;
	public static final int drateno_finish=								2131099653;
	public static final int drateno_follow=								2131099657;
	public static final int drateno_follow_game=							2131099671;
	/**
	 * offical is another kept misspelling; the field name and the resource name have to change
	 * together.
	 */
	public static final int drateno_follow_offical_account=				2131099668;
	public static final int drateno_follow_drateno=							2131099670;
	public static final int drateno_games=								2131099679;
	public static final int drateno_imagesize_out_of_limit=				2131099688;
	public static final int drateno_loading_userinfo=						2131099664;
	public static final int drateno_moregames=							2131099678;
	public static final int drateno_network_error=						2131099676;
	public static final int drateno_newest_version_already_installed=		2131099684;
	/**
	 * drateno_ok holds the lowest string id, 2131099648, and drateno_imagesize_out_of_limit holds
	 * the highest, 2131099688.
	 */
	public static final int drateno_ok=									2131099648;
	public static final int drateno_post=									2131099649;
	public static final int drateno_share=								2131099660;
	public static final int drateno_share_failed=							2131099675;
	public static final int drateno_share_title=							2131099650;
	public static final int drateno_shareto=								2131099659;
	public static final int drateno_shareto_pattern=						2131099661;
	public static final int drateno_update_status_success=				2131099665;
	public static final int drateno_update_video_success=					2131099666;
	public static final int drateno_upgrage=								2131099682;
	/**
	 * The two version update strings are consecutive, 2131099680 and 2131099681, and
	 * drateno_upgrage follows at 2131099682.
	 */
	public static final int drateno_version_udpate=						2131099680;
	public static final int drateno_version_udpate_force=					2131099681;
	public static final int drateno_video_preview_failed=					2131099687;
}
