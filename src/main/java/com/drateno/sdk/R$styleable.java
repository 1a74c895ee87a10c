/*
 * Holds the PageIndicator attribute array together with the index of each attribute within it,
 * which is the index used to read the matching value from a TypedArray.
 */
package com.drateno.sdk;

public final class R$styleable {
	/**
	 * Entries are the R$attr ids in index order: drawable 0x7f010000 (2130771968) at 0,
	 * selectedDrawable at 1, spacing at 2, num at 3, selectedPosition at 4; reordering the array
	 * without renumbering the indices reads the wrong attribute.
	 */
	public static final int[] PageIndicator={0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
		};
	public static final int PageIndicator_drawable=				0;
	public static final int PageIndicator_num=					3;
	public static final int PageIndicator_selectedDrawable=		1;
	public static final int PageIndicator_selectedPosition=		4;
	public static final int PageIndicator_spacing=				2;
}
