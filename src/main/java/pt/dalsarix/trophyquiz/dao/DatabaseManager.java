/*
 * Owns the app's SQLite database through one shared SQLiteOpenHelper. init must run before
 * getInstance. onCreate builds three tables and seeds the categories. The public reads and writes
 * go through private helpers that turn cursor rows into Category, CategoryUser and User objects by
 * column position. addUser ties the tables together by giving each new user one progress row per
 * category.
 */
package pt.dalsarix.trophyquiz.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import pt.dalsarix.trophyquiz.utils.Utils;

/**
 * Single access point to the app's SQLite database: the categories, the users and each user's
 * progress per category.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "trophyquiz.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The array order sets the ids: the name at index i is stored with id i + 1, so KEY_CATEGORY_1
	 * gets id 1, the one addUser leaves open.
	 */
	private static final String[] CATEGORY_NAMES = { Utils.KEY_CATEGORY_1, Utils.KEY_CATEGORY_2,
			Utils.KEY_CATEGORY_3, Utils.KEY_CATEGORY_4, Utils.KEY_CATEGORY_5, Utils.KEY_CATEGORY_6,
			Utils.KEY_CATEGORY_7, Utils.KEY_CATEGORY_8, Utils.KEY_CATEGORY_9, Utils.KEY_CATEGORY_10 };

	/**
	 * Null until init; getInstance returns null before that.
	 */
	private static DatabaseManager instance = null;

	private DatabaseManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Creates the single instance on the first call; later calls keep it.
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		if (instance == null) {
			// Keeps the application context, not the passed one, so the helper does not hold an
			// activity.
			instance = new DatabaseManager(context.getApplicationContext());
		}
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The readers below read columns by index, so these column orders must match them.
		db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT, description TEXT)");
		db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
				+ "description TEXT, max_category INTEGER, score INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE category_user (user_id INTEGER, category_id INTEGER, "
				+ "max_score INTEGER DEFAULT 0, blocked INTEGER)");
		// Only id and name are seeded; description stays null.
		for (int i = 0; i < CATEGORY_NAMES.length; i++) {
			ContentValues values = new ContentValues();
			values.put("id", i + 1);
			values.put("name", CATEGORY_NAMES[i]);
			db.insert("category", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<Category> getAllCategories() {
		return readCategories(null, null);
	}

	public List<Category> getCategoriesById(int id) {
		return readCategories("id = ?", args(id));
	}

	public List<CategoryUser> getCategoriesByUser(int userId) {
		return readCategoryUsers("user_id = ?", args(userId));
	}

	public List<CategoryUser> getCategoryUserByBoth(int userId, int categoryId) {
		return readCategoryUsers("user_id = ? AND category_id = ?", args(userId, categoryId));
	}

	public List<User> getUserById(int id) {
		return readUsers("id = ?", args(id), null);
	}

	public List<User> getAllUsersSortedByScore() {
		return readUsers(null, null, "score DESC");
	}

	/**
	 * Writes the best score and the blocked state of the user's row for that category.
	 */
	public void updateCategoryUser(CategoryUser categoryUser) {
		ContentValues values = new ContentValues();
		values.put("max_score", categoryUser.getMax_score());
		// Stored as 1 or 0; readCategoryUsers turns any non-zero value back into true.
		values.put("blocked", categoryUser.isBlocked());
		// Changes an existing row only; if the user has no row for that category, nothing is
		// written.
		getWritableDatabase().update("category_user", values, "user_id = ? AND category_id = ?",
				args(categoryUser.getUser_id(), categoryUser.getCategory_id()));
	}

	/**
	 * Writes the user's total score only.
	 */
	public void updateUser(User user) {
		ContentValues values = new ContentValues();
		values.put("score", user.getScore());
		getWritableDatabase().update("user", values, "id = ?", args(user.getId()));
	}

	/**
	 * Adds a user with score 0 and a row for every category: the first open, the others blocked.
	 * 
	 * @param name
	 * @return the new user's id
	 */
	public int addUser(String name) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", name);
		// The AUTOINCREMENT id is the row id that insert returns, so it serves as the new user's
		// id.
		int userId = (int) db.insert("user", null, values);
		for (Category category : getAllCategories()) {
			ContentValues row = new ContentValues();
			row.put("user_id", userId);
			row.put("category_id", category.getId());
			// Only category 1 starts open; with ten categories the user gets ten rows, each with
			// max_score 0 from the column default.
			row.put("blocked", category.getId() != 1);
			db.insert("category_user", null, row);
		}
		return userId;
	}

	private List<Category> readCategories(String selection, String[] selectionArgs) {
		List<Category> list = new ArrayList<Category>();
		Cursor c = getReadableDatabase().query("category", null, selection, selectionArgs, null,
				null, "id");
		// Columns 0 to 2 are id, name and description, in table order since every column is
		// queried.
		while (c.moveToNext()) {
			list.add(new Category(c.getInt(0), c.getString(1), c.getString(2)));
		}
		c.close();
		return list;
	}

	private List<CategoryUser> readCategoryUsers(String selection, String[] selectionArgs) {
		List<CategoryUser> list = new ArrayList<CategoryUser>();
		Cursor c = getReadableDatabase().query("category_user", null, selection, selectionArgs,
				null, null, "category_id");
		while (c.moveToNext()) {
			// Columns are user_id, category_id, max_score and blocked; blocked is true for any
			// non-zero value.
			list.add(new CategoryUser(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3) != 0));
		}
		c.close();
		return list;
	}

	private List<User> readUsers(String selection, String[] selectionArgs, String orderBy) {
		List<User> list = new ArrayList<User>();
		Cursor c = getReadableDatabase().query("user", null, selection, selectionArgs, null, null,
				orderBy);
		while (c.moveToNext()) {
			// Columns are id, name, description, max_category and score, in table order.
			list.add(new User(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4)));
		}
		c.close();
		return list;
	}

	/**
	 * Turns ints into the strings SQLite binds to the ? placeholders, e.g. args(3, 7) gives {"3",
	 * "7"}.
	 */
	private static String[] args(int... values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = String.valueOf(values[i]);
		}
		return result;
	}
}
