/*
 * Holds one user row as read by DatabaseManager, or just an id and score to write back.
 */
package pt.dalsarix.trophyquiz.dao;

/**
 * A player; score is the sum of the player's best category scores.
 */
public class User {

	private int id;
	private String name;
	private String description;
	private int max_category;
	private int score;

	/**
	 * Leaves name and description null and max_category 0; DatabaseManager.updateUser reads only
	 * id and score.
	 */
	public User(int id, int score) {
		this.id = id;
		this.score = score;
	}

	public User(int id, String name, String description, int maxCategory, int score) {
		this(id, score);
		this.name = name;
		this.description = description;
		this.max_category = maxCategory;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getMax_category() {
		return max_category;
	}

	public int getScore() {
		return score;
	}
}
