package pt.dalsarix.trophyquiz.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.dalsarix.trophyquiz.Global;
import pt.dalsarix.trophyquiz.R;
import pt.dalsarix.trophyquiz.dao.Category;
import pt.dalsarix.trophyquiz.dao.CategoryUser;
import pt.dalsarix.trophyquiz.dao.User;
import pt.dalsarix.trophyquiz.pojo.Quiz;

/**
 * Singleton with some useful functions used on this app.
 *
 */

public class Utils extends Activity {
	
	public static final String KEY_QUIZ_ID = "id";
    public static final String KEY_QUIZ_QUESTION = "question";
    public static final String KEY_QUIZ_CATEGORY = "category";
    public static final String KEY_QUIZ_ANSWER1 = "answer1";
    public static final String KEY_QUIZ_ANSWER2 = "answer2";
    public static final String KEY_QUIZ_ANSWER3 = "answer3";
    public static final String KEY_QUIZ_ANSWER4 = "answer4";
    public static final String KEY_QUIZ_CORRECTANSWER = "correctanswer";
    /**
     * Divisor that turns a category score into the hit count calcScoreLabel expects; 700 gives 7.
     */
    public static final int KEY_QUESTION_HIT = 100;
    /**
     * fillRandomQuestionPool loops until this many distinct question ids are collected, so every
     * question file needs at least this many distinct ids.
     */
    public final static int KEY_QUESTIONS_MAX_NUMBER = 10;
    public final static int KEY_CATEGORIES_MAX_NUMBER = 10;

    /**
     * Same string as KEY_QUIZ_CATEGORY and KEY_USER_CATEGORY_NAME, and "score" below is shared
     * with KEY_USER_SCORE and KEY_USER_ROUND_SCORE. Keys with equal strings overwrite each other
     * when put in one map.
     */
    public static final String KEY_CATEGORY_ID = "category";
    public static final String KEY_CATEGORY_NAME = "name";
    public static final String KEY_CATEGORY_DESCRIPTION = "description";
    public static final String KEY_CATEGORY_MAX_SCORE = "score";
    public static final String KEY_CATEGORY_BLOCKED = "blocked";
    
    public static final String KEY_CATEGORY_1 = "Desporto";
	public static final String KEY_CATEGORY_2 = "Ciências";
	public static final String KEY_CATEGORY_3 = "Geografia";
	public static final String KEY_CATEGORY_4 = "Animais";
	public static final String KEY_CATEGORY_5 = "Cinema";
	public static final String KEY_CATEGORY_6 = "Cultura Geral";
	public static final String KEY_CATEGORY_7 = "Personalidades";
	public static final String KEY_CATEGORY_8 = "Literatura";
	public static final String KEY_CATEGORY_9 = "Música";
	public static final String KEY_CATEGORY_10 = "História";
	
	public static final String KEY_CATEGORY_EN_1 = "Sports";
	public static final String KEY_CATEGORY_EN_2 = "Science";
	public static final String KEY_CATEGORY_EN_3 = "Geography";
	public static final String KEY_CATEGORY_EN_4 = "Animals";
	public static final String KEY_CATEGORY_EN_5 = "Movies";
	public static final String KEY_CATEGORY_EN_6 = "General Culture";
	public static final String KEY_CATEGORY_EN_7 = "Personalities";
	public static final String KEY_CATEGORY_EN_8 = "Literature";
	public static final String KEY_CATEGORY_EN_9 = "Music";
	public static final String KEY_CATEGORY_EN_10 = "History";
	
