/*
 * Checks the flows started from MainActivity's menu. It covers the one-time player-name prompt
 * before the list of game types and the season picker. It also covers the new-season notice, the
 * introduction screen, and the settings screen whose values the games read. Dialogs are reached
 * through ShadowAlertDialog's latest dialog. The "gameMemory" preferences are read and seeded
 * through the memory field, which uses the same file the app uses.
 */
package valderia.liquidNitrogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import jalmevio.liquidNitrogen.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Mode 0 is private mode; this is the same store MainActivity writes its flags and choices to.
	 */
	private final SharedPreferences memory = RuntimeEnvironment.getApplication().getSharedPreferences("gameMemory", 0);

	@Before
	public void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void firstNewGameAsksForThePlayerNameThenListsTheModes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.newGame).performClick();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		// The name dialog's custom view is an EditText filled with "Player".
		EditText input = (EditText) shadowOf(name).getView();
		assertEquals("Player", input.getText().toString());
		input.setText("Leonard");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Draining the looper lets the list of game types, opened after the name is saved, appear.
		idle();
		assertEquals("Leonard", settingsActivity.getPlayerName(main));
		AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose game type", shadowOf(modes).getTitle().toString());

		// Once the name has been asked, a new click goes straight to a new list dialog instead of
		// reusing the old one.
		main.findViewById(R.id.newGame).performClick();
		assertNotSame(modes, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Choose game type", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Setting firstGame back to 0 makes the next click ask for the name again.
		memory.edit().putInt("firstGame", 0).commit();
		main.findViewById(R.id.newGame).performClick();
		name = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(name).getView()).setText("Sheldon");
		// Cancelling keeps the earlier name "Leonard" but still moves on to the list of game
		// types.
		name.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Leonard", settingsActivity.getPlayerName(main));
		assertEquals("Choose game type", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void modeListStartsEachMode() {
		// With firstGame at 1 the name prompt is skipped, so the latest dialog is the list.
		memory.edit().putInt("firstGame", 1).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Class<?>[] modes = { SitcomQuizActivity.class, SuddenDeath.class, TimeChalange.class };
		for (int which = 0; which < modes.length; which++) {
			main.findViewById(R.id.newGame).performClick();
			// List position maps to mode: 0 classic, 1 sudden death, 2 time challenge, the same
			// order as the Type extra.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
			assertEquals(modes[which].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void seasonDialogSavesTheChosenSeason() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.chooseSeason).performClick();
		ShadowAlertDialog seasons = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(6, seasons.getItems().length);
		// The clicked position is stored under "seasons" unchanged, so position 2 gives 2.
		seasons.clickOnItem(2);
		assertEquals(2, memory.getInt("seasons", -1));
	}

	@Test
	public void newSeasonNoticeSetsAllSeasonsByDefault() {
		// These flags put MainActivity on the path that shows the new-season notice at start.
		memory.edit().putInt("firstExecution", 1).putInt("newChanges", 1).putInt("seasons", 1)
				.putInt("seson6flag", 0).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New season", shadowOf(notice).getTitle().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Accepting sets "seasons" to 5, the last of the six list positions, and marks the notice
		// as shown.
		assertEquals(5, memory.getInt("seasons", -1));
		assertEquals(1, memory.getInt("seson6flag", 0));
	}

	@Test
	public void introductionOpensAndCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.intro).performClick();
		Intent intro = shadowOf(main).getNextStartedActivity();
		// The activity is built from the intent the intro button started.
		IntroductionActivity shown = Robolectric.buildActivity(IntroductionActivity.class, intro).setup().get();
		shown.findViewById(R.id.closeButton).performClick();
		assertTrue(shown.isFinishing());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void settingsChangeWhatTheGamesRead() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.settings).performClick();
		settingsActivity settings = Robolectric.buildActivity(settingsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// With nothing saved, the answer time reads as the default "24".
		assertEquals("24", settingsActivity.getAnsTime(settings));
		((CheckBoxPreference) settings.findPreference("sound")).setChecked(false);
		((EditTextPreference) settings.findPreference("playerName")).setText("Howard");
		((ListPreference) settings.findPreference("ansTime")).setValue("12");
		((ListPreference) settings.findPreference("ansTimeDisplay")).setValue("1");
		// Each preference change is visible at once through settingsActivity's static getters.
		assertFalse(settingsActivity.getSound(settings));
		assertEquals("Howard", settingsActivity.getPlayerName(settings));
		assertEquals("12", settingsActivity.getAnsTime(settings));
		assertEquals("1", settingsActivity.getDispTime(settings));
		// The return button closes the screen.
		settings.findViewById(R.id.returnButton).performClick();
		assertTrue(settings.isFinishing());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
