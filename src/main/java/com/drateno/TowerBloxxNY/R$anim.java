/*
 * Integer identifiers for two animation resources, numbered consecutively under one prefix.
 */
package com.drateno.TowerBloxxNY;

public final class R$anim {
	public static final int drateno_zoom_in=0x7f040000;
	public static final int drateno_zoom_out=0x7f040001;
}
