/*
 * Plain data holder for one question: an id, the question text, four answer strings, a used value
 * and a season, all public and set directly or through the constructors.
 */
package valderia.liquidNitrogen;

public class Question {

	public int _id;
	public String _question;
	public String _ansc;
	public String _ansu1;
	public String _ansu2;
	public String _ansu3;
	public int _used;
	public int _season;

	public Question() {

	}

	/**
	 * Leaves _season at its int default of 0; the eight-argument constructor sets it.
	 */
	public Question(int id, String question, String ansC, String ansU1,
			String ansU2, String ansU3, int used) {

		super();
		_id = id;
		_question = question;
		_ansc = ansC;
		_ansu1 = ansU1;
		_ansu2 = ansU2;
		_ansu3 = ansU3;
		_used = used;

	}

	public Question(int id, String question, String ansC, String ansU1,
			String ansU2, String ansU3, int used, int season) {

		super();
		_id = id;
		_question = question;
		_ansc = ansC;
		_ansu1 = ansU1;
		_ansu2 = ansU2;
		_ansu3 = ansU3;
		_used = used;
		_season = season;

	}

}
