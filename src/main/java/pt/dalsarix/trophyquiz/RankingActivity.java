/*
 * Shows the user ranking. onCreate takes the user id and continuePlaying from the extras, then
 * prepareAndFillListView reads all users sorted by score from DatabaseManager. fillUserList turns
 * them into rows, which LazyAdapter binds to the list. The back image button and the hardware back
 * key both set continuePlaying and then finish the activity.
 */
package pt.dalsarix.trophyquiz;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.dalsarix.trophyquiz.dao.DatabaseManager;
import pt.dalsarix.trophyquiz.dao.User;
import pt.dalsarix.trophyquiz.utils.LazyAdapter;
import pt.dalsarix.trophyquiz.utils.Utils;

public class RankingActivity extends BaseActivity {

	private int userId;

	private String categoryName;
	private int categoryId;

	private Toast myToast;
	private int roundScore;
	private boolean brokeRoundScore;
	private boolean unlockedNextCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_activity);

		myToast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			userId = extras.getInt("userid");
			continuePlaying = extras.getBoolean("continuePlaying");
		}

		prepareAndFillListView();

		if (!Utils.isPaidVersion(getApplicationContext())) {
			Utils.showAdForActivity(R.id.adViewRanking, this);
		} else {
			Utils.removeAdForActivity(R.id.adViewRanking, this);
		}

	}

	private void prepareAndFillListView() {
		// init is called with this activity before the first getInstance call in this class.
		DatabaseManager.init(this);
		List<User> user = DatabaseManager.getInstance()
				.getAllUsersSortedByScore();
		// The current userId is passed along with the sorted users when the list rows are built.
		ArrayList<HashMap<String, Object>> userListView = Utils
				.fillUserList(user, userId);
		
		LazyAdapter adapter = new LazyAdapter(this, userListView, getResources());
		
        ListView listView = (ListView) findViewById(R.id.gridRanking);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            }
        });

	}
	
	private void fillScoreUI() {
	}

	public void rankingClickHandler(View view) {

		switch (view.getId()) {
		case R.id.imBtLevelsBack:
			// continuePlaying is set before finish, as in onKeyDown, so both ways out leave the
			// same flag.
			continuePlaying = true;
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Only the back key is consumed; other keys return false, so they are not treated as
		// handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			continuePlaying = true;
			finish();
		} else {
			handled = false;
		}
		return handled;
	}

}
