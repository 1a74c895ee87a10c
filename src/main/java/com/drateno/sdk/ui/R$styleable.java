/*
 * Lists the five PageIndicator attribute ids, and each index constant gives its attribute's
 * position in that array.
 */
package com.drateno.sdk.ui;

public final class R$styleable {
	 public static final int[] PageIndicator={
			  R$attr.drawable,R$attr.selectedDrawable,R$attr.spacing,
			  R$attr.num,R$attr.selectedPosition
	  };
	  /**
	   * The array order and these indexes must change together; for example, index 3 picks
	   * R$attr.num.
	   */
	  public static final int PageIndicator_drawable=0;
	  public static final int PageIndicator_selectedDrawable=1;
	  public static final int PageIndicator_spacing=2;
	  public static final int PageIndicator_num=3;
	  public static final int PageIndicator_selectedPosition=4;
	  
	}
