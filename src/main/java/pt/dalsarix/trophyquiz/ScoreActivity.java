/*
 * Shows the result of a round from the extras of its intent, then returns to the categories screen
 * on a tap or on back, passing the same user id and keeping the music playing.
 */
package pt.dalsarix.trophyquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pt.dalsarix.trophyquiz.utils.Utils;

/**
 * End of a round: its score and label, the user's total, and whether it set a record, unlocked
 * the next category or finished the last one.
 */
public class ScoreActivity extends BaseActivity {

	/** User's id */
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_activity);

		Bundle extras = getIntent().getExtras();
		// With no extras the layout keeps its default texts and userId stays 0.
		if (extras != null) {
			userId = extras.getInt(Utils.KEY_USER_ID);
			int score = extras.getInt(Utils.KEY_USER_ROUND_SCORE);
			setValue2TextView(R.id.tvScoreCategory, extras.getString(Utils.KEY_USER_CATEGORY_NAME));
			setValue2TextView(R.id.tvScoreRound,
					score + " " + getResources().getString(R.string.text_nr_pontos));
			// Element 1 of the list from Utils.calcScoreLabel, cast to String, is what the label
			// shows.
			setValue2TextView(R.id.tvScoreLabel, (String) Utils.calcScoreLabel(
					score / Utils.KEY_QUESTION_HIT, getResources()).get(1));
			setValue2TextView(R.id.tvScoreTotal, getResources().getString(
					R.string.key_label_score_total) + extras.getInt(Utils.KEY_USER_TOTAL_SCORE));
			// GONE rather than INVISIBLE, so hidden lines take no space.
			showLine(R.id.tvScoreRecord, extras.getBoolean(Utils.KEY_USER_BROKE_ROUND_SCORE));
			showLine(R.id.tvScoreUnlocked, extras.getBoolean(Utils.KEY_USER_NEXT_CATEGORY_UNLOCKED));
			showLine(R.id.tvScoreLastCategory, extras.getBoolean(Utils.KEY_USER_FINISHED_LAST_CATEGORY));
		}
	}

	public void scoreClickHandler(View view) {
		redirectToLevels();
	}

	@Override
	public void onBackPressed() {
		redirectToLevels();
	}

	private void setValue2TextView(int idElement, String textValue) {
		((TextView) findViewById(idElement)).setText(textValue);
	}

	private void showLine(int idElement, boolean show) {
		findViewById(idElement).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Back to the categories of the same user, keeping the music on.
	 */
	private void redirectToLevels() {
		// Set before startActivity so BaseActivity.onPause, run as this screen leaves, does not
		// stop the music.
		continuePlaying = true;
		Intent intent = new Intent(this, LevelsActivity.class);
		intent.putExtra(Utils.KEY_USER_ID, userId);
		intent.putExtra(Utils.KEY_CONTINUE_PLAYING, continuePlaying);
		startActivity(intent);
		// Finishing removes the score screen from the back stack, so it cannot be returned to.
		finish();
	}
}
