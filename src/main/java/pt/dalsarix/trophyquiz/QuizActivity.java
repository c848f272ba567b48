/*
 * Runs one quiz round for a single category. onCreate reads the user and category from the intent
 * extras, loads the questions through Utils and shows the first one. A tap on an answer goes
 * through quizClickHandler, a 2.5 s blink timer and a 2 s colour timer, then reaches
 * processAfterBlink. That method scores the answer or counts a miss, and either shows the next
 * question or ends the round. Ending compares the score with the stored best in DatabaseManager,
 * may unlock the next category, and hands everything to ScoreActivity through
 * redirectToGivenActivity. Round state such as roundScore, missed, currentAnswer and answerTimer
 * is shared by these steps, and restartQuiz resets it from the pause dialog.
 */
package pt.dalsarix.trophyquiz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

import pt.dalsarix.trophyquiz.dao.CategoryUser;
import pt.dalsarix.trophyquiz.dao.DatabaseManager;
import pt.dalsarix.trophyquiz.dao.User;
import pt.dalsarix.trophyquiz.pojo.Quiz;
import pt.dalsarix.trophyquiz.utils.Utils;

public class QuizActivity extends BaseActivity {

	int i = 10;
	/**
	 * Read from the intent extras in onCreate and passed on unchanged by redirectToGivenActivity;
	 * they stay 0 or null when the intent carries no extras.
	 */
	private int userId;
	private int categoryId;
	private String categoryName;

	private Toast myToast;
	/**
	 * Points of this round, raised by KEY_QUESTION_HIT for each correct answer; on game over it is
	 * set to 0 before being sent to ScoreActivity.
	 */
	private int roundScore = 0;
	/**
	 * Sum of the user's stored category bests, filled only on the way out of the round, from
	 * DatabaseManager rows.
	 */
	private int totalScore = 0;
	/**
	 * These three flags are set only by nextRoundValidator and unlockNextRound, then forwarded as
	 * extras.
	 */
	private boolean brokeRoundScore = false;
	private boolean unlockedNextCategory = false;
	private boolean finishedLastCategory = false;
	/**
	 * Button number (1 to 4) of the right answer for the question on screen, set by fillQuizAnswer
	 * and compared with getButtonNumber results.
	 */
	private int correctAnswer = 0;
	/**
	 * 1-based number of the question on screen, so the array index is currentAnswer - 1.
	 */
	private int currentAnswer = 1;
	/**
	 * Wrong answers in this round; it drives refreshHearts and ends the game once it passes
	 * LIMIT_QUESTION_ERROR.
	 */
	private int missed = 0;

	/**
	 * Cleared on the first answer click and set again only in processNextQuestion and restartQuiz,
	 * so taps during the 4.5 s result sequence are ignored.
	 */
	private boolean processClick = true;

	/**
	 * The blink or colour timer of the answer running now, cancelled when the round restarts or is
	 * left.
	 */
	private CountDownTimer answerTimer;

	/**
	 * Built by prepareQuizQuestions in the order of the map's values; index 0 is question 1.
	 */
	private Quiz[] quizQuestions;

	ProgressBar mProgressBar;

