package pt.dalsarix.trophyquiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.dalsarix.trophyquiz.dao.Category;
import pt.dalsarix.trophyquiz.dao.CategoryUser;
import pt.dalsarix.trophyquiz.dao.DatabaseManager;
import pt.dalsarix.trophyquiz.utils.LazyAdapter;
import pt.dalsarix.trophyquiz.utils.Utils;

/**
 * Quiz categories activity, where users can chose a category to play. It also 
 * shows current user's score, music and ads configurations
 * 
 */
public class LevelsActivity extends BaseActivity {

	/** Toast used for user information messages */
	private Toast myToast;
	/** User's id */
	private int userId;

	/**
	 * Called when the activity is first created. Gets the userId and the
	 * continuePlaying extras (if any) and uses it to fill the grid that is
	 * holding all the categories. Also sets up the response to the user clicks
	 * on a category and removes/shows ads depending on the app version.
	 * 
	 * @param savedInstanceState
	 *            Bundle containing the activity's previously saved state, if
	 *            any.
	 * @see Bundle
	 * @see LazyAdapter
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levels_activity);
		myToast = Toast.makeText(getBaseContext(), "",
				Toast.LENGTH_SHORT);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras, userId keeps 0 and every later lookup uses that id.
			userId = extras.getInt("userid");
			continuePlaying = extras.getBoolean("continuePlaying");
		}
		// Must be assigned before the grid is filled, since that step reads the music setting from
		// it.
		global = (Global) getApplicationContext();
		// Loads the data from the DB and fills the grid
		prepareAndFillGridView();
		if (!Utils.isPaidVersion(getApplicationContext())) {
			// Shows ad
			Utils.showAdForActivity(R.id.adViewLevels, this);
		} else {
			// Disables ad
			Utils.removeAdForActivity(R.id.adViewLevels, this);
		}
		Log.i("continuePlaying", "" + Boolean.toString(super.isContinuePlaying()));
	}

	/**
	 * Loads the data from the db to fill the grid and then fills it, and then
	 * sets an onclick listener for it.
	 * 
	 * This is responsible for starting the quiz activities, with respective
	 * category id on success.
	 * 
	 * @see LazyAdapter
	 */
	private void prepareAndFillGridView() {
		// data for the grid
		DatabaseManager.init(this);
		// init must run before getInstance is used here, in the click handler and in
		// fillTotalScore.
		List<Category> categories = DatabaseManager.getInstance()
				.getAllCategories();
		List<CategoryUser> categoriesUsers = DatabaseManager.getInstance()
				.getCategoriesByUser(userId);
		// fill global score
		fillTotalScore(userId);
		// create the list
		ArrayList<HashMap<String, Object>> categoryGridList = Utils
				.fillCategoryGridList(categories, categoriesUsers);
		// fill the grid
		LazyAdapter adapter = new LazyAdapter(this, categoryGridList,
				getResources());
		GridView gridView = (GridView) findViewById(R.id.gridLevels);
		gridView.setAdapter(adapter);
		// response to clicks
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Grid item ids are taken as zero-based and category ids as one-based, so the tile
				// with id 2 opens category 3.
				int categoryId = (int) id + 1;
				// retrieve category
				Category category = DatabaseManager.getInstance()
						.getCategoriesById(categoryId).get(0);
				// Expects exactly one progress row for this user and category; an empty result
				// makes get(0) throw before the blocked check.
				CategoryUser categoryUser = DatabaseManager.getInstance()
						.getCategoryUserByBoth(userId, categoryId).get(0);
				if (!categoryUser.isBlocked()) {
					// Set before redirecting because its value is copied into the intent extras
					// for the quiz screen.
					continuePlaying = true;
					// go to quiz activity
					redirectToGivenActivity(LevelsActivity.this,
							QuizActivity.class, true, categoryId,
							Utils.getTranslationForCategory(category.getName(),
									global.getLanguage()));
				} else {
					myToast.setText(R.string.msg_category_blocked);
					myToast.show();
				}
			}
		});
		
		Button imBtLevelsSound = (Button) findViewById(R.id.imBtLevelsSound);
		if (global.getMusicOn()) {
			imBtLevelsSound.setBackgroundResource(R.drawable.btn_sound_on);
		} else {
			imBtLevelsSound.setBackgroundResource(R.drawable.btn_sound_off);
		}
	}

	/**
	 * Fills the textview to show the current user global score at the top of
	 * the activity
	 * 
	 * @param userId
	 *            the current user id
	 */
	private void fillTotalScore(int userId) {
		// Expects the user row to exist; an empty list makes get(0) throw.
		int totalScore = DatabaseManager.getInstance().getUserById(userId)
				.get(0).getScore();
		TextView tvTotalScore = (TextView) findViewById(R.id.tvTotalScore);
		tvTotalScore.setText(Utils.addBlankSpacesToText(getResources()
				.getString(R.string.key_label_score_total) + totalScore));
	}

	/**
	 * Events handler for custom buttons (back and music on/off)
	 * 
	 * @param view
	 *            the View the user clicked
	 */
	public void levelsClickHandler(View view) {

		switch (view.getId()) {
		case R.id.imBtLevelsBack:
			// Back via the on-screen button always keeps continuePlaying true, unlike the device
			// back key.
			continuePlaying = true;
			finish();
			break;
		case R.id.imBtLevelsSound:
			if (global.getMusicOn()) {
				stopService(new Intent(this, MusicService.class));
				global.setMusicOn(false);
				view.setBackgroundResource(R.drawable.btn_sound_off);
				// The saved preference follows the in-memory flag so both agree on the next start.
				storeInPreferences(false);
			} else {
				startService(new Intent(this, MusicService.class));
				global.setMusicOn(true);
				view.setBackgroundResource(R.drawable.btn_sound_on);
				storeInPreferences(true);
			}
			break;
		}

	}

	/**
	 * Method to catch the user pressing the back device button so that it never
	 * kills the app instead of going to the main menu
	 * 
	 * @param keyCode
	 *            The value in event.getKeyCode().
	 * @param event
	 *            Description of the key event.
	 * @return true if the key was the back button
	 * @see KeyEvent
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key leaves continuePlaying matching the music state; any other key returns
			// false so default handling still runs.
			if (global.getMusicOn()) {
				continuePlaying = true;
			}else{
				continuePlaying=false;
			}
			finish();
			handled = true;
		}
		return handled;
	}

	/**
	 * Method to store the information about music switch on or off
	 * 
	 * @param turnOn
	 *            If the user wishes to set music to on
	 */
	private void storeInPreferences(boolean turnOn) {
		// The file name and key must match wherever the music setting is read.
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("musicon", turnOn);
		// Commit the edits!
		editor.commit();
	}

	/**
	 * Redirect to a given activity by creating an intent and passing various
	 * data
	 * 
	 * @param from
	 *            Source activity
	 * @param to
	 *            Destined activity
	 * @param finish
	 *            If true, closes current activity
	 * @param categoryId
	 *            The category id
	 * @param category
	 *            The category name
	 */
	private void redirectToGivenActivity(Context from, Class<?> to,
			boolean finish, int categoryId, String category) {
		Intent myIntentFav = new Intent(from, to);
		myIntentFav.putExtra("userid", userId);
		// A categoryId of 0 or a null name is left out of the extras rather than sent.
		if (categoryId != 0) {
			myIntentFav.putExtra("categoryId", categoryId);
		}
		if (category != null) {
			myIntentFav.putExtra("category", category);
		}
		myIntentFav.putExtra("continuePlaying", continuePlaying);
		startActivityForResult(myIntentFav, 0);
		Intent intentFav = new Intent();
		// RESULT_OK with an empty intent is set before this screen may finish, so the caller
		// receives it.
		setResult(RESULT_OK, intentFav);
		if (finish) {
			finish();
		}
	}
}
