/*
 * Plays the raw "splashlogo" video full-screen in portrait, with a MediaController that a
 * MediaControllerHider thread keeps hiding. Playback ends when the video completes through
 * VideoCompletionListener or on any touch, and both paths set DCGotham's videoPlayFinish flag and
 * finish the activity. The Back key is swallowed, so it cannot end the video. Pausing saves the
 * position and stops playback, and resuming seeks back and restarts.
 */
package com.drateno.TowerBloxxNY;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class avideoActivity extends Activity{
	private VideoView videoView;
	private Uri videoUri;
	MediaController mediaController;
	/**
	 * -1 means nothing to restore; onPause stores a position and onResume consumes it back to -1.
	 */
	private int savedPosition = -1;// Playback position
	public final String RAW_SPLASHLOGO = "splashlogo";
	
	//重写返回按钮的监听函数
	public boolean dispatchKeyEvent(KeyEvent key)
	{
		//过滤掉返回按钮动作的响应
		int keyCode = key.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK )
		{
			// Returning false without calling super drops both Back down and up, so onBackPressed
			// never runs.
			return false;
		}
		else
		{
			return super.dispatchKeyEvent(key);
		}

    }
	
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		((DCGotham)DCGotham.getInstance()).videoPlayFinish = true;
		finish();
		return false;
	}

	public final int getResStyle(Context context, String paramString)
	{
		// Returns 0 if no raw resource has that name.
		int result = context.getResources().getIdentifier(context.getPackageName() + ":raw/" + paramString, null, null);
		return result;
	}
    
	protected void onCreate(Bundle paramBundle) {
	    super.onCreate(paramBundle);
	    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);                                                      
	    getWindow().setFlags(                                      
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN,                            
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	    videoView = new VideoView(this);
	    videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + getResStyle(DCGotham.getInstance(), RAW_SPLASHLOGO)); 
	    // false means the controller shows no fast-forward or rewind buttons.
	    mediaController = new MediaController(this, false);
	    videoView.setMediaController(mediaController);  
	    videoView.setOnCompletionListener(new VideoCompletionListener(this)); 
	    
	       FrameLayout.LayoutParams layout1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	       layout1.gravity = Gravity.CENTER;  
	       setContentView(videoView,layout1);
	       
	       videoView.setVideoURI(videoUri);  
	       videoView.requestFocus();  
	       videoView.start();
       
	       // Each onCreate starts a new hider thread.
	       new MediaControllerHider(this).start();
	}
	
	public void onPause() {
	    System.out.println("====================cc");
	    savedPosition = videoView.getCurrentPosition();
	    // stopPlayback releases the player, so onResume must seek and start again, not simply
	    // resume.
	    videoView.stopPlayback(); 
	    super.onPause();
	}
	public void onResume() {
	    System.out.println("====================dd");
	    // On the first onResume after onCreate this is still -1, so onCreate's start call is the
	    // only one.
	    if(savedPosition >= 0){ // if not -1
	    	videoView.seekTo(savedPosition);
	    	savedPosition = -1;
	    	videoView.start();
	    }
	    super.onResume();
	}
}
