/*
 * Plays R.raw.music in a loop while the service is started; repeated starts leave the current
 * player running, and destroying the service stops and frees it.
 */
package pt.dalsarix.trophyquiz;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the background music in a loop while started.
 */
public class MusicService extends Service {

	private MediaPlayer player;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (player == null) {
			player = MediaPlayer.create(this, R.raw.music);
			player.setLooping(true);
			player.start();
		}
		// START_STICKY asks the system to restart the service after its process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
