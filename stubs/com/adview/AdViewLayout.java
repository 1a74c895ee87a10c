// Stand-in for the ad service's banner view (outside code that can't be had): a plain visible
// placeholder banner with the word "Ad"; it loads and shows no ads.
package com.adview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

public class AdViewLayout extends FrameLayout {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AdViewLayout(Activity context, String key) {
		super(context);
		setWillNotDraw(false);
		setClickable(true);
		setBackgroundColor(Color.rgb(255, 200, 0));
		float density = context.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (320 * density));
		setMinimumHeight((int) (50 * density));
		paint.setColor(Color.BLACK);
		paint.setTextSize(24 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText("Ad", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