    public static final String KEY_USER_ID = "userid";
	public static final String KEY_USER_NAME = "username";
	/**
	 * "description" is also the value of KEY_CATEGORY_DESCRIPTION.
	 */
	public static final String KEY_USER_DESCRIPTION = "description";
	public static final String KEY_USER_MAX_CATEGORY = "maxcategory";
	public static final String KEY_USER_SCORE = "score";
	public static final String KEY_USER_TOTAL_SCORE = "totalscore";
	public static final String KEY_USER_ROUND_SCORE = "score";
	public static final String KEY_USER_CATEGORY_ID = "categoryId";
	public static final String KEY_USER_CATEGORY_NAME = "category";
	public static final String KEY_USER_BROKE_ROUND_SCORE = "brokescore";
	public static final String KEY_USER_NEXT_CATEGORY_UNLOCKED = "unlockedNextCategory";
	public static final String KEY_USER_FINISHED_LAST_CATEGORY = "finishedLastCategory";
	public static final String KEY_CONTINUE_PLAYING = "continuePlaying";
	
	public static final String KEY_CURRENT_USER_ID = "currentuserid";
	
	public static final int DIALOG_USER = R.layout.dialog_create_user;
	public static final int DIALOG_USER_SWITCH = R.layout.dialog_user_switch;
	public static final int DIALOG_PAUSE_ROUND = R.layout.dialog_pause_round;
	public static final int DIALOG_SETTINGS = R.layout.dialog_settings;
	public static final int DIALOG_HOME_INFO = R.layout.home_info;
	
	public static final String KEY_SHARED_MUSIC_ON = "musicon";
	public static final String KEY_SHARED_SOUNDS_ON = "soundson";
	public static final String KEY_SHARED_LANGUAGE = "language";
	
	public static final String KEY_SOUND_ON = "soundOn";
	
	private static final String TAG = Utils.class.getSimpleName();
	
	/**
	 * Keys are the Portuguese KEY_CATEGORY_* names and values their English names; read by
	 * getTranslationForCategory.
	 */
	public static Map<String, String> categoryTransMap = buildCategoryMap();
	
	/**
	 * Language Acronyms to be used in translation nodes
	 */
	public static final String PT_LANG = "pt";
	public static final String BR_LANG = "br";
	public static final String EN_LANG = "en";
	public static final String PREFS_NAME = "MyPrefsFile";
	
	/**
	 * Translation menu available languages
	 */
	public static final String[] langOpts = { "pt", "br", "en" };
	
	/**
	 * Map with background images but be defined for each category.
	 */
	public static Map<Integer, Integer> levelImageBackMap = buildLevelImageBackMap();
	
    /**
     * Created lazily by getInstance; the non-static helpers below are reached through it.
     */
    private static Utils INSTANCE = null;
 
    protected Utils() { }
 
    public static Utils getInstance() {
        if(INSTANCE == null) {
                INSTANCE = new Utils();
        }
        return INSTANCE;
    }
    
    /**
     * Get the english category name depending on the portuguese name.
     * 
     * @param key  Category name in portuguese
     * @param translation  Translation name. The translation will only be performed for english.
     * @return  The category name in English or portuguese if the method called do not had a translation
     *          for a specific key
     */
    public static String getTranslationForCategory(String key, String translation) {
    	String result = key;
    	// Only "en" translates; "pt" and "br" return key as it is. For "en", a key that is not one
    	// of the Portuguese category names gives null. translation must not be null.
    	if (translation.equals(EN_LANG)) result = categoryTransMap.get(key);
		
    	return result;
	}
    
    /**
     * Builds the English and Portuguese category map
     * 
     * @return
     */
    private static Map<String, String> buildCategoryMap() {
    	Map<String, String> categoryMap = new HashMap<String, String>();
    	categoryMap.put(KEY_CATEGORY_1, "Sports");
    	categoryMap.put(KEY_CATEGORY_2, "Science");
    	categoryMap.put(KEY_CATEGORY_3, "Geography");
    	categoryMap.put(KEY_CATEGORY_4, "Animals");
    	categoryMap.put(KEY_CATEGORY_5, "Movies");
    	categoryMap.put(KEY_CATEGORY_6, "General Culture");
    	categoryMap.put(KEY_CATEGORY_7, "Personalities");
    	categoryMap.put(KEY_CATEGORY_8, "Literature");
    	categoryMap.put(KEY_CATEGORY_9, "Music");
    	categoryMap.put(KEY_CATEGORY_10, "History");
		return categoryMap;
	}
    
