/*
 * Holds one question with its four answer texts; correctanswer names which of answer1 to answer4
 * is right, so the two must change together.
 */
package pt.dalsarix.trophyquiz.pojo;

/**
 * One question of a category's question file, with its four answers and the number (1 to 4) of
 * the correct one.
 */
public class Quiz {

	private int id;
	private String question;
	private int category;
	private String answer1;
	private String answer2;
	private String answer3;
	private String answer4;
	/**
	 * Position from 1 to 4: 3 means the answer3 text is the right one.
	 */
	private int correctanswer;

	public Quiz(int id, String question, int category, String answer1, String answer2,
			String answer3, String answer4, int correctanswer) {
		this.id = id;
		this.question = question;
		this.category = category;
		this.answer1 = answer1;
		this.answer2 = answer2;
		this.answer3 = answer3;
		this.answer4 = answer4;
		this.correctanswer = correctanswer;
	}

	public int getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer1() {
		return answer1;
	}

	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}

	public String getAnswer4() {
		return answer4;
	}

	public void setAnswer4(String answer4) {
		this.answer4 = answer4;
	}

	public int getCorrectanswer() {
		return correctanswer;
	}

	/**
	 * After the setters move answers around, set this to the new position of the right text, e.g.
	 * moving it from answer1 to answer4 means 4.
	 */
	public void setCorrectanswer(int correctanswer) {
		this.correctanswer = correctanswer;
	}
}
