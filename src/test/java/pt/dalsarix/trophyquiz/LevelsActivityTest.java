/*
 * Drives the categories screen, the sound button with its music service, the ad view and the
 * ranking screen under Robolectric, using helpers inherited from AppHost to seed users and scores,
 * open screens and read the next started intent. Each test writes its stored bests and totals
 * through db() before the activity is opened, so the screen is built from that state. Clicks are
 * judged only by what they leave behind: toasts, started or stopped services, intents, drawables
 * and stored flags.
 */
package pt.dalsarix.trophyquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import pt.dalsarix.trophyquiz.dao.CategoryUser;
import pt.dalsarix.trophyquiz.dao.User;
import pt.dalsarix.trophyquiz.utils.Utils;

/**
 * The categories, the music button and service, the ads, and the ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest extends AppHost {

	/**
	 * Returns the drawable resource id that an ImageView in a grid row was created from, read
	 * through Robolectric's shadow of the drawable, so tests can tell a shining star from a black
	 * one without comparing images.
	 */
	private static int imageOf(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Category 1 is given a best of 800 and is open (blocked false), and the user total is set to
	 * match; nothing opens category 2, so its tile at index 1 stays locked.
	 */
	@Test
	public void theGridShowsBestScoresStarsAndLocksAndOnlyOpenTilesStartARound() {
		int userId = addCurrentUser("Ana");
		db().updateCategoryUser(new CategoryUser(userId, 1, 800, false));
		db().updateUser(new User(userId, 800));
		LevelsActivity levels = openLevels();
		// The total label is padded with one space on each side and the number follows the label
		// text directly, giving " " + label + "800 ".
		assertEquals(" " + app.getString(R.string.key_label_score_total) + "800 ",
				((TextView) levels.findViewById(R.id.tvTotalScore)).getText().toString());
		GridView grid = (GridView) levels.findViewById(R.id.gridLevels);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(10, adapter.getCount());
		View open = adapter.getView(0, null, grid);
		assertEquals(" 800 ", ((TextView) open.findViewById(R.id.tvScore)).getText().toString());
		// A best of 800 lights the second star while the third stays black.
		assertEquals(R.drawable.star_shine, imageOf(open, R.id.imgStar2));
		assertEquals(R.drawable.star_black, imageOf(open, R.id.imgStar3));
		assertEquals(View.INVISIBLE, open.findViewById(R.id.imgBlocked).getVisibility());
		View blocked = adapter.getView(1, null, grid);
		assertEquals(View.VISIBLE, blocked.findViewById(R.id.imgBlocked).getVisibility());
		assertEquals(View.INVISIBLE, blocked.findViewById(R.id.tvScore).getVisibility());

		// A click on a locked tile only shows the blocked-category toast; nextStarted returning
		// null shows that no activity was launched.
		grid.performItemClick(blocked, 1, 1);
		assertEquals(app.getString(R.string.msg_category_blocked), ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted());

		// The open tile launches QuizActivity carrying category id 1, the user id and the
		// Utils.KEY_CATEGORY_1 name key.
		grid.performItemClick(open, 0, 0);
		Intent round = nextStarted();
		assertEquals(QuizActivity.class.getName(), round.getComponent().getClassName());
		assertEquals(1, round.getIntExtra(Utils.KEY_USER_CATEGORY_ID, 0));
		assertEquals(userId, round.getIntExtra(Utils.KEY_USER_ID, 0));
		assertEquals(Utils.KEY_CATEGORY_1, round.getStringExtra(Utils.KEY_USER_CATEGORY_NAME));
	}

	@Test
	public void theSoundButtonStopsAndStartsTheMusicAndTheNextStartRemembersIt() {
		addCurrentUser("Ana");
		LevelsActivity levels = openLevels();
		// For a new user, music starts on, shown by the btn_sound_on drawable.
		View sound = levels.findViewById(R.id.imBtLevelsSound);
		assertEquals(R.drawable.btn_sound_on, drawableOf(sound));
		sound.performClick();
		assertEquals(R.drawable.btn_sound_off, drawableOf(sound));
		assertFalse(((Global) app).getMusicOn());
		// Turning music off stops MusicService itself, not just its playback.
		assertEquals(MusicService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// A second Global is attached to the same base context and created by hand to act as the
		// next app start; reading false from it shows the off choice was stored, not just held in
		// the running object. ReflectionHelpers is needed because attachBaseContext is protected
		// in ContextWrapper.
		Global nextStart = new Global();
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, nextStart, "attachBaseContext",
				ClassParameter.from(Context.class, app.getBaseContext()));
		nextStart.onCreate();
		assertFalse(nextStart.getMusicOn());

		// Earlier starts are cleared so that getNextStartedService returns the start caused by
		// this click.
		shadowOf(app).clearStartedServices();
		sound.performClick();
		assertTrue(((Global) app).getMusicOn());
		assertEquals(MusicService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void theMusicServiceLoopsTheMusicUntilDestroyed() {
		ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create()
				.startCommand(0, 1);
		// The service's player field is read by reflection so the test can query the MediaPlayer
		// directly.
		MediaPlayer player = ReflectionHelpers.getField(service.get(), "player");
		assertTrue(played(R.raw.music));
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// After destroy the same player must no longer be playing.
		service.destroy();
		assertFalse(player.isPlaying());
	}

	@Test
	public void theFreeVersionShowsTheAdAndThePaidOneHidesIt() {
		addCurrentUser("Ana");
		LevelsActivity free = openLevels();
		// The visibility is checked only after idle(0) because AdView.loadAd posts its onAdLoaded
		// callback instead of calling it at once.
		idle(0);
		assertEquals(View.VISIBLE, free.findViewById(R.id.adViewLevels).getVisibility());

		// The paid flag is a boolean under the trophyquiz.paid key in the application's meta-data;
		// it is set on Robolectric's package info and a new activity is opened so the flag is in
		// place when that screen starts.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putBoolean("trophyquiz.paid", true);
		LevelsActivity paid = openLevels();
		idle(0);
		assertEquals(View.GONE, paid.findViewById(R.id.adViewLevels).getVisibility());
	}

	@Test
	public void theRankingListsUsersByScoreWithTheCurrentOneInCyan() {
		// Bia, who is not the current user, has 900 and outranks Ana's 300, so the list is ordered
		// by score and the cyan colour follows the current user, not the row position.
		int bia = db().addUser("Bia");
		db().updateUser(new User(bia, 900));
		int ana = addCurrentUser("Ana");
		db().updateUser(new User(ana, 300));
		// The ranking is reached through the home screen's button and the intent it starts, so
		// whatever that button passes is covered too.
		Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.btHomeRanking).performClick();
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, nextStarted()).setup().get();
		ListView list = (ListView) ranking.findViewById(R.id.gridRanking);
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvRangkingUser);
		TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvRangkingUser);
		assertEquals(" Bia ", first.getText().toString());
		assertEquals(Color.WHITE, first.getCurrentTextColor());
		assertEquals(" Ana ", second.getText().toString());
		assertEquals(Color.CYAN, second.getCurrentTextColor());

		// The ranking's back button finishes the screen.
		ranking.findViewById(R.id.imBtLevelsBack).performClick();
		assertTrue(ranking.isFinishing());
	}
}
