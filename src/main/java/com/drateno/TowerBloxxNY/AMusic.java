package com.drateno.TowerBloxxNY;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * One sound slot (a ResourceIDs RID_SND_* id), played from the asset sound/<slot>.wav. A missing
 * or unplayable file leaves the slot silent.
 */
public class AMusic {
	/**
	 * Null when the file could not be loaded or after FreeMusic; every method then does nothing.
	 */
	private MediaPlayer player;

	public AMusic(Context context, int index) {
		MediaPlayer mp = new MediaPlayer();
		try {
			AssetFileDescriptor fd = context.getAssets().openFd("sound/" + index + ".wav");
			try {
				mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			} finally {
				fd.close();
			}
			mp.prepare();
			player = mp;
		} catch (Exception e) {
			// Any failure releases the player, so a silent slot holds no MediaPlayer.
			mp.release();
		}
	}

	/** Music loops; an effect that is still playing starts again from the beginning. */
	public void PlayMusic(boolean loop) {
		if (player == null) {
			return;
		}
		player.setLooping(loop);
		if (player.isPlaying()) {
			if (!loop) {
				player.seekTo(0);
			}
		} else {
			player.start();
		}
	}

	public void StopMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
			player.seekTo(0);
		}
	}

	public void FreeMusic() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
