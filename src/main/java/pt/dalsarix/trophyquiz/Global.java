package pt.dalsarix.trophyquiz;

import android.app.Application;
import android.content.SharedPreferences;

import pt.dalsarix.trophyquiz.utils.Utils;

/**
 * Application object holding the settings in memory: question language, music and sounds. They
 * are read from the shared preferences when the app starts.
 */
public class Global extends Application {

	private String language;
	private boolean musicOn;
	private boolean soundsOn;

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences settings = getSharedPreferences(Utils.PREFS_NAME, MODE_PRIVATE);
		language = settings.getString(Utils.KEY_SHARED_LANGUAGE, Utils.PT_LANG);
		musicOn = settings.getBoolean(Utils.KEY_SHARED_MUSIC_ON, true);
		soundsOn = settings.getBoolean(Utils.KEY_SHARED_SOUNDS_ON, true);
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean getMusicOn() {
		return musicOn;
	}

	public void setMusicOn(boolean musicOn) {
		this.musicOn = musicOn;
	}

	public boolean getSoundsOn() {
		return soundsOn;
	}

	public void setSoundsOn(boolean soundsOn) {
		this.soundsOn = soundsOn;
	}
}
