/*
 * Ids of the custom attributes listed in the PageIndicator styleable.
 */
package com.drateno.sdk;

public final class R$attr {
	public static final int drawable=		2130771968;
	public static final int num=			2130771971;
	public static final int selectedDrawable=2130771969;
	public static final int selectedPosition=2130771972;
	public static final int spacing=		2130771970;
}
