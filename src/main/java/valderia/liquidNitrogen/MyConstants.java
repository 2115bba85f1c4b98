/*
 * Shared mutable static settings: question counts, answer points, a correct-answer minimum, and
 * the SQLite database name and version.
 */
package valderia.liquidNitrogen;

public class MyConstants {
	public static int askCount = 15;
	public static int askCountSuddenDeath = 30;
	public static int currentBaseVersion = 16;
	public static int pointsForAnswers = 1000;
	public static String baseName = "bigbang.sqlite";
	public static int minimumCorrectAnswers = 6;

}
