/*
 * Integer identifiers for 41 string resources, running consecutively from 0x7f060000 to 0x7f060028
 * in declaration order; each constant is a key for looking up text, not the text itself.
 */
package com.drateno.TowerBloxxNY;

public final class R$string {
	public static final int drateno_ok=0x7f060000;
	public static final int drateno_post=0x7f060001;
	public static final int drateno_share_title=0x7f060002;
	public static final int drateno_back=0x7f060003;
	public static final int drateno_continue=0x7f060004;
	public static final int drateno_finish=0x7f060005;
	public static final int drateno_cancel=0x7f060006;
	public static final int drateno_add=0x7f060007;
	public static final int drateno_delete=0x7f060008;
	public static final int drateno_follow=0x7f060009;
	public static final int drateno_at=0x7f06000a;
	public static final int drateno_shareto=0x7f06000b;
	public static final int drateno_share=0x7f06000c;
	public static final int drateno_shareto_pattern=0x7f06000d;
	public static final int drateno_empty=0x7f06000e;
	public static final int drateno_already_post=0x7f06000f;
	public static final int drateno_loading_userinfo=0x7f060010;
	public static final int drateno_update_status_success=0x7f060011;
	public static final int drateno_update_video_success=0x7f060012;
	public static final int drateno_delete_user_warning=0x7f060013;
	public static final int drateno_follow_offical_account=0x7f060014;
	public static final int drateno_auth_expire_pattern=0x7f060015;
	public static final int drateno_follow_drateno=0x7f060016;
	public static final int drateno_follow_game=0x7f060017;
	public static final int drateno_cancel_auth_warning=0x7f060018;
	public static final int drateno_auth_setting=0x7f060019;
	/**
	 * drateno_auth (0x7f06001a) shares its name with R$layout.drateno_auth (0x7f030004), but the
	 * two are different identifiers in different classes, so one cannot stand in for the other.
	 */
	public static final int drateno_auth=0x7f06001a;
	public static final int drateno_share_failed=0x7f06001b;
	public static final int drateno_network_error=0x7f06001c;
	public static final int drateno_download=0x7f06001d;
	/**
	 * Likewise drateno_moregames here is 0x7f06001e while R$layout.drateno_moregames is
	 * 0x7f030007.
	 */
	public static final int drateno_moregames=0x7f06001e;
	public static final int drateno_games=0x7f06001f;
	/**
	 * drateno_version_udpate and drateno_version_udpate_force are two distinct identifiers,
	 * 0x7f060020 and 0x7f060021, and code must refer to them by these exact names.
	 */
	public static final int drateno_version_udpate=0x7f060020;
	public static final int drateno_version_udpate_force=0x7f060021;
	public static final int drateno_upgrage=0x7f060022;
	public static final int drateno_exit=0x7f060023;
	public static final int drateno_newest_version_already_installed=0x7f060024;
	public static final int drateno_auth_failed=0x7f060025;
	public static final int drateno_connection_failed=0x7f060026;
	public static final int drateno_video_preview_failed=0x7f060027;
	/**
	 * Last entry: 0x7f060028 is index 40 counting from 0x7f060000, which gives the 41 identifiers
	 * in this class.
	 */
	public static final int drateno_imagesize_out_of_limit=0x7f060028;
}
