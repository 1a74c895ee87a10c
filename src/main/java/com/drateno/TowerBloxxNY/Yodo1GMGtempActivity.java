/*
 * Shows a title-less screen whose layout and close image are found by name at run time, not
 * through generated R constants; clicking that image finishes the activity through
 * CloseButtonListener.
 */
package com.drateno.TowerBloxxNY;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

public class Yodo1GMGtempActivity extends Activity{
	
	// layout
	private final String layoutName = "yodo1gmg_temp";
	private ImageView closeButton;
	private final String closeButtonName = "drateno_moregamestemp_close";
	
	public static final int getLayoutId(Context paramContext, String paramString){
        // getIdentifier takes a full "package:type/name" string and returns 0 when nothing
        // matches.
        return paramContext.getResources().getIdentifier(paramContext.getPackageName()+":layout/" + paramString, null, null);
	}
	    
	public final int getResId(Context paramContext, String paramString){
		return paramContext.getResources().getIdentifier(paramContext.getPackageName()+":id/" + paramString, null, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// DCGotham.getInstance() supplies the Context whose package the names resolve against.
		setContentView(getLayoutId(DCGotham.getInstance(), layoutName));
		
		// If the id is missing from the layout, findViewById returns null and the next line
		// throws.
		closeButton = (ImageView)findViewById(getResId(DCGotham.getInstance(), closeButtonName));
		closeButton.setOnClickListener(new CloseButtonListener(this));
	}
}