    /**
     * Gets the image based on a key passed.
     * 
     * @param key
     * @return
     */
    public static int getLevelImageBackMap(int key) {
    	// Keys are 1 to 10; any other key gets null, and unboxing it to int throws
    	// NullPointerException.
    	return levelImageBackMap.get(key);
	}
    
    private static Map<Integer, Integer> buildLevelImageBackMap() {
    	Map<Integer, Integer> levelImageMap = new HashMap<Integer, Integer>();
    	levelImageMap.put(1, R.drawable.bgb_001);
    	levelImageMap.put(2, R.drawable.bgb_002);
    	levelImageMap.put(3, R.drawable.bgb_003);
    	levelImageMap.put(4, R.drawable.bgb_004);
    	levelImageMap.put(5, R.drawable.bgb_005);
    	levelImageMap.put(6, R.drawable.bgb_006);
    	levelImageMap.put(7, R.drawable.bgb_007);
    	levelImageMap.put(8, R.drawable.bgb_008);
    	levelImageMap.put(9, R.drawable.bgb_009);
    	levelImageMap.put(10, R.drawable.bgb_010);
		return levelImageMap;
	}
	
    /**
     * This method will return a random string of an array of strings.
     * 
     * @param array  Strings to be chosen from
     * @return String
     */
	public static String getRandomPositionFromArray(String[] array) {
		// Create random obj
        Random randomGenerator = new Random();
        // random position in array
        int nextInt = randomGenerator.nextInt(array.length);
		// array must not be empty, since nextInt(0) throws IllegalArgumentException.
		return array[nextInt].toString();
	}
	
	/**
     * This method will return a random question of an array of questions.
     * 
     * @param array  Quiz questions
     * @return Quiz
     */
	public static Quiz getRandomPositionFromQuizArray(Quiz[] array) {
		// Create random obj
        Random randomGenerator = new Random();
        // random position in array
        int nextInt = randomGenerator.nextInt(array.length);
		return array[nextInt];
	}
	
	/**
     * This method will fill a map with random questions from the passed array of Quiz objects
     * according the global max question value.
     * 
     * @param array  Quiz questions
     * @return Map
     */
	public static Map<Integer, Quiz> fillRandomQuestionPool(Quiz[] array) {
		Map<Integer, Quiz> questionMap = new HashMap<Integer, Quiz>();
		// Ends only after KEY_QUESTIONS_MAX_NUMBER distinct ids are drawn; with fewer distinct ids
		// in array the loop never ends.
		while (questionMap.size() < KEY_QUESTIONS_MAX_NUMBER) {
			Quiz randomQuestion = getRandomPositionFromQuizArray(array);
			// making sure we not adding the same question
			if (!questionMap.containsKey(randomQuestion.getId())) {
				// Shuffled only when first added, so each pooled question is shuffled once. The
				// Quiz is changed in place, so the element in array changes too.
				shuffleAnswers(randomQuestion);
				questionMap.put(randomQuestion.getId(), randomQuestion);
			}
		}
		return questionMap;
	}
	
