/*
 * Groups the PageIndicator attribute identifiers into one array with index constants for it.
 */
package com.drateno.TowerBloxxNY;

public final class R$styleable {
	public static final int[] PageIndicator={
		0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
		0x7f010004
	};
	/**
	 * Each index selects its attribute: PageIndicator[3] is 0x7f010003, equal to R$attr.num.
	 */
	public static final int PageIndicator_drawable=0;
	public static final int PageIndicator_selectedDrawable=1;
	public static final int PageIndicator_spacing=2;
	public static final int PageIndicator_num=3;
	public static final int PageIndicator_selectedPosition=4;
}
