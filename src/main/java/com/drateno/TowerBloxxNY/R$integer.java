/*
 * Identifiers of two integer resources; the constants are lookup keys, not the values.
 */
package com.drateno.TowerBloxxNY;

public final class R$integer {
	public static final int drateno_mg_cols=0x7f0a0000;
	public static final int drateno_mg_rows=0x7f0a0001;
}