	/**
	 * Shuffles answers for a given question.
	 * 
	 * @param  quiz  question whose answers are shuffled in place
	 */
	public static void shuffleAnswers(Quiz quiz) {
		List<Object[]> answers = new ArrayList<Object[]>();
		// Each answer travels with a flag marking it correct, so after shuffling the flag shows
		// where the correct text landed.
		answers.add(new Object[] { quiz.getAnswer1(), quiz.getCorrectanswer() == 1 });
		answers.add(new Object[] { quiz.getAnswer2(), quiz.getCorrectanswer() == 2 });
		answers.add(new Object[] { quiz.getAnswer3(), quiz.getCorrectanswer() == 3 });
		answers.add(new Object[] { quiz.getAnswer4(), quiz.getCorrectanswer() == 4 });
		Collections.shuffle(answers);
		quiz.setAnswer1((String)answers.get(0)[0]);
		quiz.setAnswer2((String)answers.get(1)[0]);
		quiz.setAnswer3((String)answers.get(2)[0]);
		quiz.setAnswer4((String)answers.get(3)[0]);
		// The new correct index is the 1-based position of the flagged answer: correct answer 2
		// moved to the first slot gives 1. If correctanswer was not 1..4, no flag is set and it
		// stays unchanged.
		for (int i = 0; i < answers.size(); i++) {
			Object[] object = answers.get(i);
			if ((Boolean)object[1] == true) {
				quiz.setCorrectanswer(i+1);
				break;
			}
		}
	}
	
	/**
	 * Opens a raw json file with information about questions for a given folder.
	 * The file name must be in the form of number.json.
	 * 
	 * @param context
	 * @param fileNumber 	File name number based on category id.
	 * @param folder 	Folder normally with the languages available: pt, br, en
	 * @return file loaded in json format
	 */
	public String loadJSONFromAsset(Context context, int fileNumber, String folder) {
	    String json = null;
	    try {
	        // Path is folder/number.json, e.g. "en/3.json" for fileNumber 3 in folder "en".
	        InputStream is = context.getAssets().open(folder+"/"+fileNumber+".json");

	        // available() is taken as the whole file length, and the file is read in a single
	        // call.
	        int size = is.available();

	        byte[] buffer = new byte[size];

	        is.read(buffer);
	        is.close();

	        json = new String(buffer, "UTF-8");

	    } catch (IOException ex) {
	    	ex.printStackTrace();
	        // The caller gets null when the file can't be opened or read.
	        return null;
	    }
	    return json;
	}
	
	/**
	 * Parse the passed JSON String representing questions.
	 * 
	 * @param  context
	 * @param  fileNumber 	File name number based on category id.
	 * @param  folder 		Folder normally with the languages available: pt, br, en
	 * @return Array of Quiz object
	 * @throws JSONException
	 */
	public Quiz[] parseJSON(Context context, int fileNumber, String folder) throws JSONException 
	{
		List<Quiz> quizList = new ArrayList<Quiz>();
		String jsonString = loadJSONFromAsset(context, fileNumber, folder);
    	// The root must be a JSON array, and each element needs all eight keys, or
    	// getInt/getString throws JSONException.
    	JSONArray root = new JSONArray(jsonString);
    	for (int i = 0; i<root.length(); i++)
    	{
    		JSONObject object = root.getJSONObject(i);
    		quizList.add(
    				new Quiz(object.getInt(KEY_QUIZ_ID), 
    						object.getString(KEY_QUIZ_QUESTION), 
    						object.getInt(KEY_QUIZ_CATEGORY), 
    						object.getString(KEY_QUIZ_ANSWER1), 
    						object.getString(KEY_QUIZ_ANSWER2), 
    						object.getString(KEY_QUIZ_ANSWER3), 
    						object.getString(KEY_QUIZ_ANSWER4), 
    						object.getInt(KEY_QUIZ_CORRECTANSWER)));
    	}
    	
    	return quizList.toArray(new Quiz[quizList.size()]);
	}
	
