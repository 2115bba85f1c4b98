/*
 * Form screen that builds one plain-text email from a user-written question, its correct answer,
 * three wrong answers, the chosen season and optional comments, then hands it to an email app
 * through a chooser. sendQuestion validates the form and sends it, moreOptions shows or hides the
 * comments box to match its checkbox, and the close button finishes the activity.
 */
package valderia.liquidNitrogen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import jalmevio.liquidNitrogen.R;

public class SubmitQuestionActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submitquestion);
		Button closeButton = (Button) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
	}

	public void sendQuestion(View button) {
		EditText qField = (EditText) findViewById(R.id.QuestionSQ);
		String question = qField.getText().toString();
		EditText caField = (EditText) findViewById(R.id.CorrectAnsSQ);
		String correctAns = caField.getText().toString();
		EditText w1Field = (EditText) findViewById(R.id.WrongAnswer1SQ);
		String wrongAnswer1 = w1Field.getText().toString();
		EditText w2Field = (EditText) findViewById(R.id.WrongAnswer2SQ);
		String wrongAnswer2 = w2Field.getText().toString();
		EditText w3Field = (EditText) findViewById(R.id.WrongAnswer3SQ);
		String wrongAnswer3 = w3Field.getText().toString();
		Spinner spinner = (Spinner) findViewById(R.id.ChooseSeasonSpinner);
		String chooseSeason = spinner.getSelectedItem().toString();
		CheckBox cbResponse = (CheckBox) findViewById(R.id.ResponseSQ);
		EditText acField = (EditText) findViewById(R.id.AdditionalCommentsSQ);
		String comments = "";
		// Comments are added only while the checkbox is ticked, which is also when moreOptions
		// keeps the box visible.
		if (cbResponse.isChecked()) {
			comments = "\n\n-- Additional comments: --\n" + acField.getText().toString();
		}

		// Only the question and the correct answer are required; empty wrong answers are still
		// sent as empty sections.
		if (!question.equals("") && !correctAns.equals("")) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");

			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "questions@quizapp.example" });

			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getText(R.string.app_name) + " - " + "Submit question");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					"-- Question: --\n" + question
			+ "\n\n-- Correct answer: --\n" + correctAns
			+ "\n\n-- First wrong answer: --\n" + wrongAnswer1
			+ "\n\n-- Second wrong answer: --\n" + wrongAnswer2
			+ "\n\n-- Third wrong answer: --\n" + wrongAnswer3
			+ "\n\n-- Season: --\n" + chooseSeason + comments);
			// The fields are cleared only after the chooser has started, so on failure the typed
			// text stays. The comments box and the checkbox are not reset.
			try {
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				qField.setText("");
				caField.setText("");
				w1Field.setText("");
				w2Field.setText("");
				w3Field.setText("");
				spinner.setSelection(0);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(SubmitQuestionActivity.this,
						"There are no email clients installed.",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Context context = getApplicationContext();
			CharSequence text = "";
			int duration = Toast.LENGTH_LONG;

			// At least one required field is empty here, so exactly one branch applies. For
			// example, a question with an empty answer reaches the third branch and shows the
			// missing-answer message.
			if (question.equals("") && correctAns.equals("")) {
				text = getText(R.string.sqnorequirements);
			} else if (question.equals("")) {
				text = getText(R.string.sqnoquestion);
			} else if (correctAns.equals("")) {
				text = getText(R.string.sqnocorrectans);
			}

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
		// This runs after both success and failure, so the keyboard is hidden whichever field had
		// focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(qField.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(caField.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(w1Field.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(w2Field.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(w3Field.getWindowToken(), 0);
	}

	/**
	 * Called with the view that was tapped; it shows the comments field when the box is ticked and
	 * removes it from the layout otherwise.
	 */
	public void moreOptions(View button) {
		CheckBox cbResponse = (CheckBox) findViewById(R.id.ResponseSQ);
		boolean bRequiresResponse = cbResponse.isChecked();
		EditText field = (EditText) findViewById(R.id.AdditionalCommentsSQ);
		if (bRequiresResponse) {
			field.setVisibility(EditText.VISIBLE);
		} else {
			field.setVisibility(EditText.GONE);
		}
	}

	/**
	 * Only the close button is registered for this listener, so any click finishes the screen.
	 */
	public void onClick(View arg0) {

		finish();
	}
}
