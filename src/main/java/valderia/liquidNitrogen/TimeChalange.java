/*
 * Runs a timed quiz round on Android in which one shared countdown covers all questions. onCreate
 * shows a progress dialog and calls onGameStart on a worker thread to prepare the question
 * database and load the question list. A Handler then runs onGameStartUpdateUI on the main thread
 * to show the first question and start the CountDownTimer. Each answer click stops the clock,
 * reveals the right button, scores the answer and may add time; after displayTime the next
 * question loads, and slightly later the clock restarts. The round ends either when the clock
 * reaches zero (timeOut, then ExitGame) or after the last question (loadNewQuestion), and both
 * paths open WinActivity with the results in a Bundle.
 */
package valderia.liquidNitrogen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import jalmevio.liquidNitrogen.R;

public class TimeChalange extends Activity implements View.OnClickListener{
	MediaPlayer forSound;
	private AdView adView;
	
	private DataBaseHelper myDbHelper;
	/**
	 * Set to 1 once onGameStartUpdateUI has built the views. onResume checks it so it never
	 * restarts the clock before the timer button exists, since onResume runs while the worker
	 * thread may still be loading.
	 */
	int virgin = 0;
    int askCounter,asksCount,correctCount;
	/**
	 * Game state read by the delayed runnables: 0 while playing, 1 once results have gone to
	 * WinActivity, 2 after onDestroy. At 2, ExitGame and the last-question branch of
	 * loadNewQuestion return 0 without doing anything.
	 */
	int finish;
	int points = 0;
	int time = 0;
	/**
	 * Seconds the whole round starts with. onCreate sets it to the answer-time setting times SCALE
	 * plus one, e.g. 6 gives 25.
	 */
	int maxMyTime = 10;
	/**
	 * Milliseconds the revealed answer stays on screen before the game moves on; a value of 1
	 * skips the reveal highlighting.
	 */
	int displayTime = 1000;
	/**
	 * Seconds left on the shared clock. Timer ticks lower it, correct answers raise it, and the
	 * final time and bonus are computed from it.
	 */
	int myTime;
	CountDownTimer CCtimer;
	/**
	 * correct is the index 0-3 of the button holding the right answer. While block is 1, answer
	 * clicks are ignored, both during a reveal and after time runs out.
	 */
	int correct,block;
	/**
	 * Last rounded second reported by the running timer; a tick lowers myTime only when the
	 * rounded value differs from it.
	 */
	int secondsLeft = 0;
	/**
	 * Set to 1 once a timer has called timeOut, so onFinish does not call it a second time after
	 * onTick already did.
	 */
	int was = 0;
	/**
	 * While 1, onKeyDown swallows the back key. It is set on each answer and on time-out, and
	 * cleared when the clock restart runnable runs.
	 */
	int backBlock = 0;
	/**
	 * 1 between onPause and onResume; the delayed clock restart in onClick skips itself while this
	 * is set.
	 */
	int paused = 0;
	ProgressDialog dialog;
	List<Question> questionList;
    int seasons;
	TextView ask;
	TextView stat;
	TextView stat2;
	TextView score;
    Button timer;
	Button retry;
	Button sound;
	Button ans1,ans2,ans3,ans4;
    /**
     * Multiplier that turns the answer-time setting into the round's starting seconds.
     */
    public int SCALE = 4;
    /**
     * Total seconds added by correct answers. Added to maxMyTime, it gives all the time granted,
     * which the final time and time bonus are measured against.
     */
    public int bonusTime = 0;
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Returning true consumes the back press, so the player cannot leave during an answer
       // reveal or after time-out; otherwise normal back handling applies.
       if ((keyCode == KeyEvent.KEYCODE_BACK) && (backBlock == 1) ){
           return true;
       }
       return super.onKeyDown(keyCode, event);
   }
	/**
	 * Runs on the worker thread started in onCreate and touches no views. It must finish before
	 * onGameStartUpdateUI runs, because that method reads questionList and myDbHelper.
	 */
	public void onGameStart()
	{
		 SharedPreferences settings = getSharedPreferences("gameMemory", 0);
		 // seasons defaults to 4 when never saved and is passed to both the unused-count query and
		 // the question query.
		 seasons = settings.getInt("seasons",4);
         asksCount = MyConstants.askCountSuddenDeath;
		 finish = 0;
		 correctCount = 0;        
	     askCounter = 0;
	     SharedPreferences.Editor prefEditor = settings.edit();
	     int currentVersion = MyConstants.currentBaseVersion;
	     // The default equals the current version, so a first launch never deletes anything. Only
	     // a stored older version removes the database file, so that createDataBase rebuilds it.
	     int databaseUpdate =  settings.getInt("updateValue",currentVersion);
	     if(databaseUpdate < currentVersion)
	     {
	    	 this.deleteDatabase(MyConstants.baseName);
	    	 Log.d("Kasuje baze danych!!!","Kasuje baze danych!!!");
	    	 prefEditor.putInt("updateValue",currentVersion);
	    	 prefEditor.commit();
	     }
			myDbHelper = new DataBaseHelper(this);
			myDbHelper.setMainTable(getString(R.string.tableName));
			try {
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
			
				// A failed creation is rethrown as an Error, so the rest of onGameStart and the
				// Handler message that builds the UI are skipped.
				throw new Error("Unable to create database");
				
			}
			try {
				myDbHelper.openDataBase();
			}catch(SQLException sqle){
				throw sqle;
			}
			// The current version is stored on every start, so the deletion above happens once per
			// version change.
			SharedPreferences.Editor prefEditor1 = settings.edit();
		    prefEditor1.putInt("updateValue", MyConstants.currentBaseVersion);
		    prefEditor1.commit();
			
			// If fewer unused questions remain than a round needs, every used flag is cleared so
			// getAllQuestions can fill a full round again.
			int clearValues = myDbHelper.countUnused(asksCount,seasons);
			Log.d("ile wolnych","_ Clear Values _ _ " + clearValues + " " );
			if(clearValues < asksCount)
			{
				myDbHelper.setAllUsed(0);
				Log.d("Wyczyscilem baze danych","Baza danych question: used set(0)");
				
			}			
			
			questionList = myDbHelper.getAllQuestions(asksCount,seasons);
	}
	/**
	 * Called on the main thread by the Handler in onCreate. It builds the quiz layout, shows
	 * question askCounter (0), marks that question used in the database, and starts the round's
	 * clock.
	 */
	public void onGameStartUpdateUI()
	{
		
		setContentView(R.layout.quiz);
		ask  = (TextView)findViewById(R.id.ask);
		stat = (TextView)findViewById(R.id.stat);
		stat2 = (TextView)findViewById(R.id.stat2);
		score = (TextView)findViewById(R.id.score);
		score.setText(Html.fromHtml("<b>"+getString(R.string.Sscore)+"</b> "+ points));
		ans1  = (Button)findViewById(R.id.ans1);
		ans1.setOnClickListener(this);
		ans2  = (Button)findViewById(R.id.ans2);
		ans2.setOnClickListener(this);
		ans3  = (Button)findViewById(R.id.ans3);
		ans3.setOnClickListener(this);
		ans4  = (Button)findViewById(R.id.ans4);
		ans4.setOnClickListener(this);
		timer  = (Button)findViewById(R.id.timer);
		// Shows myTime-1 because the new timer's first tick lowers myTime at once (see below);
		// e.g. 25 displays 24.
		timer.setText("  "+(myTime-1)+"  ");
		retry = (Button)findViewById(R.id.retry);
		
		retry.setOnClickListener(this);
		// The retry button serves as the sound toggle, and its background reflects the current
		// sound setting.
		updateSoundOn(settingsActivity.getSound(this));
		stat.setText(Html.fromHtml("<b>"+getString(R.string.Sasks)+"</b> 1/"+asksCount));
		stat2.setText(Html.fromHtml("<b>"+getString(R.string.Sanserws)+"</b> " + correctCount));
		ask.setText(questionList.get(askCounter)._question);
		myDbHelper.setUsed(1,questionList.get(askCounter)._id);
		// Pick which button gets the correct answer
		Random rand = new Random();
		correct = rand.nextInt()%4;
		// nextInt()%4 lies in -3..3, so abs maps it to 0..3; e.g. -7%4 is -3, which puts the
		// correct answer on button 4.
		correct = Math.abs(correct);
		// Each case puts the correct answer on button correct+1 and spreads the three wrong
		// answers over the others. onClick and timeOut rely on this index matching the button.
		switch(correct)
		{
		case 0: 
			ans1.setText(questionList.get(askCounter)._ansc);
			ans2.setText(questionList.get(askCounter)._ansu1);
			ans3.setText(questionList.get(askCounter)._ansu2);
			ans4.setText(questionList.get(askCounter)._ansu3);
		break;
		case 1: 
			ans2.setText(questionList.get(askCounter)._ansc);
			ans4.setText(questionList.get(askCounter)._ansu1);
			ans1.setText(questionList.get(askCounter)._ansu2);
			ans3.setText(questionList.get(askCounter)._ansu3);
		break;
		case 2: 
			ans3.setText(questionList.get(askCounter)._ansc);
			ans2.setText(questionList.get(askCounter)._ansu1);
			ans4.setText(questionList.get(askCounter)._ansu2);
			ans1.setText(questionList.get(askCounter)._ansu3);
		break;
		case 3: 
			ans4.setText(questionList.get(askCounter)._ansc);
			ans3.setText(questionList.get(askCounter)._ansu1);
			ans2.setText(questionList.get(askCounter)._ansu2);
			ans1.setText(questionList.get(askCounter)._ansu3);
		break;
		default: Log.d("error","randomizng error");
		break;
		}
		// Resets the per-timer flags. secondsLeft starts at 0 so that the first tick differs from
		// it and lowers myTime straight away.
		block = 0;
		secondsLeft = 0;
		was = 0;
		if(CCtimer!=null)
			CCtimer.cancel();
		// Ticks every 100 ms but acts only when the rounded seconds change. Trace with maxMyTime
		// 25: the first tick rounds to 25 and myTime becomes 24, and each later change lowers it
		// by one. myTime therefore hits 0 when the rounded value is 1, about 1.5 s before the
		// timer ends, and onTick calls timeOut.
		CCtimer = new CountDownTimer(maxMyTime*1000, 100) {

		    public void onTick(long millisUntilFinished) {
		    	if(Math.round(millisUntilFinished / 1000.0f) != secondsLeft)
		    	{
		    	secondsLeft = Math.round(millisUntilFinished / 1000.0f);
		    	myTime--;
		    	timer.setText("  "+myTime+"  ");
		    	if(myTime == 0)
		    	{
		    		was = 1;
			    	timer.setText("  0  ");
			    	block = 1;
			    	timeOut();
		    	}
		    	}
		    }

		    // Fallback for when the ticks never brought myTime to 0; the was flag prevents a
		    // second timeOut if onTick already fired it.
		    public void onFinish() {
		    	if(myTime!=0 && was == 0)
		    	{
		    		was = 1;
			    	timer.setText("  0  ");
			    	block = 1;
			    	timeOut();
		    	}
		    	
		    }
		}.start();
		virgin = 1;
	}
	public void updateSoundOn(boolean state)
	{
		if(state)
		{
			retry.setBackgroundResource(R.drawable.soundon);
		}
		else
		{
			retry.setBackgroundResource(R.drawable.soundoff);
		}
	}
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backBlock = 0;
        points = 0;
        // The answer-time setting is parsed from a string; e.g. 6 gives 6*4+1 = 25 seconds. A
        // non-numeric value throws NumberFormatException here.
        maxMyTime = Integer.parseInt(settingsActivity.getAnsTime(this))*SCALE+1;
        displayTime = Integer.parseInt(settingsActivity.getDispTime(this));
	    myTime = maxMyTime;
        // This non-cancelable dialog stays up until the Handler has built the quiz UI.
        dialog = ProgressDialog.show(this, "",getText(R.string.prepares), true);
        dialog.setCancelable(false);
        // Created on the main thread, so handleMessage runs there and may touch views. The message
        // carries no data and only signals that loading finished.
        final Handler myHandler = new Handler()
        {
                @Override
                public void handleMessage(Message msg)
                {
                	onGameStartUpdateUI();
                	dialog.dismiss();
                }
        };
        // Prepare the database off the UI thread, then build the UI
        new Thread(new Runnable() {
                public void run()
                {
                        Message msg = myHandler.obtainMessage();
                		// Database work runs here, off the UI thread, and the message is sent only
                		// after it returns.
                		onGameStart();
            		
                        myHandler.sendMessage(msg);
                }
        }).start();
        
    }
    /**
     * Ends the round when the clock reaches zero. It stops the timer, blocks answers and back,
     * shows the right answer, and after displayTime calls ExitGame, which finishes the activity.
     */
    public void timeOut()
    {
    	if(CCtimer!=null)
    	{
		CCtimer.cancel();
    	}
    	// The earlier player is released first, so only one MediaPlayer is held at a time.
    	if(forSound!=null)
    		forSound.release();
    	if(settingsActivity.getSound(this))
		{
			forSound = MediaPlayer.create(TimeChalange.this, R.raw.timeup);
			forSound.start();
		}
	block = 1;
	backBlock = 1;
	// With displayTime 1 the buttons keep their normal look; otherwise only the right button stays
	// visible, with the true background.
	if(displayTime != 1)
	switch(correct)
	{
	case 0: 
		ans1.setBackgroundResource(R.drawable.buttonquiztrue);
		ans2.setVisibility(View.INVISIBLE);
		ans3.setVisibility(View.INVISIBLE);
		ans4.setVisibility(View.INVISIBLE);
	break;
	case 1: 
		ans2.setBackgroundResource(R.drawable.buttonquiztrue);
		ans1.setVisibility(View.INVISIBLE);
		ans3.setVisibility(View.INVISIBLE);
		ans4.setVisibility(View.INVISIBLE);
	break;
	case 2: 
		ans3.setBackgroundResource(R.drawable.buttonquiztrue);
		ans1.setVisibility(View.INVISIBLE);
		ans2.setVisibility(View.INVISIBLE);
		ans4.setVisibility(View.INVISIBLE);
	break;
	case 3: 
		ans4.setBackgroundResource(R.drawable.buttonquiztrue);
		ans1.setVisibility(View.INVISIBLE);
		ans2.setVisibility(View.INVISIBLE);
		ans3.setVisibility(View.INVISIBLE);
	break;
	}
    Handler mHandler = new Handler();
    Runnable codeToRun = new Runnable()
    {
            public void run()
            {
            	ExitGame();
            }
    };
    mHandler.postDelayed(codeToRun, displayTime);
    }
    /**
     * Ends a round that ran out of time. It closes the database, sets finish to 1, opens
     * WinActivity with the counts, points and seconds used, and finishes this activity. No time
     * bonus is added here, unlike the last-question path in loadNewQuestion. It returns -1 when it
     * ends the game and 0 if onDestroy already ran.
     */
    public int ExitGame()
    {
	if(finish == 2)
		return 0;
	if(myDbHelper!=null)
	myDbHelper.close();
	myDbHelper = null;
	finish = 1;
	CCtimer = null;
	stat.setText(Html.fromHtml("<b>"+getString(R.string.Sasks)+"</b> "+(askCounter+1)+"/"+asksCount));
	stat2.setText(Html.fromHtml("<b>"+getString(R.string.Sanserws)+"</b> " + correctCount));
	Log.d("LOG TIME", myTime+"|"+bonusTime+"|"+maxMyTime+"|"+correctCount);
	// Seconds used are all the time granted minus what is left, e.g. 25 start + 6 bonus - 0 left =
	// 31.
	time = (maxMyTime + bonusTime) - myTime;
	Bundle bundle = new Bundle();
	bundle.putInt("CorrectAnswers", correctCount);
	bundle.putInt("Answers", asksCount);
	bundle.putInt("Points", points);
	bundle.putInt("Time", time);
	// Type 2 is the same value that loadNewQuestion sends, so both end paths report the same mode
	// to WinActivity.
	bundle.putInt("Type",2);
	//Uruchom Intent z odpowiednim zestawem danych
	Intent n = new Intent(TimeChalange.this, WinActivity.class);
	n.putExtras(bundle);
	startActivity(n);
	this.finish();	
		return -1;
    }
    /**
     * Returns 0 after moving to the next question, or when the database was already closed. It
     * returns -1 after ending the round on the last question. onClick resets the buttons and
     * clears block only when the result is not -1. The clock is restarted by onClick's second
     * delayed runnable, not here.
     */
    public int loadNewQuestion()
    {
	if((askCounter+1)<asksCount)
	{
	  // A null helper means an earlier end already closed the database, so nothing more is shown.
	  if(myDbHelper == null)
		    return 0;
	  askCounter++;
	  stat.setText(Html.fromHtml("<b>"+getString(R.string.Sasks)+"</b> "+(askCounter+1)+"/"+asksCount));
	  stat2.setText(Html.fromHtml("<b>"+getString(R.string.Sanserws)+"</b> "+correctCount));
	  ask.setText(questionList.get(askCounter)._question);
		  if(myDbHelper!=null)
		  myDbHelper.setUsed(1,questionList.get(askCounter)._id);
		    else
		    return 0;
		if(CCtimer!=null)
		CCtimer.cancel();
		Random rand = new Random();
		correct = rand.nextInt()%4;
		correct = Math.abs(correct);
		switch(correct)
		{
		case 0: 
			ans1.setText(questionList.get(askCounter)._ansc);
			ans2.setText(questionList.get(askCounter)._ansu1);
			ans3.setText(questionList.get(askCounter)._ansu2);
			ans4.setText(questionList.get(askCounter)._ansu3);
		break;
		case 1: 
			ans2.setText(questionList.get(askCounter)._ansc);
			ans4.setText(questionList.get(askCounter)._ansu1);
			ans1.setText(questionList.get(askCounter)._ansu2);
			ans3.setText(questionList.get(askCounter)._ansu3);
		break;
		case 2: 
			ans3.setText(questionList.get(askCounter)._ansc);
			ans2.setText(questionList.get(askCounter)._ansu1);
			ans4.setText(questionList.get(askCounter)._ansu2);
			ans1.setText(questionList.get(askCounter)._ansu3);
		break;
		case 3: 
			ans4.setText(questionList.get(askCounter)._ansc);
			ans3.setText(questionList.get(askCounter)._ansu1);
			ans2.setText(questionList.get(askCounter)._ansu2);
			ans1.setText(questionList.get(askCounter)._ansu3);
		break;
		default: Log.d("error","randomizng error");
		break;
		}
		
	}
	else
	{
	// The last question has been answered, so the round ends here and may earn a time bonus.
	if(finish == 2)
		return 0;
	if(myDbHelper!=null)
	myDbHelper.close();
	myDbHelper = null;
	if(CCtimer!=null)
		CCtimer.cancel();
	finish = 1;
	CCtimer = null;
	stat.setText(Html.fromHtml("<b>"+getString(R.string.Sasks)+"</b> "+(askCounter+1)+"/"+asksCount));
	stat2.setText(Html.fromHtml("<b>"+getString(R.string.Sanserws)+"</b> " + correctCount));
	// Clamping keeps a negative remainder from giving a negative bonus or an inflated time.
	if(myTime<0)
		myTime = 0;
    // The bonus multiplier mirrors the per-answer scoring: 4 for an answer time of 6, 1 for 24,
    // and 2 otherwise.
    int scale = 2;
	if(Integer.parseInt(settingsActivity.getAnsTime(this)) == 6)
		scale = 4;
	else if(Integer.parseInt(settingsActivity.getAnsTime(this)) == 24)
		scale = 1;
	Log.d("LOG TIME", myTime+"|"+bonusTime+"|"+maxMyTime+"|"+correctCount);
	// Bonus for the time left over
	if(correctCount > MyConstants.minimumCorrectAnswers)
	{
	
		// The bonus is the share of granted time still left, times 5000 and scale. Example: answer
		// time 6 (maxMyTime 25, scale 4), three correct answers (bonusTime 9), myTime 17: 17/34 =
		// 0.5, and 0.5*5000*4 = 10000 points. The float cast keeps the division from truncating to
		// 0.
		int bonusPoints = (int)(((float)myTime / (bonusTime + maxMyTime))*5000.0f*scale);
		points += bonusPoints;
	}
	time = (maxMyTime + bonusTime) - myTime;
	Bundle bundle = new Bundle();
	bundle.putInt("CorrectAnswers", correctCount);
	bundle.putInt("Answers", asksCount);
	bundle.putInt("Points", points);
	bundle.putInt("Time", time);
	bundle.putInt("Type",2);
	//Uruchom Intent z odpowiednim zestawem danych
	Intent n = new Intent(TimeChalange.this, WinActivity.class);
	n.putExtras(bundle);
	startActivity(n);
	this.finish();	
		return -1;
	}
	return 0;
    }
	/**
	 * Handles the sound toggle and the four answer buttons. An answer click, ignored while block
	 * is 1, stops the clock and scores the answer. It then schedules two steps: loading the next
	 * question after displayTime, and restarting the clock a little later.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.retry)
		{
		// Flips the stored sound preference and updates the icon; the transition sound then plays
		// only if getSound reads back as on.
		boolean currentSoundOn = settingsActivity.getSound(this);
		if(currentSoundOn)
			currentSoundOn = false;
		else
			currentSoundOn = true;
		updateSoundOn(currentSoundOn);
		SharedPreferences prefss = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editorr = prefss.edit();
		editorr.putBoolean("sound", currentSoundOn);
		editorr.commit();
		if(forSound!=null)
			forSound.release();
		if(settingsActivity.getSound(this))
		{
			forSound = MediaPlayer.create(TimeChalange.this, R.raw.przejscie);
			forSound.start();
		}	
		}else
		if(block != 1)
		{
		block = 1;
		backBlock = 1;
		if(CCtimer!=null)
    	CCtimer.cancel();
		// win stays -1 on a wrong answer and otherwise holds the correct index; clicked records
		// the pressed button for the false highlight.
		int win = -1;
		int clicked = -1;
		switch(v.getId())
		{
		case R.id.ans1:
		{
			if(correct == 0)
			{
			correctCount++;
			win = 0;
			}
			clicked = 0;
		}
		break;
		case R.id.ans2:
		{
		if(correct == 1)
		{
			correctCount++;
			win = 1;
		}
		clicked = 1;
		}
		break;
		case R.id.ans3:
		{
			if(correct == 2)
		{
			correctCount++;
			win = 2;
		}
		clicked = 2;
		}
		break;
		case R.id.ans4:
		{
		if(correct == 3)
		{
			correctCount++;
			win = 3;
		}
		clicked = 3;
		}
		break;
		}
			if(forSound!=null)
				forSound.release();
		if(settingsActivity.getSound(this))
		{
		if(win != -1)
		{
			forSound = MediaPlayer.create(TimeChalange.this, R.raw.correcto);
			forSound.start();
		}
		else
		{
			forSound = MediaPlayer.create(TimeChalange.this, R.raw.incorrecto);
			forSound.start();
		}
		}
		block = 1;
		if(displayTime != 1)
		switch(correct)
		{
		case 0: 
			ans1.setBackgroundResource(R.drawable.buttonquiztrue);
			ans2.setVisibility(View.INVISIBLE);
			ans3.setVisibility(View.INVISIBLE);
			ans4.setVisibility(View.INVISIBLE);
		break;
		case 1: 
			ans2.setBackgroundResource(R.drawable.buttonquiztrue);
			ans1.setVisibility(View.INVISIBLE);
			ans3.setVisibility(View.INVISIBLE);
			ans4.setVisibility(View.INVISIBLE);
		break;
		case 2: 
			ans3.setBackgroundResource(R.drawable.buttonquiztrue);
			ans1.setVisibility(View.INVISIBLE);
			ans2.setVisibility(View.INVISIBLE);
			ans4.setVisibility(View.INVISIBLE);
		break;
		case 3: 
			ans4.setBackgroundResource(R.drawable.buttonquiztrue);
			ans1.setVisibility(View.INVISIBLE);
			ans2.setVisibility(View.INVISIBLE);
			ans3.setVisibility(View.INVISIBLE);
		break;
		}
		// Per-answer points depend on the answer-time setting, with shorter times paying more.
		// Integer division halves pointsForAnswers first, so an odd value loses one before
		// multiplying, e.g. 101 gives 50*4 = 200 at answer time 6.
		if(win != -1)
		{
		if(Integer.parseInt(settingsActivity.getAnsTime(this)) == 6)
		{
		points += (MyConstants.pointsForAnswers/2)*2*2;
		time+= maxMyTime - myTime + 1;
		}
		else if(Integer.parseInt(settingsActivity.getAnsTime(this)) == 24)
		{
			points += (MyConstants.pointsForAnswers/2)*1;
			time+= maxMyTime - myTime + 1;
		}else{
			points += MyConstants.pointsForAnswers/2*2;
			time+= maxMyTime - myTime + 1;
		}
		score.setText(Html.fromHtml("<b>"+getString(R.string.Sscore)+"</b> "+ points));
		}
		else 
			{
			// The reveal above hid the pressed wrong button, so it is shown again here with the
			// false background.
			if(displayTime != 1)
			{
			switch(clicked)
			{
			case 0: ans1.setBackgroundResource(R.drawable.buttonquizfalse);
			ans1.setVisibility(View.VISIBLE);
			break;
			case 1: ans2.setBackgroundResource(R.drawable.buttonquizfalse);
			ans2.setVisibility(View.VISIBLE);
			break;
			case 2: ans3.setBackgroundResource(R.drawable.buttonquizfalse);
			ans3.setVisibility(View.VISIBLE);
			break;
			case 3: ans4.setBackgroundResource(R.drawable.buttonquizfalse);
			ans4.setVisibility(View.VISIBLE);
			break;
			}
			}
			}
	    // A correct answer adds extra time
	    if(win != -1)
	    {
	// Every branch adds half the answer-time setting, rounded down by integer division, to both
	// the clock and bonusTime, e.g. 6 adds 3 seconds and 15 adds 7.
	if(Integer.parseInt(settingsActivity.getAnsTime(this)) == 6)
	{
		bonusTime += Integer.parseInt(settingsActivity.getAnsTime(this))/2;
		myTime += Integer.parseInt(settingsActivity.getAnsTime(this))/2;
	}
	else if(Integer.parseInt(settingsActivity.getAnsTime(this))== 24)
	{
		bonusTime += Integer.parseInt(settingsActivity.getAnsTime(this))/2;
		myTime += Integer.parseInt(settingsActivity.getAnsTime(this))/2;
	}else
	{	
		bonusTime += Integer.parseInt(settingsActivity.getAnsTime(this))/2;
		myTime += Integer.parseInt(settingsActivity.getAnsTime(this))/2;
	}
	    }  
    Handler mHandler = new Handler();
    Runnable codeToRun = new Runnable()
    {
            public void run()
            {
            	// Buttons are reset and clicks re-enabled only when the round continues; -1 means
            	// WinActivity has already been started.
            	if(loadNewQuestion() != -1)
            	{
            	
            		ans1.setBackgroundResource(R.drawable.mybutton1);
          		  ans2.setBackgroundResource(R.drawable.mybutton1);
          		  ans3.setBackgroundResource(R.drawable.mybutton1);
          		  ans4.setBackgroundResource(R.drawable.mybutton1);
          		  ans1.setVisibility(View.VISIBLE);
          		  ans2.setVisibility(View.VISIBLE);
          		  ans3.setVisibility(View.VISIBLE);
          		  ans4.setVisibility(View.VISIBLE);
            	block = 0;
            	} 
            }
    };
    mHandler.postDelayed(codeToRun, displayTime);
    
    Handler mHandler2 = new Handler();
    Runnable codeToRun2 = new Runnable()
    {
            public void run()
            {
            	// Skips the restart after the round has ended (loadNewQuestion sets finish) or
            	// while paused, in which case onResume restarts the clock instead.
            	if(finish == 0 && paused == 0)
            	{
        		timer.setText("  "+myTime+"  ");
        		// secondsLeft is set equal to myTime, so unlike the first timer the opening tick
        		// does not lower it; myTime then drops once per rounded second.
        		secondsLeft = myTime;
        		was = 0;
        		if(CCtimer!=null)
        		CCtimer.cancel();
        		CCtimer = new CountDownTimer(myTime*1000, 100) {

        		    public void onTick(long millisUntilFinished) {
        		    	if(Math.round(millisUntilFinished / 1000.0f) != secondsLeft)
        		    	{
        		    	secondsLeft = Math.round(millisUntilFinished / 1000.0f);
        		    	myTime--;
        		    	timer.setText("  "+myTime+"  ");
        		    	if(myTime == 0)
        		    	{
        		    		was = 1;
        			    	timer.setText("  0  ");
        			    	block = 1;
        			    	timeOut();
        		    	}
        		    	}
        		    }

        		    public void onFinish() {
        		    	if(myTime!=0 && was == 0)
        		    	{
        		    		was	= 1;
        			    	timer.setText("  0  ");
        			    	block = 1;
        			    	timeOut();
        		    	}
        		    	
        		    }
        		}.start();
            	}
            	
            	// Back is re-enabled even when the clock was not restarted.
            	backBlock = 0;
            }
    };
    // The clock restarts a quarter of displayTime after the next question appears, or 50 ms after
    // it when that quarter rounds to 0. For example, displayTime 1000 restarts at 1250 ms and
    // displayTime 1 at 51 ms.
    int pr = (int)(displayTime*0.25);
    if(pr == 0)
    pr = 50;
    mHandler2.postDelayed(codeToRun2, displayTime +pr);
		}
	}
    @Override
	protected void onPause() {
    	
    	// Stops the clock while the activity is in the background; myTime keeps the remaining
    	// seconds for onResume.
    	if(CCtimer!=null)
    		CCtimer.cancel();
    	paused = 1;
		super.onPause();
	}
    @Override
	protected void onResume() {
    	paused = 0;
    	if(finish == 0)
    	{
    		// Restarts the clock from myTime only while playing and once the UI exists;
    		// secondsLeft keeps its last value from the previous timer.
    		if(virgin == 1)
    		{
        		timer.setText("  "+myTime+"  ");
        		if(CCtimer!=null)
            		CCtimer.cancel();
        		CCtimer = new CountDownTimer(myTime*1000, 100) {

        		    public void onTick(long millisUntilFinished) {
        		    	if(Math.round(millisUntilFinished / 1000.0f) != secondsLeft)
        		    	{
        		    	secondsLeft = Math.round(millisUntilFinished / 1000.0f);
        		    	myTime--;
        		    	timer.setText("  "+myTime+"  ");
        		    	if(myTime == 0)
        		    	{
        		    		was = 1;
        			    	timer.setText("  0  ");
        			    	block = 1;
        			    	timeOut();
        		    	}
        		    	}
        		    }

        		    public void onFinish() {
        		    	if(myTime!=0 && was == 0)
        		    	{
        		    		was	= 1;
        			    	timer.setText("  0  ");
        			    	block = 1;
        			    	timeOut();
        		    	}
        		    	
        		    }
        		}.start();
    		}
    	}
		super.onResume();
	}
    @Override
	protected void onStop() {
		super.onStop();
	}
    @Override
    protected void onDestroy() {
    	// Setting finish to 2 makes pending ExitGame calls and the last-question branch of
    	// loadNewQuestion return 0, so no WinActivity opens after destruction. The timer, database
    	// and sound player are then released.
    	finish = 2;
    	if(CCtimer!=null)
            {CCtimer.cancel();CCtimer = null;}
    	if(myDbHelper!=null)
    		myDbHelper.close();
    	if(forSound!=null)
    		forSound.release();
    	// Destroy the AdView.
    	if (adView != null) {
    	adView.destroy();
    	}
    	super.onDestroy();
    }
}