	/**
	 * This method will calculate the score label depending on quizes hits.
	 * 
	 * @param score		(How many question user got)/KEY_QUESTION_HIT
	 * @param resources	application resources
	 * @return	How many stars user got and respective phrase in one of 4 Strings pre defined from string resources
	 */
	public static List<Object> calcScoreLabel(int score, Resources resources) {
		int stars = 0;
		String message = new String();
    	// score is the hit count out of 10: 7 gives 1 star, 8 or 9 give 2, 10 gives 3. Anything
    	// else, including below 7, gives 0 stars and the poor label.
    	switch (score)
    	{
    	case 7:
    		message = resources.getString(R.string.key_label_score_good);
    		stars = 1;
    		break;
    	case 8:
    	case 9:
    		message = resources.getString(R.string.key_label_score_very_good);
    		stars = 2;
    		break;
    	case 10:
    		message = resources.getString(R.string.key_label_score_excelent);
    		stars = 3;
    		break;
    	default:
    		message = resources.getString(R.string.key_label_score_poor);
    		break;
    	}
    	// Index 0 is the star count as an Integer and index 1 the message; LazyAdapter reads index
    	// 0.
    	List<Object> scoreList = new ArrayList<Object>();
    	scoreList.add(stars);
    	scoreList.add(message);
		return scoreList;
	}
	
