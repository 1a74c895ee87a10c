/*
 * When the video completes, sets DCGotham's videoPlayFinish flag and then finishes the
 * avideoActivity, the same steps that activity takes on a touch.
 */
package com.drateno.TowerBloxxNY;

import android.media.MediaPlayer;

//视频播放完成启动的监听动作
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener{

	private avideoActivity activity;
	
	VideoCompletionListener(avideoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		((DCGotham)DCGotham.getInstance()).videoPlayFinish = true;
		activity.finish();
	}
}
