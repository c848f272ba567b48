/*
 * Checks the home screen on Robolectric, with a fresh database per test from AppHost. It covers
 * the first-run user dialog, user switching, the settings dialog, the info dialog, and when the
 * music service is started and stopped. Each test prepares the database and preferences, builds
 * HomeActivity and taps buttons. It then checks the dialogs, the stored preferences and the
 * intents and services the app recorded.
 */
package pt.dalsarix.trophyquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.dalsarix.trophyquiz.dao.CategoryUser;
import pt.dalsarix.trophyquiz.dao.User;
import pt.dalsarix.trophyquiz.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppHost {

	/**
	 * setup runs create, start and resume, so onCreate's user check and onResume's music start
	 * have already happened.
	 */
	private HomeActivity start() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private int playExtraUserId(HomeActivity home) {
		home.findViewById(R.id.btHomePlay).performClick();
		// -1 marks a started intent without the extra.
		return nextStarted().getIntExtra(Utils.KEY_USER_ID, -1);
	}

	@Test
	public void firstRunOpensTheNewUserDialogAndItsOkStoresTheCurrentUser() {
		HomeActivity home = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.dialog_action_add_user), shadowOf(dialog).getTitle());
		// The dialog was built not cancelable, so back leaves it open.
		dialog.onBackPressed();
		assertTrue("no user yet: the dialog can't be left", dialog.isShowing());

		((EditText) dialog.findViewById(R.id.etUserName)).setText("Ana");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work still pending on the main looper before the stored user is checked.
		idle(0);

		int id = prefs().getInt(Utils.KEY_USER_ID, 0);
		assertEquals("Ana", db().getUserById(id).get(0).getName());
		List<CategoryUser> rows = db().getCategoriesByUser(id);
		assertEquals(10, rows.size());
		for (CategoryUser row : rows) {
			// Only category 1 is open for a new user.
			assertEquals(row.getCategory_id() != 1, row.isBlocked());
			assertEquals(0, row.getMax_score());
		}
		// The play intent carries the new id, so setCurrentUser updated the activity's field as
		// well as the preferences.
		assertEquals(id, playExtraUserId(home));
	}

	@Test
	public void aKnownUserOpensNoDialog() {
		addCurrentUser("Ana");
		start();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void switchUserListsTheUsersAndATapMakesThatUserCurrent() {
		int bia = db().addUser("Bia");
		// Only the score is written, so Bia has 900 and Ana 0, putting Bia first in the
		// score-sorted list.
		db().updateUser(new User(bia, 900));
		int ana = addCurrentUser("Ana");
		HomeActivity home = start();
		home.findViewById(R.id.btHomeSwitchUser).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) dialog.findViewById(R.id.lvUserSwitch);
		assertEquals(2, list.getAdapter().getCount());

		// Item 0 is Bia, the highest score.
		shadowOf(list).performItemClick(0);

		assertFalse(dialog.isShowing());
		// With ana as the default, a missing key also fails.
		assertEquals(bia, prefs().getInt(Utils.KEY_USER_ID, ana));
		assertEquals(bia, playExtraUserId(home));
	}

	@Test
	public void settingsCycleTheLanguageFlagAndStoreMusicAndSounds() {
		addCurrentUser("Ana");
		HomeActivity home = start();
		home.findViewById(R.id.btHomeSettings).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView flag = (TextView) dialog.findViewById(R.id.btSettingsChangeLang);
		assertEquals(R.drawable.pt, drawableOf(flag));
		// Starting from pt, each tap moves to the next language: br, then gb, then back to pt; the
		// flag, global and the preferences are checked after each tap.
		String[] langs = { Utils.BR_LANG, Utils.EN_LANG, Utils.PT_LANG };
		int[] flags = { R.drawable.br, R.drawable.gb, R.drawable.pt };
		for (int i = 0; i < langs.length; i++) {
			flag.performClick();
			assertEquals(flags[i], drawableOf(flag));
			assertEquals(langs[i], ((Global) app).getLanguage());
			assertEquals(langs[i], prefs().getString(Utils.KEY_SHARED_LANGUAGE, null));
		}

		Switch music = (Switch) dialog.findViewById(R.id.swSettingsMusic);
		assertTrue(music.isChecked());
		// Music starts checked since the preference defaults to true; the tap turns it off and
		// must stop the service.
		music.performClick();
		assertFalse(((Global) app).getMusicOn());
		assertFalse(prefs().getBoolean(Utils.KEY_SHARED_MUSIC_ON, true));
		assertEquals(MusicService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());

		((Switch) dialog.findViewById(R.id.swSettingsSounds)).performClick();
		assertFalse(((Global) app).getSoundsOn());
		assertFalse(prefs().getBoolean(Utils.KEY_SHARED_SOUNDS_ON, true));
	}

	@Test
	public void infoShowsHowToPlay() {
		addCurrentUser("Ana");
		start().findViewById(R.id.btHomeInfo).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The info dialog's view is a single text view holding the how-to-play text.
		TextView info = (TextView) shadowOf(dialog).getView();
		assertEquals(app.getString(R.string.text_home_info), info.getText().toString());
	}

	@Test
	public void musicStartsWithTheAppGoesOnToAnotherScreenAndStopsWhenTheAppIsLeft() {
		addCurrentUser("Ana");
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// Music is on by default, so resume starts the service.
		assertEquals(MusicService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		home.get().findViewById(R.id.btHomePlay).performClick();
		// Play set continuePlaying, so this pause leaves the service running.
		home.pause();
		assertEquals(null, shadowOf(app).getNextStoppedService());

		// Resume clears continuePlaying, so the next pause counts as leaving the app and stops the
		// music.
		home.resume().pause();
		assertEquals(MusicService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
