/*
 * Runs update, video and banner-ad actions on the handler's thread, chosen by msg.what: 1 checks
 * for updates and opens the update screen, 2 opens the video screen, 3 shows a top banner and 4
 * hides it. It reads and writes the activity's adFinished and adView fields, and any other code
 * does nothing.
 */
package com.drateno.TowerBloxxNY;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drateno.game.ui.Yodo1AppUpdateActivity;

/**
 * Handler of messages during activity execution
 */
final class ActivityMessageHandler extends Handler
{

	private DCGotham activity;

	ActivityMessageHandler(DCGotham act)
	{
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			
			// Once adFinished is set, message 1 does nothing.
			if (!activity.adFinished)
			{
				DCGotham.startUpdateCheck(activity);
				Intent intent = new Intent(DCGotham.getInstance(), Yodo1AppUpdateActivity.class);
		        intent.putExtra("app_key", "YOUR_APP_KEY");
		        intent.putExtra("app_secret", "YOUR_APP_SECRET");
		        DCGotham.getInstance().startActivityForResult(intent, 1);
			}


			break;
		case 2:
			{
				Intent intent_avideo = new Intent(DCGotham.getInstance(), avideoActivity.class);
				DCGotham.getInstance().startActivity(intent_avideo);
				return;
			}
		case 3:
			
			// The banner is built and added only once, and later show messages make that same view
			// visible again, so repeated messages never stack views.
			if (activity.adView == null) {
				

				activity.adView = new domobView(activity,
						"YOUR_DOMOB_PUBLISHER_ID");
				
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.TOP;

				activity.addContentView(activity.adView, params);
				
			} else {
				if (activity.adView.getVisibility() != View.VISIBLE)
					activity.adView.setVisibility(View.VISIBLE);
			}
			return;
		case 4:
			if (activity.adView != null)
				if (activity.adView.getVisibility() == View.VISIBLE) {
					// INVISIBLE, unlike GONE, keeps the banner's layout space.
					activity.adView.setVisibility(View.INVISIBLE);
				}
			
			break;
		
		
		}
	}
}
