package com.drateno.TowerBloxxNY;

//隐藏MediaController
final class MediaControllerHider extends Thread{
	
	private avideoActivity activity;
	
	// Set while a hide waits for the UI thread, so the loop posts one at a time.
	private volatile boolean hidePosted;
	
	private final Runnable hide = new Runnable() {
		public void run() {
			activity.mediaController.hide();
			hidePosted = false;
		}
	};
	
	MediaControllerHider(avideoActivity activity){
		super();
		this.activity = activity;
	}
	
	
	@Override
	public final void run() {
		// A busy loop with no sleep or exit. Whenever the controller appears, it has the UI thread
		// hide it, since only that thread may remove the controller's window.
		while(true){
			if(activity.mediaController.isShown() && !hidePosted){
				hidePosted = true;
				activity.runOnUiThread(hide);
			}
		}
	}
}
