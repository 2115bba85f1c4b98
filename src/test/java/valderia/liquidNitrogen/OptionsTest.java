/*
 * Checks MainActivity's options menu and the form that mails a submitted question. The menu tests
 * look only at the intents started for sharing, opening the store and opening the form, and at the
 * toast shown when no activity can take an intent. The form tests cover the three messages for
 * missing text, the mail body built from the fields and the chosen season, the form reset after
 * sending, and the comment field shown by the response box.
 */
package valderia.liquidNitrogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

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
public class OptionsTest {
	/**
	 * Order matters: it matches the values array in the send test.
	 */
	private static final int[] FIELDS = { R.id.QuestionSQ, R.id.CorrectAnsSQ, R.id.WrongAnswer1SQ,
			R.id.WrongAnswer2SQ, R.id.WrongAnswer3SQ };

	@Before
	public void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void optionsMenuSharesOpensTheStoreAndTheSubmitForm() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill in.
		Menu menu = new PopupMenu(main, main.findViewById(R.id.newGame)).getMenu();
		main.onCreateOptionsMenu(menu);
		assertEquals("Share via", menu.getItem(0).getTitle().toString());
		assertEquals("More apps", menu.getItem(1).getTitle().toString());
		assertEquals("Submit question", menu.getItem(2).getTitle().toString());

		shadowOf(main).clickMenuItem(R.id.sharevia);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent is wrapped in a chooser and read back from EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(main.getString(R.string.shareviamessage), share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(main).clickMenuItem(R.id.moreapps);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("play.google.com", store.getData().getHost());

		shadowOf(main).clickMenuItem(R.id.submitquestion);
		assertEquals(SubmitQuestionActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// With activity checks on, starting an intent that no activity resolves throws, so the
		// store click reaches its failure toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(main).clickMenuItem(R.id.moreapps);
		assertEquals("Could not open the store.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendNamesWhatIsMissingAndSendsNothing() {
		SubmitQuestionActivity form = Robolectric.buildActivity(SubmitQuestionActivity.class).setup().get();
		form.findViewById(R.id.ButtonSendSQ).performClick();
		// Both required fields are empty, so the combined message is shown.
		assertEquals("Enter a question and its correct answer.", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.QuestionSQ)).setText("Who owns the comic book store?");
		form.findViewById(R.id.ButtonSendSQ).performClick();
		assertEquals("Enter the correct answer.", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.QuestionSQ)).setText("");
		((EditText) form.findViewById(R.id.CorrectAnsSQ)).setText("Stuart");
		form.findViewById(R.id.ButtonSendSQ).performClick();
		assertEquals("Enter a question.", ShadowToast.getTextOfLatestToast());
		// None of the three failed sends started an activity.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void sendMailsEveryFieldWithTheSeasonAndClearsTheForm() {
		SubmitQuestionActivity form = Robolectric.buildActivity(SubmitQuestionActivity.class).setup().get();
		String[] values = { "Who owns the comic book store?", "Stuart", "Kurt", "Zack", "Barry" };
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
		}
		Spinner season = (Spinner) form.findViewById(R.id.ChooseSeasonSpinner);
		// Spinner position 1 should appear in the mail as "Season 2".
		season.setSelection(1);
		form.findViewById(R.id.ButtonSendSQ).performClick();

		// The mail intent also comes wrapped in a chooser.
		Intent mail = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		for (String value : values) {
			// Each field's text is expected on its own line, between two newlines.
			assertTrue(text, text.contains("\n" + value + "\n"));
		}
		assertTrue(text, text.endsWith("-- Season: --\nSeason 2"));
		for (int field : FIELDS) {
			assertEquals("", ((EditText) form.findViewById(field)).getText().toString());
		}
		// After a send, every field is cleared and the spinner goes back to position 0.
		assertEquals(0, season.getSelectedItemPosition());
	}

	@Test
	public void sendMailsTheCommentWhenTheResponseBoxIsTicked() {
		SubmitQuestionActivity form = Robolectric.buildActivity(SubmitQuestionActivity.class).setup().get();
		((EditText) form.findViewById(R.id.QuestionSQ)).setText("Who owns the comic book store?");
		((EditText) form.findViewById(R.id.CorrectAnsSQ)).setText("Stuart");
		// The comment field is used only while the response box is ticked.
		form.findViewById(R.id.ResponseSQ).performClick();
		((EditText) form.findViewById(R.id.AdditionalCommentsSQ)).setText("Seen in the first season");
		form.findViewById(R.id.ButtonSendSQ).performClick();

		Intent mail = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The comment comes last, after a blank line and its heading.
		assertTrue(text, text.endsWith("\n\n-- Additional comments: --\nSeen in the first season"));
	}

	@Test
	public void responseBoxShowsTheCommentsFieldAndCloseFinishes() {
		SubmitQuestionActivity form = Robolectric.buildActivity(SubmitQuestionActivity.class).setup().get();
		View comments = form.findViewById(R.id.AdditionalCommentsSQ);
		// The comment field starts hidden, and each click on the response box toggles it.
		assertEquals(View.GONE, comments.getVisibility());
		form.findViewById(R.id.ResponseSQ).performClick();
		assertEquals(View.VISIBLE, comments.getVisibility());
		form.findViewById(R.id.ResponseSQ).performClick();
		assertEquals(View.GONE, comments.getVisibility());
		form.findViewById(R.id.closeButton).performClick();
		assertTrue(form.isFinishing());
	}
}
