/*
 * Ids of the two animation resources, 0x7f040000 and 0x7f040001.
 */
package com.drateno.sdk.ui;

public final class R$anim {
	public static final int drateno_zoom_in=0x7f040000;
	public static final int drateno_zoom_out=0x7f040001;
	}
