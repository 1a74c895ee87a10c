/*
 * Id of the one raw resource, 0x7f050000.
 */
package com.drateno.sdk.ui;

public final class R$raw {
	public static final int splashlogo = 0x7f050000;
}
