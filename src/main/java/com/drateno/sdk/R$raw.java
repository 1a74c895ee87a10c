package com.drateno.sdk;

/**
 * Raw resource id of the splash logo file.
 */
public final class R$raw {
	public static final int splashlogo=		2131034112;
}
