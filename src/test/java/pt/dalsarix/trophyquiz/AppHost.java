package pt.dalsarix.trophyquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pt.dalsarix.trophyquiz.dao.DatabaseManager;
import pt.dalsarix.trophyquiz.pojo.Quiz;
import pt.dalsarix.trophyquiz.utils.Utils;

/**
 * What the tests share: the host's part (media that MediaPlayer knows, a new database for each
 * test) and a few steps a user takes.
 */
public abstract class AppHost {

	protected static final int[] BUTTONS = { R.id.bt_quiz1, R.id.bt_quiz2, R.id.bt_quiz3, R.id.bt_quiz4 };

	protected Application app;
	/** Data sources of every MediaPlayer the app created */
	private final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void setUpHost() throws Exception {
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			db().close();
			instance.set(null, null);
		}
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		app = RuntimeEnvironment.getApplication();
		DatabaseManager.init(app);
	}

	protected DatabaseManager db() {
		return DatabaseManager.getInstance();
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences(Utils.PREFS_NAME, 0);
	}

	/** Adds a user and makes it the one the home screen remembers. */
	protected int addCurrentUser(String name) {
		int id = db().addUser(name);
		prefs().edit().putInt(Utils.KEY_USER_ID, id).commit();
		return id;
	}

	protected boolean played(int rawId) {
		return played.contains(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + rawId));
	}

	/** The categories screen, reached from the home screen's play button. */
	protected LevelsActivity openLevels() {
		Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.btHomePlay).performClick();
		return Robolectric.buildActivity(LevelsActivity.class, nextStarted()).setup().get();
	}

	/** A round started from the category's tile. */
	protected QuizActivity startRound(int categoryId) {
		GridView grid = (GridView) openLevels().findViewById(R.id.gridLevels);
		grid.performItemClick(null, categoryId - 1, categoryId - 1);
		return Robolectric.buildActivity(QuizActivity.class, nextStarted()).setup().get();
	}

	/**
	 * Taps the right answer, or a wrong one, of the question on screen; the question file tells
	 * which is right.
	 */
	protected Button answer(QuizActivity quiz, boolean right) throws Exception {
		String question = ((TextView) quiz.findViewById(R.id.tvQuestion)).getText().toString();
		String correct = null;
		for (Quiz q : Utils.getInstance().parseJSON(app, quiz.getIntent().getIntExtra(Utils.KEY_USER_CATEGORY_ID, 0),
				((Global) app).getLanguage())) {
			if (q.getQuestion().equals(question)) {
				correct = correctText(q);
			}
		}
		for (int id : BUTTONS) {
			Button button = (Button) quiz.findViewById(id);
			if (button.getText().toString().equals(correct) == right) {
				button.performClick();
				return button;
			}
		}
		return null;
	}

	protected static String correctText(Quiz quiz) {
		return new String[] { quiz.getAnswer1(), quiz.getAnswer2(), quiz.getAnswer3(), quiz.getAnswer4() }[quiz
				.getCorrectanswer() - 1];
	}

	/** Answers the questions on screen, one after the other, each through its 4.5 s of effects. */
	protected void answerAll(QuizActivity quiz, boolean right, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			answer(quiz, right);
			idle(5000);
		}
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected static int drawableOf(View view) {
		Drawable drawable = view.getBackground();
		return shadowOf(drawable).getCreatedFromResId();
	}
}
