package pt.dalsarix.trophyquiz.dao;

/**
 * A user's progress in one category: best round score and whether it is still blocked.
 */
public class CategoryUser {

	private int user_id;
	private int category_id;
	private int max_score;
	private boolean blocked;

	public CategoryUser(int userId, int categoryId, int maxScore, boolean blocked) {
		this.user_id = userId;
		this.category_id = categoryId;
		this.max_score = maxScore;
		this.blocked = blocked;
	}

	public int getUser_id() {
		return user_id;
	}

	public int getCategory_id() {
		return category_id;
	}

	public int getMax_score() {
		return max_score;
	}

	public boolean isBlocked() {
		return blocked;
	}
}
