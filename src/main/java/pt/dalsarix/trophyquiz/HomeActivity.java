package pt.dalsarix.trophyquiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import java.util.List;

import pt.dalsarix.trophyquiz.dao.DatabaseManager;
import pt.dalsarix.trophyquiz.dao.User;
import pt.dalsarix.trophyquiz.utils.LazyAdapter;
import pt.dalsarix.trophyquiz.utils.Utils;

/**
 * The app's start: play, ranking, users, settings and how to play.
 * 
 */
public class HomeActivity extends BaseActivity {

	/** Current user's id */
	private int userId;

	/**
	 * Opens the new-user dialog when the remembered user is not in the database (the first run).
	 * 
	 * @param savedInstanceState
	 *            Bundle containing the activity's previously saved state, if
	 *            any.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		DatabaseManager.init(this);
		userId = getSharedPreferences(Utils.PREFS_NAME, MODE_PRIVATE).getInt(Utils.KEY_USER_ID, 0);
		if (DatabaseManager.getInstance().getUserById(userId).isEmpty()) {
			showCreateUserDialog(false);
		}
	}

	/**
	 * Events handler for the home buttons
	 * 
	 * @param view
	 *            the View the user clicked
	 */
	public void homeClickHandler(View view) {
		switch (view.getId()) {
		case R.id.btHomePlay:
			redirectToGivenActivity(LevelsActivity.class);
			break;
		case R.id.btHomeRanking:
			redirectToGivenActivity(RankingActivity.class);
			break;
		case R.id.btHomeNewUser:
			showCreateUserDialog(true);
			break;
		case R.id.btHomeSwitchUser:
			showSwitchUserDialog();
			break;
		case R.id.btHomeSettings:
			showSettingsDialog();
			break;
		case R.id.btHomeInfo:
			Utils.getInitBuilderFromContext(Utils.DIALOG_HOME_INFO, this, -1, false).show();
			break;
		}
	}

	/**
	 * OK stores the typed name as a new user and makes it the current one.
	 * 
	 * @param cancelable
	 *            false on the first run, when there is no user yet
	 */
	private void showCreateUserDialog(boolean cancelable) {
		AlertDialog.Builder builder = Utils.getInitBuilderFromContext(Utils.DIALOG_USER, this, -1, true);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText etUserName = (EditText) ((AlertDialog) dialog).findViewById(R.id.etUserName);
				setCurrentUser(DatabaseManager.getInstance().addUser(etUserName.getText().toString()));
			}
		});
		builder.show();
	}

	/**
	 * Lists the users by score, the current one highlighted; a tap makes that user current.
	 */
	private void showSwitchUserDialog() {
		final AlertDialog dialog = Utils.getInitBuilderFromContext(Utils.DIALOG_USER_SWITCH, this, -1, true).show();
		final List<User> users = DatabaseManager.getInstance().getAllUsersSortedByScore();
		ListView lvUserSwitch = (ListView) dialog.findViewById(R.id.lvUserSwitch);
		lvUserSwitch.setAdapter(new LazyAdapter(this, Utils.fillUserList(users, userId), getResources()));
		lvUserSwitch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				setCurrentUser(users.get(position).getId());
				dialog.dismiss();
			}
		});
	}

	/**
	 * Language flag, music and sounds switches; each change is kept in global and in the shared
	 * preferences.
	 */
	private void showSettingsDialog() {
		final AlertDialog dialog = Utils.getInitBuilderFromContext(Utils.DIALOG_SETTINGS, this, -1, false).show();
		Utils.initCountryFlags(dialog, global.getLanguage());
		dialog.findViewById(R.id.btSettingsChangeLang).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.getInstance().changeLangIconAndPrefs(dialog, global, HomeActivity.this);
			}
		});

		Switch swSettingsMusic = (Switch) dialog.findViewById(R.id.swSettingsMusic);
		swSettingsMusic.setChecked(global.getMusicOn());
		swSettingsMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				global.setMusicOn(isChecked);
				Utils.storeMusicInPreferences(HomeActivity.this, isChecked);
				if (isChecked) {
					startService(new Intent(HomeActivity.this, MusicService.class));
				} else {
					stopService(new Intent(HomeActivity.this, MusicService.class));
				}
			}
		});

		Switch swSettingsSounds = (Switch) dialog.findViewById(R.id.swSettingsSounds);
		swSettingsSounds.setChecked(global.getSoundsOn());
		swSettingsSounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				global.setSoundsOn(isChecked);
				Utils.storeSoundsInPreferences(HomeActivity.this, isChecked);
			}
		});
	}

	/**
	 * Makes the given user the current one and remembers it for the next start.
	 */
	private void setCurrentUser(int id) {
		userId = id;
		SharedPreferences.Editor editor = getSharedPreferences(Utils.PREFS_NAME, MODE_PRIVATE).edit();
		editor.putInt(Utils.KEY_USER_ID, id);
		editor.commit();
	}

	/**
	 * Opens another screen for the current user, keeping the music on.
	 */
	private void redirectToGivenActivity(Class<?> to) {
		continuePlaying = true;
		Intent intent = new Intent(this, to);
		intent.putExtra(Utils.KEY_USER_ID, userId);
		intent.putExtra(Utils.KEY_CONTINUE_PLAYING, continuePlaying);
		startActivity(intent);
	}
}
