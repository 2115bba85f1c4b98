/*
 * Checks the results screen and the high-score screen built from stored "gameMemory" values.
 * results() starts WinActivity with the extras a game would send, always with a time of 60
 * seconds. Each test then reads the stats text or the saved best score and name for that mode, and
 * checks which activity is started next. The keys differ by mode: highScore for type 0, highScore2
 * for type 1, highScore3 for type 2, each with a matching name key.
 */
package valderia.liquidNitrogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import jalmevio.liquidNitrogen.R;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
	/**
	 * The same private "gameMemory" store that WinActivity and highScoreActivity read and write.
	 */
	private final SharedPreferences memory = RuntimeEnvironment.getApplication().getSharedPreferences("gameMemory", 0);

	@Before
	public void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void newBestScoreIsSavedUnderThePlayerAndShown() {
		// The record is saved under the player name from the default preferences.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("playerName", "Amy").commit();
		memory.edit().putInt("highScore", 1000).commit();
		// 5000 points beats the stored 1000, so it should become the new classic record.
		WinActivity win = results(0, 15, 15, 5000);
		String stats = ((TextView) win.findViewById(R.id.stats)).getText().toString();
		assertTrue(stats, stats.startsWith("Correct answers: 15 of 15 questions\nYou got 5000 points\nYour time: 60 s"));
		assertTrue(stats, stats.endsWith("Excellent! You are a real fan."));
		assertEquals(5000, memory.getInt("highScore", 0));
		assertEquals("Amy", memory.getString("highScoreName", null));

		// Beating the record starts newRecord with the score.
		Intent record = shadowOf(win).getNextStartedActivity();
		assertEquals(newRecord.class.getName(), record.getComponent().getClassName());
		newRecord shown = Robolectric.buildActivity(newRecord.class, record).setup().get();
		assertEquals("New record!\n\n5000", text(shown).trim());
	}

	@Test
	public void lowerScoreKeepsTheRecord() {
		// Type 1 uses the keys ending in 2.
		memory.edit().putInt("highScore2", 1000).putString("highScoreName2", "Stuart").commit();
		WinActivity win = results(1, 3, 30, 800);
		String stats = ((TextView) win.findViewById(R.id.stats)).getText().toString();
		assertTrue(stats, stats.startsWith("Correct answers in a row: 3\n"));
		assertTrue(stats, stats.endsWith("Time to watch the show again."));
		assertEquals(1000, memory.getInt("highScore2", 0));
		assertEquals("Stuart", memory.getString("highScoreName2", null));
		// 800 does not beat 1000, so no record screen is started.
		assertNull(shadowOf(win).getNextStartedActivity());
	}

	@Test
	public void tryAgainRestartsTheSameMode() {
		Class<?>[] modes = { SitcomQuizActivity.class, SuddenDeath.class, TimeChalange.class };
		for (int type = 0; type < modes.length; type++) {
			// Zero points cannot beat any stored score, so the only started activity is the
			// restart.
			WinActivity win = results(type, 0, 15, 0);
			win.findViewById(R.id.tryagain).performClick();
			assertEquals(modes[type].getName(), shadowOf(win).getNextStartedActivity().getComponent().getClassName());
			assertTrue(win.isFinishing());
		}
	}

	@Test
	public void rateWithoutAStoreShowsAToastAndMenuCloses() {
		// With activity checks on, the store intent fails and the toast is shown.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WinActivity win = results(2, 20, 30, 0);
		win.findViewById(R.id.rate).performClick();
		assertEquals("Could not open the store.", ShadowToast.getTextOfLatestToast());
		win.findViewById(R.id.menu).performClick();
		assertTrue(win.isFinishing());
	}

	@Test
	public void highScoresListTheBestOfEachMode() {
		memory.edit().putString("highScoreName", "Amy").putInt("highScore", 7000)
				.putString("highScoreName2", "Raj").putInt("highScore2", 3000)
				.putString("highScoreName3", "Penny").putInt("highScore3", 1000).commit();
		highScoreActivity scores = Robolectric.buildActivity(highScoreActivity.class).setup().get();
		// One block per mode in type order, each with name and score, separated by blank lines.
		assertEquals("Classic: \nAmy\n7000\n\nSudden Death:\nRaj\n3000\n\nTime Challenge:\nPenny\n1000",
				text(scores).trim());
		scores.findViewById(R.id.closeButton).performClick();
		assertTrue(scores.isFinishing());
	}

	private static WinActivity results(int type, int correct, int answers, int points) {
		// Time is always 60, which the stats text shows as "Your time: 60 s".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinActivity.class)
				.putExtra("Type", type).putExtra("CorrectAnswers", correct).putExtra("Answers", answers)
				.putExtra("Points", points).putExtra("Time", 60);
		return Robolectric.buildActivity(WinActivity.class, intent).setup().get();
	}

	private static String text(android.app.Activity activity) {
		// newRecord and highScoreActivity both show their text in a view with id textInt1.
		return ((TextView) activity.findViewById(R.id.textInt1)).getText().toString();
	}
}
