/*
 * Ids of the drateno zoom in and zoom out animation resources.
 */
package com.drateno.sdk;

public final class R$anim {
	public static final int drateno_zoom_in=		2130968576;
	public static final int drateno_zoom_out=		2130968577;
}
