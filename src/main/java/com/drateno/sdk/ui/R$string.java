/*
 * Forty-one string id constants fill 0x7f060000 to 0x7f060028, each value used once.
 * UIUtils.getResString looks strings up by name, and Context.getString throws
 * Resources.NotFoundException when that lookup gives 0, so a name missing from the packaged
 * resources fails there and not at these constants.
 */
package com.drateno.sdk.ui;

public final class R$string {
    /**
     * From here through drateno_auth the ids follow declaration order, 0x7f060000 to 0x7f06001a.
     */
    public final static int drateno_ok = 0x7f060000;
    public final static int drateno_post = 0x7f060001;
    public final static int drateno_share_title = 0x7f060002;
    public final static int drateno_back = 0x7f060003;
    public final static int drateno_continue = 0x7f060004;
    public final static int drateno_finish = 0x7f060005;
    public final static int drateno_cancel = 0x7f060006;
    public final static int drateno_add = 0x7f060007;
    public final static int drateno_delete = 0x7f060008;
    public final static int drateno_follow = 0x7f060009;
    public final static int drateno_at = 0x7f06000a;
    public final static int drateno_shareto = 0x7f06000b;
    public final static int drateno_share = 0x7f06000c;
    public final static int drateno_shareto_pattern = 0x7f06000d;
    public final static int drateno_empty = 0x7f06000e;
    public final static int drateno_already_post = 0x7f06000f;
    public final static int drateno_loading_userinfo = 0x7f060010;
    public final static int drateno_update_status_success = 0x7f060011;
    public final static int drateno_update_video_success = 0x7f060012;
    public final static int drateno_delete_user_warning = 0x7f060013;
    public final static int drateno_follow_offical_account = 0x7f060014;
    public final static int drateno_auth_expire_pattern = 0x7f060015;
    public final static int drateno_follow_drateno = 0x7f060016;
    public final static int drateno_follow_game = 0x7f060017;
    public final static int drateno_cancel_auth_warning = 0x7f060018;
    public final static int drateno_auth_setting = 0x7f060019;
    public final static int drateno_auth = 0x7f06001a;
    /**
     * After that run the order breaks: these three take 0x7f06001d, 0x7f06001c and 0x7f06001b, and
     * drateno_auth_failed below takes 0x7f060025.
     */
    public final static int drateno_download = 0x7f06001d;
    public final static int drateno_network_error = 0x7f06001c;
    public final static int drateno_share_failed = 0x7f06001b;
    public final static int drateno_auth_failed = 0x7f060025;
    public final static int drateno_games = 0x7f06001f;
	public final static int drateno_moregames = 0x7f06001e;
	public final static int drateno_version_udpate = 0x7f060020;
	public final static int drateno_version_udpate_force = 0x7f060021;
	public final static int drateno_newest_version_already_installed = 0x7f060024;
	public final static int drateno_exit = 0x7f060023;
	public final static int drateno_upgrage = 0x7f060022;
	public final static int drateno_connection_failed = 0x7f060026;
	public final static int drateno_video_preview_failed = 0x7f060027;
	/**
	 * This is the highest id, so the next unused string id is 0x7f060029.
	 */
	public final static int drateno_imagesize_out_of_limit = 0x7f060028;
}
