package pt.dalsarix.trophyquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Parent of every screen. Keeps the background music going while the user moves between the
 * app's screens, and stops it when the user leaves the app.
 */
public class BaseActivity extends Activity {

	protected Global global;

	/**
	 * Set by a screen just before it moves to another screen of the app, so the music goes on.
	 */
	protected boolean continuePlaying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		global = (Global) getApplicationContext();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (global.getMusicOn()) {
			startService(new Intent(this, MusicService.class));
		}
		continuePlaying = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the app, not moving to another of its screens
		if (!continuePlaying) {
			stopService(new Intent(this, MusicService.class));
		}
	}

	public boolean isContinuePlaying() {
		return continuePlaying;
	}
}
