package com.drateno.sdk;

/**
 * Integer resources that give the grid size, columns and rows, of the more games view.
 */
public final class R$integer {
	public static final int drateno_mg_cols=				2131361792;
	public static final int drateno_mg_rows=				2131361793;
}
