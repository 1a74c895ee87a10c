/*
 * Holds the single identifier of one raw resource, splashlogo.
 */
package com.drateno.TowerBloxxNY;

public final class R$raw {
	public static final int splashlogo=0x7f050000;
}
