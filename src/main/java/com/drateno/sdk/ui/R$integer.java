/*
 * Ids of two integer resources. UIUtils.getResInt also returns such an id, not the integer value.
 */
package com.drateno.sdk.ui;

public final class R$integer {
	public static final int drateno_mg_cols=0x7f0a0000;
	public static final int drateno_mg_rows=0x7f0a0001;
}
