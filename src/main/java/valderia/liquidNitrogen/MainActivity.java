/*
 * Main menu screen of the quiz. On creation it seeds default high scores and one-time flags in the
 * "gameMemory" preferences, registers itself as click listener for the menu buttons, and sends
 * each button or options-menu item to another activity or a dialog. Starting a game goes through a
 * name prompt on the first time only, then a three-item list that opens one of the game
 * activities. The season picker and the new-season dialog both store a zero-based index under
 * "seasons", which the picker reads back as its preselected row. The ad object receives the resume
 * and back-press callbacks.
 */
package valderia.liquidNitrogen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;

import jalmevio.liquidNitrogen.R;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Last index tapped in the season list; it is assigned only inside that dialog's click
	 * handler.
	 */
	int choosen;
	String playerName;
	/**
	 * Released before each replacement and again in onDestroy, so this activity holds at most one
	 * player at a time.
	 */
	MediaPlayer forSound; // przejscie do gry
	public static MediaPlayer forSounds = null;

	private StartAppAd startAppAd = new StartAppAd(this);
	public static int continueGame;
	public static Button continueButton = null;
	public static int interstitialsCount;

	@Override
	protected void onResume() {

		super.onResume();
		startAppAd.onResume();

		// Mode 0 is Context.MODE_PRIVATE. The value is read again on every resume, so it reflects
		// any change made while another screen was on top.
		SharedPreferences settings = getSharedPreferences("gameMemory", 0);
		continueGame = settings.getInt("continueGame", 0);

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH",
				MobileCore.LOG_TYPE.PRODUCTION);

		SharedPreferences settings = getSharedPreferences("gameMemory", 0);
		int firstExecution = settings.getInt("firstExecution", 0);
		SharedPreferences.Editor prefEditor = settings.edit();

		// A fresh install also writes seson6flag as 1, so the season announcement below is
		// skipped. It only appears for installs that already had firstExecution but no seson6flag.
		if (firstExecution == 0) {
			prefEditor.putInt("firstExecution", 1);
			prefEditor.putInt("highScore", 1000);
			prefEditor.putString("highScoreName", "Flash");
			prefEditor.putInt("highScore2", 1000);
			prefEditor.putString("highScoreName2", "Stuart");

			prefEditor.putInt("seson6flag", 1);

			prefEditor.commit();
		}

		// This flag is separate so that installs that ran before the third high-score slot existed
		// still get its default. On a fresh install both blocks run and commit one after the
		// other.
		int newChangesState = settings.getInt("newChanges", 0);
		if (newChangesState == 0) {

			prefEditor.putInt("newChanges", 1);

			prefEditor.putInt("highScore3", 1000);
			prefEditor.putString("highScoreName3", "Penny");

			prefEditor.commit();
		}

		// Example: fresh install gives firstExecution 0, which writes seson6flag 1, so this reads
		// 1 and no dialog is shown. A returning install with firstExecution 1 and no seson6flag
		// reads 0 and sees the dialog once.
		int seasonFlag = settings.getInt("seson6flag", 0);

		if (seasonFlag == 0) {

			// The 5 is the zero-based index of the sixth entry in showRadioDialog's list, so
			// accepting the dialog makes that season the default.
			showSeasonDialog(getString(R.string.newsesonsixths), 5);

			prefEditor.putInt("seson6flag", 1);

			prefEditor.commit();

		}

		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.main);
		// Buttons
		View buttonNewGame = findViewById(R.id.newGame);
		buttonNewGame.setOnClickListener(this);

		View buttonIntro = findViewById(R.id.intro);
		buttonIntro.setOnClickListener(this);

		View buttonHighScore = findViewById(R.id.highScore);
		buttonHighScore.setOnClickListener(this);

		View buttonSettings = findViewById(R.id.settings);
		buttonSettings.setOnClickListener(this);

		View buttonSeason = findViewById(R.id.chooseSeason);
		buttonSeason.setOnClickListener(this);

		MobileCore.showOfferWall(MainActivity.this, null);

		interstitialsCount = 2;

	}

	/**
	 * Offers the three game modes; tapping an item opens that mode's activity, and Back only
	 * closes the list.
	 */
	public void gameList() {

		CharSequence itemki[] = { getText(R.string.classic),
				getText(R.string.death), getText(R.string.timech) };
		AlertDialog.Builder choosegame = new AlertDialog.Builder(this);

		choosegame.setTitle(getText(R.string.choosetype));

		choosegame.setNegativeButton(R.string.DBack,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		choosegame.setItems(itemki, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped item's index in itemki, so the case order must follow the
				// array order.
				switch (which) {
				case 0:
					gotoGame();
					break;
				case 1:
					gotoGame2();
					break;
				case 2:
					gotoGame3();
					break;

				default:
					break;
				}
			}
		});

		choosegame.show();
	}

	public void onClick(View v) {
		// Any earlier transition sound is freed before a new player is created, so repeated taps
		// do not pile up players.
		if (this.forSound != null) {
			this.forSound.release();
		}

		if (settingsActivity.getSound(this) == true) {

			this.forSound = MediaPlayer.create(this, R.raw.przejscie);
			this.forSound.start();
		}

		switch (v.getId()) {

		case R.id.newGame:

			SharedPreferences settings = getSharedPreferences("gameMemory", 0);
			int state = settings.getInt("firstGame", 0);

			playerName = settingsActivity.getPlayerName(this);

			// Only the first press of New Game shows the name prompt.
			if (state == 0) {

				SharedPreferences.Editor prefEditor = settings.edit();
				// The flag is committed before the dialog opens, so the prompt appears only once
				// even if the user leaves it without pressing a button.
				prefEditor.putInt("firstGame", 1);
				prefEditor.commit();

				AlertDialog.Builder alert = new AlertDialog.Builder(this);

				alert.setTitle(R.string.DTitle);

				alert.setMessage(R.string.DMessage);

				final EditText input = new EditText(this);

				input.setText(playerName);

				alert.setView(input);

				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// The name is written to the default shared preferences, not to
								// "gameMemory". Both buttons go on to the game list, so Cancel
								// only skips saving the name.
								playerName = input.getText().toString();
								SharedPreferences prefs = PreferenceManager
										.getDefaultSharedPreferences(getApplicationContext());
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("playerName", playerName);
								editor.commit();
								gameList();
							}
						});

				alert.setNegativeButton(R.string.DCancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Canceled.
								gameList();
							}
						});

				alert.show();

			} else {

				gameList();
			}

			break;

		case R.id.chooseSeason:

			showRadioDialog();

			break;

		case R.id.intro:

			Intent introIntent = new Intent(this, IntroductionActivity.class);
			startActivity(introIntent);
			break;

		case R.id.highScore:
			Intent highScoreIntent = new Intent(this, highScoreActivity.class);
			startActivity(highScoreIntent);
			break;

		case R.id.settings:
			Intent settingsIntent = new Intent(this, settingsActivity.class);
			startActivity(settingsIntent);

			break;

		default:
			break;
		}
	}

	public void gotoGame() {
		Intent gameIntent = new Intent(this, SitcomQuizActivity.class);
		startActivity(gameIntent);
	}

	public void gotoGame2() {
		Intent gameIntent = new Intent(this, SuddenDeath.class);
		startActivity(gameIntent);
	}

	public void gotoGame3() {
		Intent gameIntent = new Intent(this, TimeChalange.class);
		startActivity(gameIntent);
	}

	@Override
	protected void onDestroy() {
		// Frees the last transition sound player if one was created.
		if (this.forSound != null) {
			this.forSound.release();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The ad object sees the back press first; super then finishes the activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	/**
	 * Announces a new season and, on the positive button, stores sesonCounter as the "seasons"
	 * index. The negative button closes the dialog without storing anything.
	 */
	public void showSeasonDialog(String sesonName, final int sesonCounter) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.newsesonlabel))
				.setMessage(
						getString(R.string.newsesontext1) + " " + sesonName
								+ " " + getString(R.string.newsesontext2))
				.setPositiveButton(getString(R.string.newsesonsetdef),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								SharedPreferences settings = getSharedPreferences(
										"gameMemory", 0);
								SharedPreferences.Editor prefEditor = settings
										.edit();

								prefEditor.putInt("seasons", sesonCounter);
								prefEditor.commit();

								dialog.cancel();
							}
						})
				.setNegativeButton(getString(R.string.newsesoncancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Canceled.
								dialog.cancel();
							}
						});

		alert.show();

	}

	/**
	 * Lists the six seasons with the stored "seasons" index preselected, defaulting to 5, the
	 * sixth row. Each tap commits the tapped index at once; there is no confirm button, only Back.
	 */
	public int showRadioDialog() {

		final CharSequence[] items = { getString(R.string.FirstS),
				getString(R.string.SecondS), getString(R.string.ThirdS),
				getString(R.string.FourthS), getString(R.string.FivethS),
				getString(R.string.SixthS) };

		SharedPreferences settings = getSharedPreferences("gameMemory", 0);

		int state = settings.getInt("seasons", 5);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.DTitle2);
		builder.setSingleChoiceItems(items, state,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						choosen = which;

						SharedPreferences settings = getSharedPreferences(
								"gameMemory", 0);
						SharedPreferences.Editor prefEditor = settings.edit();

						prefEditor.putInt("seasons", which);
						prefEditor.commit();
					}
				});
		builder.setNegativeButton(R.string.DBack,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
		return choosen;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}

	/**
	 * Handles the three menu items and returns true for them; other items go to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.sharevia:
			shareVia();
			return true;
		case R.id.moreapps:
			launchMarket();
			return true;
		case R.id.submitquestion:
			submitQuestion();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void submitQuestion() {
		Intent submitQ = new Intent(this, SubmitQuestionActivity.class);
		startActivity(submitQ);

	}

	private void shareVia() {
		String message = getString(R.string.shareviamessage);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(share, getString(R.string.sharevia)));
	}

	/**
	 * If no installed app can open the store link, startActivity throws ActivityNotFoundException
	 * and a toast is shown instead.
	 */
	private void launchMarket() {
		Uri uri = Uri
				.parse("https://play.google.com/store/apps/developer?id=Sample+Apps");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.noConnection),
					Toast.LENGTH_LONG).show();
		}
	}
}
