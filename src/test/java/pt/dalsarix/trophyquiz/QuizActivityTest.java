/*
 * Plays whole quiz rounds under Robolectric with AppHost helpers that start a round for a
 * category, give a right or wrong answer and advance time by a number of milliseconds. After an
 * answer, the buttons show their colours and a sound plays by 2.6 seconds; about 2 seconds later
 * the next question appears with the score updated. The later tests check what a finished round
 * sends to ScoreActivity in its intent extras and what it writes to the database: the category
 * best, the user total and the lock on the next category.
 */
package pt.dalsarix.trophyquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.dalsarix.trophyquiz.dao.CategoryUser;
import pt.dalsarix.trophyquiz.dao.User;
import pt.dalsarix.trophyquiz.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest extends AppHost {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the first stored CategoryUser row for this user and category; the tests expect a
	 * single row for each pair.
	 */
	private CategoryUser row(int userId, int categoryId) {
		return db().getCategoryUserByBoth(userId, categoryId).get(0);
	}

	@Test
	public void eachAnswerBlinksShowsItsColoursPlaysItsSoundAndScores() throws Exception {
		addCurrentUser("Ana");
		((Global) app).setLanguage(Utils.EN_LANG);
		prefs().edit().putString(Utils.KEY_SHARED_LANGUAGE, Utils.EN_LANG).commit();
		QuizActivity quiz = startRound(1);
		assertEquals(" Sports ", text(quiz, R.id.tvCategory));
		assertEquals("Pergunta 1", text(quiz, R.id.tvQtNumber));

		Button right = answer(quiz, true);
		idle(2600);
		assertEquals(R.drawable.bt_green_menu, drawableOf(right));
		assertTrue(played(R.raw.success));
		idle(2000);
		// A right answer adds 100 points, so the score reads "100 pontos" after the first
		// question.
		assertEquals("100 pontos", text(quiz, R.id.tvRound));
		assertEquals("Pergunta 2", text(quiz, R.id.tvQtNumber));
		// The clicked button is blue again once the next question shows, so the colours are reset
		// for each question.
		assertEquals(R.drawable.bt_blue_menu, drawableOf(right));

		// A wrong answer turns the clicked button red and exactly one button green. The loop
		// counts green buttons so the test does not need the correct position, which shuffling
		// moves.
		Button wrong = answer(quiz, false);
		idle(2600);
		assertEquals(R.drawable.bt_red_menu, drawableOf(wrong));
		int greens = 0;
		for (int id : BUTTONS) {
			greens += drawableOf(quiz.findViewById(id)) == R.drawable.bt_green_menu ? 1 : 0;
		}
		assertEquals("the right answer shows green", 1, greens);
		assertTrue(played(R.raw.error));
		idle(2000);
		// A miss leaves the score at 100 and hides the third heart while the second stays visible.
		assertEquals("100 pontos", text(quiz, R.id.tvRound));
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.imgQuizHeart3).getVisibility());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.imgQuizHeart2).getVisibility());
	}

	@Test
	public void soundsOffPlaysNothing() throws Exception {
		addCurrentUser("Ana");
		((Global) app).setSoundsOn(false);
		QuizActivity quiz = startRound(1);
		answer(quiz, true);
		// With sounds off, 5000 ms pass after a right answer, well beyond the 2600 ms by which the
		// success sound plays when sounds are on.
		idle(5000);
		assertFalse(played(R.raw.success));
	}

	@Test
	public void theFourthMissEndsTheRoundWithNothingStored() throws Exception {
		int userId = addCurrentUser("Ana");
		QuizActivity quiz = startRound(1);
		// Six hits and then three misses hide all three hearts, yet the round is still running.
		answerAll(quiz, true, 6);
		answerAll(quiz, false, 3);
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.imgQuizHeart1).getVisibility());
		assertFalse(quiz.isFinishing());

		// The fourth miss ends the round. The 600 points already earned are not kept: the intent
		// carries 0 and no broken record, and the best, the lock on category 2 and the total are
		// all left as they were.
		answerAll(quiz, false, 1);

		assertTrue(quiz.isFinishing());
		Intent score = nextStarted();
		assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
		assertEquals(0, score.getIntExtra(Utils.KEY_USER_ROUND_SCORE, -1));
		assertFalse(score.getBooleanExtra(Utils.KEY_USER_BROKE_ROUND_SCORE, true));
		assertEquals(0, row(userId, 1).getMax_score());
		assertTrue(row(userId, 2).isBlocked());
		assertEquals(0, db().getUserById(userId).get(0).getScore());
	}

	/**
	 * Ten hits at 100 each make 1000, which beats the empty best of 0. The best and the total both
	 * become 1000, category 2 opens and category 3 stays locked.
	 */
	@Test
	public void aWonRoundStoresTheBestAndTotalAndUnlocksTheNextCategory() throws Exception {
		int userId = addCurrentUser("Ana");
		QuizActivity quiz = startRound(1);
		answerAll(quiz, true, 10);

		Intent score = nextStarted();
		assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
		assertEquals(1000, score.getIntExtra(Utils.KEY_USER_ROUND_SCORE, -1));
		assertEquals(1000, score.getIntExtra(Utils.KEY_USER_TOTAL_SCORE, -1));
		assertTrue(score.getBooleanExtra(Utils.KEY_USER_BROKE_ROUND_SCORE, false));
		assertTrue(score.getBooleanExtra(Utils.KEY_USER_NEXT_CATEGORY_UNLOCKED, false));
		assertEquals(1000, row(userId, 1).getMax_score());
		assertFalse(row(userId, 2).isBlocked());
		assertTrue(row(userId, 3).isBlocked());
		assertEquals(1000, db().getUserById(userId).get(0).getScore());
	}

	@Test
	public void unlockingKeepsAnOpenCategoryAndTheTotalSumsEveryBest() throws Exception {
		int userId = addCurrentUser("Ana");
		// Category 2 is already open with a best of 800, so unlocking it again must keep that 800.
		db().updateCategoryUser(new CategoryUser(userId, 2, 800, false));
		QuizActivity quiz = startRound(1);
		// Three misses use up the hearts without ending the round. Seven hits then make 700, and
		// the total becomes 700 + 800 = 1500, the sum of both bests, although the stored total was
		// never set beforehand.
		answerAll(quiz, false, 3);
		answerAll(quiz, true, 7);

		Intent score = nextStarted();
		assertEquals(700, score.getIntExtra(Utils.KEY_USER_ROUND_SCORE, -1));
		assertEquals(1500, score.getIntExtra(Utils.KEY_USER_TOTAL_SCORE, -1));
		assertFalse(score.getBooleanExtra(Utils.KEY_USER_NEXT_CATEGORY_UNLOCKED, true));
		assertEquals(800, row(userId, 2).getMax_score());
		assertEquals(1500, db().getUserById(userId).get(0).getScore());
	}

	/**
	 * A round that only ties the best, 1000 against 1000, does not count as a new record. The
	 * total stays 1000 and category 2 stays locked.
	 */
	@Test
	public void aRoundNoBetterThanTheBestStoresNothing() throws Exception {
		int userId = addCurrentUser("Ana");
		db().updateCategoryUser(new CategoryUser(userId, 1, 1000, false));
		db().updateUser(new User(userId, 1000));
		QuizActivity quiz = startRound(1);
		answerAll(quiz, true, 10);

		Intent score = nextStarted();
		assertEquals(1000, score.getIntExtra(Utils.KEY_USER_TOTAL_SCORE, -1));
		assertFalse(score.getBooleanExtra(Utils.KEY_USER_BROKE_ROUND_SCORE, true));
		assertTrue(row(userId, 2).isBlocked());
	}

	@Test
	public void theLastCategoryUnlocksNothing() throws Exception {
		int userId = addCurrentUser("Ana");
		// Category 10 is the last of the ten tiles and is opened by hand. Winning it sets the
		// finished-last-category flag and unlocks nothing, while its best becomes 1000.
		db().updateCategoryUser(new CategoryUser(userId, 10, 0, false));
		QuizActivity quiz = startRound(10);
		answerAll(quiz, true, 10);

		Intent score = nextStarted();
		assertTrue(score.getBooleanExtra(Utils.KEY_USER_FINISHED_LAST_CATEGORY, false));
		assertFalse(score.getBooleanExtra(Utils.KEY_USER_NEXT_CATEGORY_UNLOCKED, true));
		assertEquals(1000, row(userId, 10).getMax_score());
	}

	@Test
	public void backPausesTheRoundWithResumeRestartAndCategories() throws Exception {
		addCurrentUser("Ana");
		QuizActivity quiz = startRound(1);
		answerAll(quiz, true, 1);

		// Back opens the pause dialog, and Resume closes it with the round still at question 2.
		quiz.onBackPressed();
		AlertDialog pause = ShadowAlertDialog.getLatestAlertDialog();
		pause.findViewById(R.id.btPauseResume).performClick();
		assertFalse(pause.isShowing());
		assertEquals("Pergunta 2", text(quiz, R.id.tvQtNumber));

		Button wrong = answer(quiz, false);
		// The wrong answer is interrupted 3000 ms in, after its colours show at 2600 ms but before
		// the next question at about 4600 ms. After Restart, 5000 more ms must pass without that
		// answer's pending timers moving to question 2, taking a heart or leaving the button red.
		idle(3000);
		quiz.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btPauseReload).performClick();
		idle(5000);
		assertEquals("the answer's timers are stopped", "Pergunta 1", text(quiz, R.id.tvQtNumber));
		assertEquals("0 pontos", text(quiz, R.id.tvRound));
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.imgQuizHeart3).getVisibility());
		assertEquals(R.drawable.bt_blue_menu, drawableOf(wrong));

		quiz.onBackPressed();
		// Menu finishes the round and opens LevelsActivity.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btPauseMenu).performClick();
		assertTrue(quiz.isFinishing());
		assertEquals(LevelsActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theScoreScreenShowsTheRoundAndLeadsBackToTheCategories() throws Exception {
		int userId = addCurrentUser("Ana");
		QuizActivity quiz = startRound(1);
		answerAll(quiz, true, 10);
		// The score screen is built from the intent the won round started. It shows the category
		// as "Desporto", 1000 points, the excellent label and the total, with the record and
		// unlock notes visible and the last-category note gone.
		ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, nextStarted()).setup().get();
		assertEquals("Desporto", text(score, R.id.tvScoreCategory));
		assertEquals("1000 pontos", text(score, R.id.tvScoreRound));
		assertEquals(app.getString(R.string.key_label_score_excelent), text(score, R.id.tvScoreLabel));
		assertEquals(app.getString(R.string.key_label_score_total) + 1000, text(score, R.id.tvScoreTotal));
		assertEquals(View.VISIBLE, score.findViewById(R.id.tvScoreRecord).getVisibility());
		assertEquals(View.VISIBLE, score.findViewById(R.id.tvScoreUnlocked).getVisibility());
		assertEquals(View.GONE, score.findViewById(R.id.tvScoreLastCategory).getVisibility());

		score.findViewById(R.id.btScoreBack).performClick();
		assertTrue(score.isFinishing());
		// Its back button finishes the screen and passes the user id on, so the categories screen
		// opened from it shows the new total of 1000.
		Intent back = nextStarted();
		assertEquals(userId, back.getIntExtra(Utils.KEY_USER_ID, -1));
		LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class, back).setup().get();
		assertEquals(" " + app.getString(R.string.key_label_score_total) + "1000 ", text(levels, R.id.tvTotalScore));
	}
}
