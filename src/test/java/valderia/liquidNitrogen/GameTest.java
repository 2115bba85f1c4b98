/*
 * Drives the three quiz modes under Robolectric and checks what each one hands to WinActivity.
 * play() starts a mode and waits for its question view. answer() reads the shown question, looks
 * up its correct answer in the app's own SQLite file, and clicks a button by whether it matches.
 * idle() moves the main looper's fake clock so delayed steps and time-outs fire. The tests share
 * the default preferences, the "gameMemory" preferences and the database file named by
 * MyConstants.baseName. count() and execute() open and close a new connection on each call.
 */
package valderia.liquidNitrogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import jalmevio.liquidNitrogen.R;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * The four answer buttons in the order answer() searches them; the first one that fits the
	 * wanted rightness is clicked.
	 */
	private static final int[] ANSWERS = { R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4 };

	@Before
	public void registerMedia() {
		// Robolectric's media player needs media info for each data source it is given. This
		// provider returns empty info for every source, so any sound the activities set up does
		// not fail.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void classicAsksFifteenUnusedQuestionsThenShowsResults() {
		SitcomQuizActivity game = play(SitcomQuizActivity.class);
		// Starting a game is expected to flag exactly the 15 questions it drew.
		assertEquals(15, count("used=1"));
		for (int i = 0; i < 15; i++) {
			answer(game, true);
			// Two seconds of fake time let any delayed move to the next question (or to the
			// results) run.
			idle(2);
		}
		// Type 0 is the classic mode; results() also checks that the next started activity is
		// WinActivity.
		Bundle results = results(game, 0);
		assertEquals(15, results.getInt("CorrectAnswers"));
		assertEquals(15, results.getInt("Answers"));
		assertTrue(results.getInt("Points") > 0);
		assertTrue(results.getInt("Time") > 0);
		assertTrue(game.isFinishing());
	}

	@Test
	public void suddenDeathEndsAtTheFirstWrongAnswer() {
		SuddenDeath game = play(SuddenDeath.class);
		answer(game, true);
		idle(2);
		// With right false, the first button whose text differs from the stored answer is clicked,
		// so this is a wrong answer.
		Button wrong = answer(game, false);
		assertEquals(R.drawable.buttonquizfalse, shadowOf(wrong.getBackground()).getCreatedFromResId());
		idle(2);
		Bundle results = results(game, 1);
		assertEquals(1, results.getInt("CorrectAnswers"));
		// Answers is 30 although only two questions were answered, so this extra is not a count of
		// answers given.
		assertEquals(30, results.getInt("Answers"));
	}

	@Test
	public void timeChallengeAddsTimeForARightAnswerAndEndsWhenTimeRunsOut() {
		// The answer time is stored as a string, the same form settingsActivity.getAnsTime
		// returns.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("ansTime", "6").commit();
		TimeChalange game = play(TimeChalange.class);
		int left = game.myTime;
		answer(game, true);
		// myTime is read just before the click, so a right answer must add exactly 3 to whatever
		// the start value was.
		assertEquals(left + 3, game.myTime);
		// 60 seconds is well past 6 + 3, so the timer must run out and start the results.
		idle(60);
		Bundle results = results(game, 2);
		assertEquals(1, results.getInt("CorrectAnswers"));
	}

	@Test
	public void timeOutMovesClassicOnAndEndsSuddenDeath() {
		SitcomQuizActivity classic = play(SitcomQuizActivity.class);
		// The default answer time is "24" (see MainMenuTest), so 25 seconds passes one full
		// time-out.
		idle(25);
		assertEquals(1, classic.askCounter);
		assertEquals(0, classic.points);
		// After a time-out the question counter moves to 1, no points are given, and time is reset
		// to its maximum.
		assertEquals(classic.maxMyTime, classic.time);

		SuddenDeath death = play(SuddenDeath.class);
		idle(27);
		assertEquals(0, results(death, 1).getInt("CorrectAnswers"));
	}

	@Test
	public void usedFlagsAreResetWhenTooFewQuestionsOfTheChosenSeasonsAreLeft() {
		// Season 0 is chosen, so only season 0 rows count as candidates.
		memory().edit().putInt("seasons", 0).commit();
		// This first run creates the database before it is edited below.
		play(SitcomQuizActivity.class);
		// SQLite evaluates (_id > 10) to 0 or 1, leaving only ids 1 to 10 unused, which is fewer
		// than 15.
		execute("UPDATE questions SET used = (_id > 10)");
		SitcomQuizActivity game = play(SitcomQuizActivity.class);
		assertEquals(15, count("used=1"));
		// After the reset, no question from a later season may be flagged.
		assertEquals(0, count("used=1 AND season > 0"));
		for (Question question : game.questionList) {
			assertEquals(1, count("_id=" + question._id + " AND season=0"));
		}
	}

	@Test
	public void olderDatabaseIsReplacedByTheBundledOne() {
		play(SitcomQuizActivity.class);
		// One below the current version makes the next start treat the stored database as older.
		memory().edit().putInt("updateValue", MyConstants.currentBaseVersion - 1).commit();
		play(SitcomQuizActivity.class);
		// A fresh copy carries no earlier flags, so exactly the new game's 15 are flagged.
		assertEquals(15, count("used=1"));
		assertEquals(MyConstants.currentBaseVersion, memory().getInt("updateValue", 0));
	}

	@Test
	public void soundButtonFlipsTheSoundSetting() {
		SitcomQuizActivity game = play(SitcomQuizActivity.class);
		// The sound toggle is the view with id retry.
		Button sound = (Button) game.findViewById(R.id.retry);
		assertEquals(R.drawable.soundon, shadowOf(sound.getBackground()).getCreatedFromResId());
		sound.performClick();
		assertFalse(settingsActivity.getSound(game));
		assertEquals(R.drawable.soundoff, shadowOf(sound.getBackground()).getCreatedFromResId());
		sound.performClick();
		assertTrue(settingsActivity.getSound(game));
	}

	/**
	 * setup() runs create, start and resume. The loop then sleeps in real time and drains the main
	 * looper up to 1000 times (about 10 s) until the ask view exists. It returns the activity even
	 * if the view never appears, so later lookups fail instead.
	 */
	static <T extends Activity> T play(Class<T> mode) {
		T game = Robolectric.buildActivity(mode).setup().get();
		for (int i = 0; i < 1000 && game.findViewById(R.id.ask) == null; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return game;
	}

	private static void idle(int seconds) {
		// idleFor advances the fake clock and runs every task that falls due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static Button answer(Activity game, boolean right) {
		String ask = ((TextView) game.findViewById(R.id.ask)).getText().toString();
		SQLiteDatabase db = database();
		// The question text is the key; if two rows shared it, the first row's answer would be
		// used.
		Cursor cursor = db.rawQuery("SELECT ansc FROM questions WHERE question=?", new String[] { ask });
		cursor.moveToFirst();
		String correct = cursor.getString(0);
		cursor.close();
		db.close();
		for (int id : ANSWERS) {
			Button button = (Button) game.findViewById(id);
			// equals(correct) == right selects the correct button when right is true and the first
			// wrong one when it is false.
			if (button.getText().toString().equals(correct) == right) {
				button.performClick();
				return button;
			}
		}
		throw new AssertionError("no such answer");
	}

	private static Bundle results(Activity game, int type) {
		// getNextStartedActivity removes the intent it returns, so each game's results can be read
		// only once.
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(WinActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(type, next.getExtras().getInt("Type"));
		return next.getExtras();
	}

	private static SharedPreferences memory() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gameMemory", 0);
	}

	private static SQLiteDatabase database() {
		// Read-write mode lets execute() change rows as well as read them.
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath(MyConstants.baseName).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private static int count(String where) {
		SQLiteDatabase db = database();
		// The condition is pasted into the SQL as is.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM questions WHERE " + where, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}

	private static void execute(String sql) {
		SQLiteDatabase db = database();
		db.execSQL(sql);
		db.close();
	}
}