	/**
	 * Fill Category Grid List to be used in adapter.
	 * 
	 * @param categoryList
	 * @param categoryUserList
	 * @return
	 */
	public static ArrayList<HashMap<String, Object>> fillCategoryGridList(List<Category> categoryList, List<CategoryUser> categoryUserList) {
		ArrayList<HashMap<String, Object>> categoryHash = new ArrayList<HashMap<String, Object>>();
		Map<Integer, CategoryUser> categoryUserIdMap = convertListToCategoryIdMap(categoryUserList);
		for (Category category : categoryList) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Id stored as text; LazyAdapter parses it back.
			map.put(KEY_CATEGORY_ID, "" + category.getId());
			map.put(KEY_CATEGORY_NAME, category.getName());
			map.put(KEY_CATEGORY_DESCRIPTION, category.getDescription());
			// Every category needs a CategoryUser with the same id, otherwise get returns null and
			// the call throws NullPointerException. LazyAdapter casts the score and blocked values
			// to int and boolean.
			map.put(KEY_CATEGORY_MAX_SCORE, categoryUserIdMap.get(category.getId()).getMax_score());
			map.put(KEY_CATEGORY_BLOCKED, categoryUserIdMap.get(category.getId()).isBlocked());
			categoryHash.add(map);
		}
		return categoryHash;
	}
	
	/**
	 * Fill the score ArrayList with the current application users.
	 * 
	 * @param userList current application users
	 * @param currentUserId current user id so we can highlight him on the UI.
	 * @return
	 */
	public static ArrayList<HashMap<String, Object>> fillUserList(List<User> userList, int currentUserId){

		ArrayList<HashMap<String, Object>> userHash = new ArrayList<HashMap<String, Object>>();
		
		for (User user : userList) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Ids stored as text. The same current user id goes on every row so the adapter can
			// compare it row by row.
			map.put(KEY_USER_ID, "" + user.getId());
			map.put(KEY_USER_NAME, user.getName());
			map.put(KEY_USER_DESCRIPTION, user.getDescription());
			map.put(KEY_USER_MAX_CATEGORY, user.getMax_category());
			map.put(KEY_USER_SCORE, user.getScore());
			map.put(KEY_CURRENT_USER_ID, "" + currentUserId);
			userHash.add(map);
		}
		return userHash;
	}
	
	/**
	 * Convert category user list to a map where key is the category id.
	 * 
	 * @param categoryUserList
	 * @return
	 */
	private static Map<Integer, CategoryUser> convertListToCategoryIdMap(List<CategoryUser> categoryUserList) {
		Map<Integer, CategoryUser> map = new HashMap<Integer, CategoryUser>();
		for (CategoryUser categoryUser : categoryUserList) {
			// With duplicate category ids, the last entry in the list wins.
			map.put(categoryUser.getCategory_id(), categoryUser);
		}
		return map;
	}
	
	/**
	 * Create AlertDialog builder from passed context.
	 * 
	 * @param dialogContext
	 * @param context
	 * @param dialogCustomTheme		If -1 default theme will be used.
	 * @param showTitle
	 * @return builder
	 */
	public static AlertDialog.Builder getInitBuilderFromContext(int dialogContext, Context context, int dialogCustomTheme, boolean showTitle) {
		AlertDialog.Builder builder;
		// -1 selects the default theme. Below API 11 the theme is ignored, because the
		// two-argument Builder constructor exists only from API 11.
		if (dialogCustomTheme != -1) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				builder = new AlertDialog.Builder(context);
			else
				// customize the dialog theme
				builder = new AlertDialog.Builder(context, dialogCustomTheme);
		} else {
			builder = new AlertDialog.Builder(context);
		}
		// Only DIALOG_USER, DIALOG_PAUSE_ROUND and DIALOG_USER_SWITCH have titles. showTitle with
		// any other layout throws NullPointerException when the missing title is unboxed.
		if (showTitle)
			builder.setTitle(getDialogTitleFromContext(dialogContext));
			
        LayoutInflater factory = LayoutInflater.from(context);
        final View textEntryView = factory.inflate(dialogContext, null);
        builder.setView(textEntryView);
        
        return builder;
	}
	
	public static final int getDialogTitleFromContext(int dialogContext) {
		// The map is rebuilt on every call.
		Map<Integer, Integer> dialogTitlesMap = fillDialogStaticTitles();
		return dialogTitlesMap.get(dialogContext);
	}
	
	private static final Map<Integer, Integer> fillDialogStaticTitles() {
		Map<Integer, Integer> dialogTitleMap = new HashMap<Integer, Integer>();
		dialogTitleMap.put(DIALOG_USER, R.string.dialog_action_add_user);
		dialogTitleMap.put(DIALOG_PAUSE_ROUND, R.string.dialog_pause_round);
		dialogTitleMap.put(DIALOG_USER_SWITCH, R.string.bt_switch_user);
		return dialogTitleMap;
	}
	
	public static String addBlankSpacesToText(String text) {
		// One space on each side: "42" becomes " 42 ".
		return " " + text + " ";
	}
	
	/**
	 * Set alpha value for a passed view with Android API version less than 11.
	 * 
	 * @param v  View
	 * @param alpha from 0.0f (invisible) to 1f (visible)
	 */
	public static void setAlpha(View v, float alpha) {
		// View.setAlpha exists only from API 11. Below that, a zero-length animation with
		// fillAfter holds the view at the given alpha.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
          AlphaAnimation alphaUp = new AlphaAnimation(alpha, alpha);
          alphaUp.setDuration(0);
          alphaUp.setFillAfter(true);
          v.startAnimation(alphaUp);
		} else {
			v.setAlpha(alpha);
		}
	}
	
	/**
	 * Init flags button based on current language available.
	 * 
	 * @param dialog
	 * @param lang The language shared preference value needs to be sent.
	 */
	public static void initCountryFlags(Dialog dialog, String lang) {
		Button btChangeLang = (Button)dialog.findViewById(R.id.btSettingsChangeLang);
		// "en" shows the gb flag; any other value leaves the button background as it is.
		if (lang.equals(Utils.BR_LANG)) {
			btChangeLang.setBackgroundResource(R.drawable.br);
		} else if (lang.equals(Utils.PT_LANG)) {
			btChangeLang.setBackgroundResource(R.drawable.pt);
		} else if (lang.equals(Utils.EN_LANG)) {
			btChangeLang.setBackgroundResource(R.drawable.gb);
		}
	}
	
	/**
	 * Sets the language shared preference for current user.
	 * 
	 * @param context
	 * @param lang  language to store
	 */
	public void storeLangInPreferences(Context context, String lang) {
		// We need an Editor object to make preference changes.  
		// All objects are from android.context.Context
		SharedPreferences settings = context.getSharedPreferences(Utils.PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(Utils.KEY_SHARED_LANGUAGE, lang);
		// commit writes synchronously.
		editor.commit();
	}
	
	/**
	 * Sets the music shared preference for current user.
	 * 
	 * @param context	Application context
	 * @param musicOn	Boolean 
	 */
	public static void storeMusicInPreferences(Context context, boolean musicOn) {
		// We need an Editor object to make preference changes.  
		// All objects are from android.context.Context
		SharedPreferences settings = context.getSharedPreferences(Utils.PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(Utils.KEY_SHARED_MUSIC_ON, musicOn);
		editor.commit();
	}
	
	/**
	 * Sets the sounds shared preference for current user.
	 * 
	 * @param context		Application context
	 * @param soundsOn		Boolean
	 */
	public static void storeSoundsInPreferences(Context context, boolean soundsOn) {
		// We need an Editor object to make preference changes.  
		// All objects are from android.context.Context
		SharedPreferences settings = context.getSharedPreferences(Utils.PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(Utils.KEY_SHARED_SOUNDS_ON, soundsOn);
		editor.commit();
	}
	
	/**
	 * This method will update the global language (im memory), the flag button respective to that language
	 * and the settings shared preferences for current user.
	 * 
	 * @param dialog The current dialog
	 * @param global Current global properties to be updated.
	 * @param context app context to update shared preferences
	 */
	public void changeLangIconAndPrefs(Dialog dialog, Global global, Context context) {
		// changing button background to reflect current language
    	Button btChangeLang = (Button)dialog.findViewById(R.id.btSettingsChangeLang);
    	// Cycles pt -> br -> en -> pt. The button shows the flag of the new language, the same
    	// mapping as initCountryFlags. Any other language leaves button, global and preferences
    	// unchanged.
    	if (global.getLanguage().equals(Utils.PT_LANG)) {
    		btChangeLang.setBackgroundResource(R.drawable.br);
    		global.setLanguage(Utils.BR_LANG);
    		// Storing language in android shared preference object
    		storeLangInPreferences(context, Utils.BR_LANG);
    	} else if (global.getLanguage().equals(Utils.BR_LANG)) {
    		btChangeLang.setBackgroundResource(R.drawable.gb);
    		global.setLanguage(Utils.EN_LANG);
    		// Storing language in android shared preference object
    		storeLangInPreferences(context, Utils.EN_LANG);
    	} else if (global.getLanguage().equals(Utils.EN_LANG)) {
    		btChangeLang.setBackgroundResource(R.drawable.pt);
    		global.setLanguage(Utils.PT_LANG);
    		// Storing language in android shared preference object
    		storeLangInPreferences(context, Utils.PT_LANG);
    	}
	}
	
	/**
	 * Loads an ad into the activity's ad view and shows the view once the ad has loaded.
	 * 
	 * @param adViewId		AdView id
	 * @param activity
	 */
	public static void showAdForActivity(int adViewId, Activity activity) {
		// Find the adView
	    AdView adView = (AdView)activity.findViewById(adViewId);
	    // Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	    // A view hidden by removeAdForActivity (GONE) is shown once an ad loads; an INVISIBLE view
	    // stays hidden.
	    adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            	// Code to be executed when an ad finishes loading.
        	   if (adView.getVisibility() == View.GONE) {
        		   adView.setVisibility(View.VISIBLE);
        		   Log.d(TAG, "Changing from View GONE to VISIBLE");
        	   }
            	
            }
	    });
	}
	
	/**
	 * This method will override adView layout XML (set visibility to gone).
	 * 
	 * @param adViewId
	 * @param activity
	 */
	public static void removeAdForActivity(int adViewId, Activity activity) {
		// Find the adView
	    AdView adView = (AdView)activity.findViewById(adViewId);
	    adView.setVisibility(View.GONE);
	}
	
	/**
	 * Check if current application is the paid version from a free version using a meta-info
	 * that exists on the free version.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isPaidVersion(Context context) {
		// Stays true when the package can't be found; a missing "trophyquiz.paid" key reads as
		// false.
		boolean isPaid = true;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			isPaid = ai.metaData.getBoolean("trophyquiz.paid");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
		return isPaid;
	}

}
