/*
 * Checks the rules a round is built on, without any screen: answer shuffling, the random question
 * pool loaded for each category and language, the star count and label for a number of hits, and
 * the update of a user row. Only the database from AppHost and the app's resources are used.
 */
package pt.dalsarix.trophyquiz;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.dalsarix.trophyquiz.dao.User;
import pt.dalsarix.trophyquiz.pojo.Quiz;
import pt.dalsarix.trophyquiz.utils.Utils;

/**
 * The rules under a round: question pool, shuffled answers, score labels, and the user row.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest extends AppHost {

	@Test
	public void theShuffledAnswersKeepTheCorrectTextAtTheNewCorrectAnswer() {
		Set<Integer> positions = new HashSet<Integer>();
		for (int i = 0; i < 200; i++) {
			// The last argument, 3, marks the third answer, "right", as correct.
			Quiz quiz = new Quiz(1, "?", 1, "a", "b", "right", "d", 3);
			Utils.shuffleAnswers(quiz);
			assertEquals("right", correctText(quiz));
			// After every shuffle getCorrectanswer must still point at "right". Over 200 tries a
			// shuffle that can reach all four places almost surely does, so fewer than four
			// collected positions means some place is never used.
			positions.add(quiz.getCorrectanswer());
		}
		assertEquals("the correct answer moves to every place", 4, positions.size());
	}

	@Test
	public void thePoolHoldsTenDistinctQuestionsOfEveryCategoryAndLanguage() throws Exception {
		// Covers every language in langOpts and every category from 1 to
		// KEY_CATEGORIES_MAX_NUMBER.
		for (String lang : Utils.langOpts) {
			for (int category = 1; category <= Utils.KEY_CATEGORIES_MAX_NUMBER; category++) {
				Map<Integer, Quiz> pool = Utils.fillRandomQuestionPool(
						Utils.getInstance().parseJSON(app, category, lang));
				// Each pool must hold KEY_QUESTIONS_MAX_NUMBER entries with distinct question
				// texts. So each data set has at least that many questions, and the pool takes
				// none of them twice.
				assertEquals(lang + "/" + category, Utils.KEY_QUESTIONS_MAX_NUMBER, pool.size());
				Set<String> questions = new HashSet<String>();
				for (Quiz quiz : pool.values()) {
					questions.add(quiz.getQuestion());
				}
				assertEquals(Utils.KEY_QUESTIONS_MAX_NUMBER, questions.size());
			}
		}
	}

	@Test
	public void theScoreLabelChangesAtSevenNineAndTen() {
		// The returned list has the star count at index 0 and the label at index 1. Six hits give
		// 0 stars and poor, 7 give 1 and good, 9 give 2 and very good, and 10 give 3 and
		// excellent.
		int[] hits = { 6, 7, 9, 10 };
		int[] stars = { 0, 1, 2, 3 };
		int[] labels = { R.string.key_label_score_poor, R.string.key_label_score_good,
				R.string.key_label_score_very_good, R.string.key_label_score_excelent };
		for (int i = 0; i < hits.length; i++) {
			assertEquals(stars[i], Utils.calcScoreLabel(hits[i], app.getResources()).get(0));
			assertEquals(app.getString(labels[i]), Utils.calcScoreLabel(hits[i], app.getResources()).get(1));
		}
	}

	@Test
	public void updateUserWritesTheScoreAndKeepsTheName() {
		int id = db().addUser("Ana");
		// The User passed here carries only the id and a score, so the test checks that updating
		// leaves the name from addUser in place.
		db().updateUser(new User(id, 700));
		User user = db().getUserById(id).get(0);
		assertEquals("Ana", user.getName());
		assertEquals(700, user.getScore());
	}
}