	/**
	 * The check is missed > 3, so the three hearts allow three misses and the fourth ends the
	 * game.
	 */
	private static final int LIMIT_QUESTION_ERROR = 3;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Retrieve a set of stored shared application preferences
		global = (Global) getApplicationContext();
		SharedPreferences settings = getSharedPreferences("MyPrefsFile",
				MODE_PRIVATE);
		// Load preferences value for language in case of changes in other
		// activity
		String language = (settings.getString("language", global.getLanguage()));
		global.setLanguage(language);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_activity);

		myToast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);

		// Retrieve parameters passed to this activity
		Bundle extras = getIntent().getExtras();
		// Without extras the ids stay 0, no background is set, and category 0 is asked of the
		// parser.
		if (extras != null) {
			userId = extras.getInt("userid");
			categoryId = extras.getInt("categoryId");
			categoryName = extras.getString("category");
			continuePlaying = extras.getBoolean("continuePlaying");

			setBackgroundImage(categoryId);
		}

		roundScore = 0;
		currentAnswer = 1;

		// Parsing uses global.getLanguage(), so the language restored above decides which question
		// text is loaded.
		prepareQuizQuestions(categoryId);
		fillQuizAnswer(0);
		// Question 1 shows at 10 on the progress bar; each later question adds 10 (currentAnswer *
		// 10).
		fillProgressBar(10);

		if (!Utils.isPaidVersion(getApplicationContext())) {
			Utils.showAdForActivity(R.id.adViewQuiz, this);
		} else {
			Utils.removeAdForActivity(R.id.adViewQuiz, this);
		}
	}

	/**
	 * Resets the question label to 1 and the points label to 0, then rebuilds quizQuestions from
	 * the parsed category in the current language.
	 */
	private void prepareQuizQuestions(int categoryId) {

		TextView tvQtNumber = (TextView) findViewById(R.id.tvQtNumber);
		tvQtNumber.setText(getResources().getString(R.string.text_question_nr)
				+ " " + 1);

		TextView tvRound = (TextView) findViewById(R.id.tvRound);
		tvRound.setText(0 + " "
				+ getResources().getString(R.string.text_nr_pontos));

		Quiz[] quizArray = null;

		try {
			quizArray = Utils.getInstance().parseJSON(this, categoryId,
						global.getLanguage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<Integer, Quiz> questionMap = Utils.fillRandomQuestionPool(quizArray);

		quizQuestions = questionMap.values().toArray(
				new Quiz[questionMap.size()]);
	}

	/**
	 * Ids 1 to 10 each get their own background; any other id leaves the layout's background as it
	 * is.
	 */
	private void setBackgroundImage(int categoryId) {
		RelativeLayout baseLayout = (RelativeLayout) findViewById(R.id.quizBaseLayout);
		switch (categoryId) {
		case 1:
			baseLayout.setBackgroundResource(R.drawable.background_001);
			break;
		case 2:
			baseLayout.setBackgroundResource(R.drawable.background_002);
			break;
		case 3:
			baseLayout.setBackgroundResource(R.drawable.background_003);
			break;
		case 4:
			baseLayout.setBackgroundResource(R.drawable.background_004);
			break;
		case 5:
			baseLayout.setBackgroundResource(R.drawable.background_005);
			break;
		case 6:
			baseLayout.setBackgroundResource(R.drawable.background_006);
			break;
		case 7:
			baseLayout.setBackgroundResource(R.drawable.background_007);
			break;
		case 8:
			baseLayout.setBackgroundResource(R.drawable.background_008);
			break;
		case 9:
			baseLayout.setBackgroundResource(R.drawable.background_009);
			break;
		case 10:
			baseLayout.setBackgroundResource(R.drawable.background_010);
			break;
		}
	}

	/**
	 * Back does not leave the screen; it opens a pause dialog with resume, restart and menu
	 * choices. Resume only dismisses the dialog, so a running answer timer keeps going underneath.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = Utils.getInitBuilderFromContext(
				R.layout.dialog_pause_round, this, R.style.PauseDialog, false);
		final AlertDialog dialog = builder.create();
		dialog.show();

		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		Button btPauseResume = (Button) dialog
				.findViewById(R.id.btPauseResume);
		btPauseResume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btPauseReload = (Button) dialog.findViewById(R.id.btPauseReload);
		btPauseReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				restartQuiz();
			}
		});

		Button btPauseMenu = (Button) dialog.findViewById(R.id.btPauseMenu);
		btPauseMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling first keeps a pending timer from running processAfterBlink, and so
				// from redirecting again, after the activity has been left.
				if (answerTimer != null) {
					answerTimer.cancel();
				}
				continuePlaying = true;
				redirectToGivenActivity(QuizActivity.this,
						LevelsActivity.class, true);
			}
		});
	}

	/**
	 * Stops the answer sequence, resets the round counters and buttons and shows question 1 again
	 * without recreating the activity.
	 */
	private void restartQuiz() {
		if (answerTimer != null) {
			answerTimer.cancel();
		}
		i = 10;
		roundScore = 0;
		totalScore = 0;
		brokeRoundScore = false;
		unlockedNextCategory = false;
		correctAnswer = 0;
		currentAnswer = 1;
		missed = 0;

		prepareQuizQuestions(categoryId);
		fillQuizAnswer(0);
		fillProgressBar(10);
		
		// Zero misses makes all three hearts visible again.
		refreshHearts(0);

		// Clears the red or green backgrounds, any running blink or fade, and the 0.5 alpha left
		// by fadeButton.
		resetButtonDefaults(true);
		processClick = true;
		enableInterface(true);
	}

	/**
	 * Refresh all visual information of the current question.
	 */
	private void resetOrientationQuiz() {
		setBackgroundImage(categoryId);

		TextView tvQtNumber = (TextView) findViewById(R.id.tvQtNumber);
		tvQtNumber.setText(getResources().getString(R.string.text_question_nr)
				+ " " + currentAnswer);

		TextView tvRound = (TextView) findViewById(R.id.tvRound);
		tvRound.setText(roundScore + " "
				+ getResources().getString(R.string.text_nr_pontos));

		// currentAnswer is 1-based, hence the -1 for the array index.
		fillQuizAnswer(currentAnswer - 1);
		fillProgressBar(currentAnswer * 10);
		
		refreshHearts(missed);
	}

	/**
	 * position is 0-based. correctAnswer must be set here before any tap is judged, because
	 * showCorrectErrorButtons and processAfterBlink both compare against it.
	 */
	private void fillQuizAnswer(int position) {
		Quiz myQuiz = quizQuestions[position];

		setValue2TextView(R.id.tvCategory,
				Utils.addBlankSpacesToText(categoryName));
		setValue2TextView(R.id.tvQuestion, myQuiz.getQuestion());
		setText2Button(R.id.bt_quiz1, myQuiz.getAnswer1());
		setText2Button(R.id.bt_quiz2, myQuiz.getAnswer2());
		setText2Button(R.id.bt_quiz3, myQuiz.getAnswer3());
		setText2Button(R.id.bt_quiz4, myQuiz.getAnswer4());

		correctAnswer = myQuiz.getCorrectanswer();
	}

	private void fillProgressBar(int progress) {
		mProgressBar = (ProgressBar) findViewById(R.id.progressBarTimer);
		mProgressBar.setProgress(progress);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	/**
	 * Handles taps on the four answer buttons. processClick is cleared before the answer is
	 * processed, so a second tap arriving before the first timer tick disables the buttons is
	 * dropped.
	 */
	public void quizClickHandler(View view) {

		if (processClick) {

			switch (view.getId()) {
			case R.id.bt_quiz1:
			case R.id.bt_quiz2:
			case R.id.bt_quiz3:
			case R.id.bt_quiz4:
				processClick = false;
				processAnswerResult(view.getId());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * First timed phase: the chosen button blinks and the others fade for 2.5 s, then
	 * showCorrectErrorButtons takes over. answerTimer is replaced here, so restartQuiz and the
	 * pause menu cancel whichever phase is running.
	 */
	private void processAnswerResult(final int viewId) {
		// Get the button and start an effect blink by playing animation
		Button btSelected = (Button) findViewById(viewId);
		blinkButton(btSelected);

		// Change remaining buttons to alpha mode
		int buttonNumber = getButtonNumber(viewId);
		changeRemainingButtonsToAlpha(buttonNumber);

		// Ticks every 50 ms, about 50 times; each tick disables the buttons again.
		answerTimer = new CountDownTimer(2500, 50) {

			public void onTick(long millisUntilFinished) {
				// Keep the answer buttons disabled while the animations run
				enableInterface(false);
			}

			public void onFinish() {

				showCorrectErrorButtons(viewId);
			}

		}.start();

	}

	/** Just decide if we should show the correct sequence of buttons or error. */
	private void showCorrectErrorButtons(final int viewId) {

		// Play success or error sound
		int buttonNumber = getButtonNumber(viewId);
		if (buttonNumber == correctAnswer) {
			playSuccessSound(true);
		} else {
			playSuccessSound(false);
		}

		// Second timed phase: for 2 s, each 50 ms tick paints the chosen button green, or paints
		// it red and the right button green, then ends the blink. onFinish moves on to
		// processAfterBlink.
		answerTimer = new CountDownTimer(2000, 50) {
			// Computed once when the timer is built, since viewId does not change during the
			// phase.
			int buttonNumber = getButtonNumber(viewId);

			public void onTick(long millisUntilFinished) {
				Button btSelected = (Button) findViewById(viewId);
				if (buttonNumber == correctAnswer) {
					btSelected.setBackgroundResource(R.drawable.bt_green_menu);
				} else {
					// Update wrong answered button
					btSelected.setBackgroundResource(R.drawable.bt_red_menu);

					// Update correct answered button
					Button btnRight = (Button) findViewById(extractButtonIdFromNumber(correctAnswer));
					btnRight.setBackgroundResource(R.drawable.bt_green_menu);

					// Undoes the 0.5 alpha that fadeButton left on the right answer, so it stands
					// out next to the faded wrong ones.
					Utils.setAlpha(btnRight, 1);
				}
				stopBlinkButton();
			}

			public void onFinish() {
				processAfterBlink(viewId);
			}

		}.start();
	}

	private void playSuccessSound(boolean success) {
		// Play success or error sound if sounds are turned on
		if (global.getSoundsOn()) {
			MediaPlayer sound;
			if (success) {
				sound = MediaPlayer.create(getApplicationContext(),
						R.raw.success);
			} else {
				sound = MediaPlayer.create(getApplicationContext(), R.raw.error);
			}
			// Each sound gets its own player, released once it has played.
			sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			sound.start();
		}
	}

	/**
	 * Runs once per answer, after both timers. Example: a third miss makes missed 3, hides all
	 * hearts, and play goes on. A fourth makes missed 4 > 3, zeroes roundScore, sums the stored
	 * totals and leaves for ScoreActivity without calling nextRoundValidator, so nothing new is
	 * stored.
	 */
	private void processAfterBlink(int viewId) {
		int buttonNumber = getButtonNumber(viewId);
		if (buttonNumber == correctAnswer) {
			increaseScore();
		} else {
			missed += 1;
			refreshHearts(missed);
			if (missed > LIMIT_QUESTION_ERROR) {
				// Game over !
				roundScore = 0;
				totalScore = getTotalScoreSummed();
				continuePlaying = true;
				redirectToGivenActivity(this, ScoreActivity.class, true);
				return;
			}
		}

		// The last question ends the round instead of advancing, so currentAnswer never goes past
		// KEY_QUESTIONS_MAX_NUMBER.
		if (currentAnswer < Utils.KEY_QUESTIONS_MAX_NUMBER) {
			// Go to the next question
			processNextQuestion(viewId);
		} else {
			// End of round
			processEndRound();
		}
	}

	/**
	 * All buttons, except the one pressed, will show a sequence of alpha values
	 * during a short period of time
	 */
	private void changeRemainingButtonsToAlpha(int buttonNumber) {
		// Buttons are numbered 1 to 4, the same numbering used by extractButtonIdFromNumber and
		// getButtonNumber.
		for (int i = 1; i <= 4; i++) {
			if (i != buttonNumber) {
				Button otherButton = (Button) findViewById(extractButtonIdFromNumber(i));
				fadeButton(otherButton);

			}
		}
	}

	/**
	 * Maps 1 to 4 to the answer button ids; any other number returns 0.
	 */
	private int extractButtonIdFromNumber(int buttonNumber) {
		int viewId = 0;
		switch (buttonNumber) {
		case 1:
			viewId = R.id.bt_quiz1;
			break;
		case 2:
			viewId = R.id.bt_quiz2;
			break;
		case 3:
			viewId = R.id.bt_quiz3;
			break;
		case 4:
			viewId = R.id.bt_quiz4;
			break;
		default:
			break;
		}
		return viewId;
	}

	/**
	 * Reached only after the last question. The validator runs before the redirect because it
	 * fills totalScore and the flags that go into the intent.
	 */
	private void processEndRound() {
		// Prevent the user from trying to answer the question again
		enableInterface(false);
		// Analyze if the round score broke the previous score
		nextRoundValidator(roundScore);

		continuePlaying = true;
		redirectToGivenActivity(this, ScoreActivity.class, true);
	}

	/**
	 * Hearts hide from the third one down as misses grow: 1 miss hides heart 3, 2 misses hide
	 * hearts 2 and 3, and 3 misses hide all. Values above 3 match no case and leave the hearts as
	 * they were.
	 */
	private void refreshHearts(int missed) {

		ImageView imgQuizHeart1 = (ImageView) findViewById(R.id.imgQuizHeart1);
		ImageView imgQuizHeart2 = (ImageView) findViewById(R.id.imgQuizHeart2);
		ImageView imgQuizHeart3 = (ImageView) findViewById(R.id.imgQuizHeart3);

		switch (missed) {
		case 0:
			imgQuizHeart1.setVisibility(View.VISIBLE);
			imgQuizHeart2.setVisibility(View.VISIBLE);
			imgQuizHeart3.setVisibility(View.VISIBLE);
			break;
		case 1:
			imgQuizHeart1.setVisibility(View.VISIBLE);
			imgQuizHeart2.setVisibility(View.VISIBLE);
			imgQuizHeart3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			imgQuizHeart1.setVisibility(View.VISIBLE);
			imgQuizHeart2.setVisibility(View.INVISIBLE);
			imgQuizHeart3.setVisibility(View.INVISIBLE);
			break;
		case 3:
			imgQuizHeart1.setVisibility(View.INVISIBLE);
			imgQuizHeart2.setVisibility(View.INVISIBLE);
			imgQuizHeart3.setVisibility(View.INVISIBLE);
			break;
		}
	}

	private void hideQuizViews() {
		RelativeLayout quizBase = (RelativeLayout) findViewById(R.id.quizBaseLayout);
		for (int i = 0; i < quizBase.getChildCount(); i++) {
			quizBase.getChildAt(i).setVisibility(View.GONE);
		}
	}

	/**
	 * Scores grow in steps of KEY_QUESTION_HIT (100), so a quotient of at least 7 means at least
	 * 700, i.e. 7 of 10 correct. Results are stored only if the round also beats the stored
	 * best. Otherwise totalScore is just recomputed from stored scores. The round score is written
	 * before the total because the total is summed from stored rows.
	 */
	private void nextRoundValidator(int roundScore) {

		// Achieved 70% of maximum points?
		if (roundScore / Utils.KEY_QUESTION_HIT >= 7) {

			// Is update needed?
			if (roundScore > getStoredRoundScore(userId, categoryId)) {

				// Update partial score
				updateRoundScore(roundScore);

				// Log in variable that previous score for this round was broken
				brokeRoundScore = true;

				// Update total score
				updateTotalScore(roundScore);

				// Unlock the next round
				unlockNextRound();

				// Returning skips the recount below, because updateTotalScore has already set
				// totalScore.
				return;
			}

		}
		// Reached with fewer than 7 hits or when the stored best was not beaten; nothing is
		// written and the flags stay as they were.
		totalScore = getTotalScoreSummed();

	}

	/**
	 * The next category is categoryId + 1, read from the first row returned for this user. A
	 * category that is already open is left alone, so unlockedNextCategory reports only a fresh
	 * unlock. The last category sets finishedLastCategory instead.
	 */
	private void unlockNextRound() {
		if (!isLastCategory(categoryId)) {
			int nextCategoryId = categoryId + 1;
			CategoryUser categoryUser = DatabaseManager.getInstance()
					.getCategoryUserByBoth(userId, nextCategoryId).get(0);
			if (categoryUser.isBlocked()) {
				DatabaseManager.getInstance().updateCategoryUser(
						new CategoryUser(userId, nextCategoryId, 0, false));
				unlockedNextCategory = true;
			}

		} else {
			finishedLastCategory = true;
		}
	}

	/**
	 * Only the exact id KEY_CATEGORIES_MAX_NUMBER counts as the last category.
	 */
	private boolean isLastCategory(int categoryId) {
		return (categoryId == Utils.KEY_CATEGORIES_MAX_NUMBER);
	}

	/**
	 * Takes the first matching row; get(0) throws if the user has no row for that category.
	 */
	private int getStoredRoundScore(int userId, int categoryId) {
		return (DatabaseManager.getInstance()
				.getCategoryUserByBoth(userId, categoryId).get(0))
				.getMax_score();
	}

	/**
	 * Writes the round score as the new stored best for this user and category.
	 */
	private void updateRoundScore(int score) {
		DatabaseManager.getInstance().updateCategoryUser(
				new CategoryUser(userId, categoryId, roundScore, false));
	}

	/**
	 * Example: stored bests of 800 and 700 plus a new 900 in a third category give 2400, which is
	 * written to the User row and kept in totalScore.
	 */
	private void updateTotalScore(int roundScore) {
		// Sum partial scores and put it in the User table
		int sumScore = getTotalScoreSummed();
		DatabaseManager.getInstance().updateUser(new User(userId, sumScore));
		totalScore = sumScore;
	}

	private int getTotalScoreSummed() {
		List<CategoryUser> categoriesUsers = DatabaseManager.getInstance()
				.getCategoriesByUser(userId);
		return sumPartialScore(categoriesUsers);
	}

	/**
	 * Adds getMax_score over every category row of the user; an empty list gives 0.
	 */
	private int sumPartialScore(List<CategoryUser> categoriesUsers) {
		int score = 0;
		for (CategoryUser categoryUser : categoriesUsers) {
			score += categoryUser.getMax_score();
		}
		return score;
	}

	/** Switch to the next question */
	private void processNextQuestion(int viewId) {

		// Change previous selection to default state again (without alpha)
		resetButtonDefaults(true);

		increaseQuestionNumber();
		fillQuizAnswer(currentAnswer - 1);
		fillProgressBar(currentAnswer * 10);

		// Enable the interface !
		processClick = true;
		enableInterface(true);

	}

	private void increaseQuestionNumber() {
		currentAnswer += 1;
		TextView tvQtNumber = (TextView) findViewById(R.id.tvQtNumber);
		tvQtNumber.setText(getResources().getString(R.string.text_question_nr)
				+ " " + currentAnswer);
	}

	/**
	 * Each correct answer adds KEY_QUESTION_HIT and updates the points label right away.
	 */
	private void increaseScore() {
		roundScore += Utils.KEY_QUESTION_HIT;
		TextView tvRound = (TextView) findViewById(R.id.tvRound);
		tvRound.setText(roundScore + " "
				+ getResources().getString(R.string.text_nr_pontos));
	}

	/**
	 * Reads the last character of the resource entry name, so bt_quiz3 gives 3. This relies on the
	 * four answer ids ending in a single digit from 1 to 4.
	 */
	private int getButtonNumber(int viewId) {
		String entryName = getResources().getResourceEntryName(viewId);
		return Integer.valueOf(entryName.substring(entryName.length() - 1));
	}

	private void enableInterface(boolean action) {
		// Get Buttons
		Button btQuiz1 = (Button) findViewById(R.id.bt_quiz1);
		Button btQuiz2 = (Button) findViewById(R.id.bt_quiz2);
		Button btQuiz3 = (Button) findViewById(R.id.bt_quiz3);
		Button btQuiz4 = (Button) findViewById(R.id.bt_quiz4);

		btQuiz1.setEnabled(action);
		btQuiz2.setEnabled(action);
		btQuiz3.setEnabled(action);
		btQuiz4.setEnabled(action);
	}

	/**
	 * With clearAlpha set, it also undoes the 0.5 alpha from fadeButton, not just the coloured
	 * backgrounds and animations.
	 */
	private void resetButtonDefaults(boolean clearAlpha) {
		// Get Buttons
		Button btQuiz1 = (Button) findViewById(R.id.bt_quiz1);
		Button btQuiz2 = (Button) findViewById(R.id.bt_quiz2);
		Button btQuiz3 = (Button) findViewById(R.id.bt_quiz3);
		Button btQuiz4 = (Button) findViewById(R.id.bt_quiz4);

		btQuiz1.setBackgroundResource(R.drawable.bt_blue_menu);
		btQuiz1.clearAnimation();
		btQuiz2.setBackgroundResource(R.drawable.bt_blue_menu);
		btQuiz2.clearAnimation();
		btQuiz3.setBackgroundResource(R.drawable.bt_blue_menu);
		btQuiz3.clearAnimation();
		btQuiz4.setBackgroundResource(R.drawable.bt_blue_menu);
		btQuiz4.clearAnimation();

		if (clearAlpha) {
			Utils.setAlpha(btQuiz1, 1);
			Utils.setAlpha(btQuiz2, 1);
			Utils.setAlpha(btQuiz3, 1);
			Utils.setAlpha(btQuiz4, 1);
		}
	}

	/**
	 * Clearing the animations ends the endless blink started by blinkButton while keeping the
	 * backgrounds just set.
	 */
	private void stopBlinkButton() {
		// Get Buttons
		Button btQuiz1 = (Button) findViewById(R.id.bt_quiz1);
		Button btQuiz2 = (Button) findViewById(R.id.bt_quiz2);
		Button btQuiz3 = (Button) findViewById(R.id.bt_quiz3);
		Button btQuiz4 = (Button) findViewById(R.id.bt_quiz4);

		btQuiz1.clearAnimation();
		btQuiz2.clearAnimation();
		btQuiz3.clearAnimation();
		btQuiz4.clearAnimation();
	}

	public void setValue2TextView(int idElement, String textValue) {
		TextView textView = (TextView) findViewById(idElement);
		textView.setText("");
		textView.setText(textValue);
	}

	public void setText2Button(int idElement, String textValue) {
		Button button = (Button) findViewById(idElement);
		button.setText("");
		button.setText(textValue);
	}

	public void setText2RadioButton(int idElement, String textValue) {
		RadioButton radioButton = (RadioButton) findViewById(idElement);
		radioButton.setText("");
		radioButton.setText(textValue);
	}

	/**
	 * Small method that will perform a blink effect to a given View waits 250
	 * millis before going invisible
	 */
	private void blinkButton(View view) {
		Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(250);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);

		final Button btn = (Button) findViewById(view.getId());
		btn.startAnimation(animation);
	}

	/**
	 * Animates alpha from 1 to 0.5 over 750 ms. When it ends, the animation is cleared and the
	 * view's alpha is set to 0.5, so the faded look stays once the animation is gone.
	 */
	private void fadeButton(View view) {
		Animation animation = new AlphaAnimation(1, 0.5f);
		animation.setDuration(750);
		animation.setInterpolator(new LinearInterpolator());

		final Button btn = (Button) findViewById(view.getId());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation anim) {
				btn.clearAnimation();
				Utils.setAlpha(btn, 0.5f);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		btn.startAnimation(animation);
	}

	/**
	 * Packs the round state into extras under the same keys onCreate reads, plus the results for
	 * ScoreActivity. It then sets RESULT_OK with an empty intent and, when finishFlag is set,
	 * finishes this activity.
	 */
	private void redirectToGivenActivity(Context context,
			Class<?> activityClass, boolean finishFlag) {
		Intent myIntentFav = new Intent(context, activityClass);
		myIntentFav.putExtra("userid", userId);
		myIntentFav.putExtra("categoryId", categoryId);
		myIntentFav.putExtra("category", categoryName);
		myIntentFav.putExtra("score", roundScore);
		myIntentFav.putExtra("totalscore", totalScore);
		myIntentFav.putExtra("brokescore", brokeRoundScore);
		myIntentFav.putExtra("unlockedNextCategory", unlockedNextCategory);
		myIntentFav.putExtra("finishedLastCategory", finishedLastCategory);
		myIntentFav.putExtra("continuePlaying", continuePlaying);
		startActivityForResult(myIntentFav, 0);

		Intent intentFav = new Intent();
		setResult(RESULT_OK, intentFav);
		if (finishFlag) {
			finish();
		}
	}

}
