package com.drateno.TowerBloxxNY;

//隐藏MediaController
final class MediaControllerHider extends Thread{
	
	private avideoActivity activity;
	
	MediaControllerHider(avideoActivity activity){
		super();
		this.activity = activity;
	}
	
	
	@Override
	public final void run() {
		// A busy loop with no sleep or exit. It calls hide whenever the controller appears.
		while(true){
			if(activity.mediaController.isShown()){
				activity.mediaController.hide();
			}
		}
	}
}
