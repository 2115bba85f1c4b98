/*
 * Runs a timed multiple-choice quiz round in which the first wrong answer or timeout ends the
 * game. onCreate reads the answer and display times from settings, shows a progress dialog and
 * loads questions on a worker thread through onGameStart; a Handler then calls onGameStartUpdateUI
 * on the UI thread to build the screen and start the countdown. Each click or timeout reveals the
 * correct button, then after displayTime either loadNewQuestion advances and a second delayed
 * runnable restarts the timer, or ExitGame passes the results to WinActivity. Shared int flags
 * (block, backBlock, finish, was, paused) coordinate clicks, the back key, timer callbacks and
 * lifecycle events.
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

public class SuddenDeath extends Activity implements View.OnClickListener {
	/**
	 * Zero-based index into questionList of the question on screen; the status line shows it plus
	 * one.
	 */
	int askCounter;
	Button ans1, ans2, ans3, ans4,retry,timer,sound;
	TextView ask,stat,stat2,score;
	/**
	 * Index 0 to 3 of the button holding the correct answer, drawn again for every question.
	 */
	int correct;
	/**
	 * 1 while answer clicks are ignored, from an answer or timeout until the next question is
	 * ready.
	 */
	int block;	
	/**
	 * 0 while playing, 1 once the results activity is launched, 2 after onDestroy; ExitGame and
	 * loadNewQuestion do nothing at 2.
	 */
	int finish;
	int correctCount;
	/**
	 * Set to 1 once the quiz UI exists, so onResume does not start a timer before the views are
	 * found.
	 */
	int virgin=0;
	int points=0;
	/**
	 * Accumulated seconds: maxMyTime-myTime+1 per correct answer and the full maxMyTime on a
	 * timeout.
	 */
	int time=0;
	/**
	 * Seconds shown on the timer button; decremented once per whole second crossed and reset to
	 * maxMyTime between questions.
	 */
	int myTime;
	int maxMyTime=10;
	int displayTime=1000;
	int asksCount;
	CountDownTimer CCtimer;
	/**
	 * Last rounded second seen by onTick, so the 100 ms ticks decrement myTime only once per
	 * second.
	 */
	int secondsLeft=0;
	/**
	 * Set to 1 once a countdown has called timeOut, so onFinish does not call it a second time.
	 */
	int was=0;
	int seasons;
	MediaPlayer forSound;
	/**
	 * 1 while the back key is swallowed, from an answer or timeout until the next countdown
	 * starts.
	 */
	int backBlock=0;
	/**
	 * 1 between onPause and onResume; the delayed restart runnable checks it so no timer starts
	 * while paused.
	 */
	int paused=0;

	ProgressDialog dialog;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the key, so the user cannot leave during the answer transition.
	    if (keyCode == KeyEvent.KEYCODE_BACK && backBlock==1) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Filled by onGameStart on the worker thread and read by the UI methods, which index it up to
	 * asksCount-1.
	 */
	List<Question> questionList;
	/**
	 * Runs on the worker thread, so it touches only preferences and the database, never views.
	 */
	public void onGameStart(){	
			SharedPreferences settings = getSharedPreferences("gameMemory", 0);
			seasons=settings.getInt("seasons",4);
		
			asksCount=MyConstants.askCountSuddenDeath;
		
			finish=0;
			correctCount=0;
			askCounter=0;
			
			SharedPreferences.Editor prefEditor = settings.edit();

			int currentVersion=MyConstants.currentBaseVersion;
			// A missing key defaults to the current version, so nothing is deleted on first run; a
			// lower stored value deletes the database so createDataBase rebuilds it.
			int databaseUpdate = settings.getInt("updateValue", currentVersion);
			if(databaseUpdate< currentVersion)
			{
				deleteDatabase(MyConstants.baseName);
				Log.d("Kasuje baze danych!!!", "Kasuje baze danych!!!");
				prefEditor.putInt("updateValue",currentVersion);
				prefEditor.commit();	
			}
		
			// DB
			myDbHelper = new DataBaseHelper(this);
			
			myDbHelper.setMainTable(getString(R.string.tableName));
	     	
				// An IOException is rethrown as an Error, so loading stops instead of continuing
				// without a database.
				try {
					myDbHelper.createDataBase();
		 
				} catch (IOException ioe) {
		 
					throw new Error("Unable to create database");
		 
				}
		 
				try {
		 
					myDbHelper.openDataBase();
		 
				}catch(SQLException sqle){
		 
					throw sqle;
		 
				}
		
			// The version is stored after the database opens, so later starts skip the delete.
			SharedPreferences.Editor prefEditor1 = settings.edit();			
			prefEditor1.putInt("updateValue",MyConstants.currentBaseVersion);
			prefEditor1.commit();	
			
			// If fewer unused questions remain than a round needs, all are marked unused again
			// first; for example asksCount 10 and clearValues 7 triggers the reset.
			int clearValues=myDbHelper.countUnused(asksCount,seasons);
			Log.d("ile wolnych","_ Clear Values _ _ "+clearValues+" ");
			if(clearValues<asksCount){ myDbHelper.setAllUsed(0); Log.d("Wyczyscilem baze danych", "Baza danych question: used set(0)"); }
			
			// Getting quest list for handler
			questionList = myDbHelper.getAllQuestions(asksCount,seasons);		
	}
	
	/**
	 * Runs on the UI thread after onGameStart: finds the views, shows and marks the first question
	 * used, places its answers and starts the first countdown.
	 */
	public void onGameStartUpdateUI(){
		//CODE FOR GEN QUESTION
		setContentView(R.layout.quiz);
	
		ask= (TextView) findViewById(R.id.ask);
		stat=(TextView) findViewById(R.id.stat);
		stat2=(TextView) findViewById(R.id.stat2);
		score=(TextView) findViewById(R.id.score);
		score.setText(Html.fromHtml("<b>" +getString(R.string.Sscore)+ "</b> " +points));
		
		ans1 = (Button) findViewById(R.id.ans1); 
		ans1.setOnClickListener(this);
		ans2 = (Button) findViewById(R.id.ans2); 
		ans2.setOnClickListener(this);
		ans3 = (Button) findViewById(R.id.ans3); 
		ans3.setOnClickListener(this);
		ans4 = (Button) findViewById(R.id.ans4); 
		ans4.setOnClickListener(this);
		
		timer=(Button) findViewById(R.id.timer);
		timer.setText("  "+myTime+"  ");
		
		retry=(Button) findViewById(R.id.retry);
		retry.setOnClickListener(this);
		// The retry button doubles as the sound toggle, so its background mirrors the current
		// sound setting.
		updateSoundOn(settingsActivity.getSound(this));
				
		stat.setText(Html.fromHtml("<b>" +getString(R.string.Sasks)+ "</b> 1/"+asksCount));	
		stat2.setText(Html.fromHtml("<b>" +getString(R.string.death)+ "</b>"));
				
		ask.setText(questionList.get(askCounter)._question);
		myDbHelper.setUsed(1,questionList.get(askCounter)._id);
		
		// for random answers
		Random rand = new Random();
		// nextInt()%4 lies in -3..3 and abs folds it to 0..3, so the default branch is not
		// reached; for example -7%4 is -3, giving 3.
		correct=rand.nextInt()%4; correct=Math.abs(correct); 
		// The correct answer goes to the button numbered by correct, and each case fills the other
		// three buttons with the wrong answers in a fixed order.
		switch(correct){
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
			default:
				Log.d("error","randomizng error");
				break;
		}
		
		block=0;
		secondsLeft=0;	 
		was=0;	 
		// Cancelling first keeps a single timer driving myTime.
		if(CCtimer!=null){ CCtimer.cancel(); }
		// With maxMyTime 11, the first tick (about 10900 ms left) rounds to 11 and shows 10;
		// myTime reaches 0 when the rounded value becomes 1, roughly 1500 ms before the timer
		// would finish.
		CCtimer= new CountDownTimer(maxMyTime*1000,100) {

		     @Override
			public void onTick(long millisUntilFinished) {			    	
		    	if((Math.round(millisUntilFinished/(float)1000))!=secondsLeft)
				 {	 
					secondsLeft=Math.round(millisUntilFinished/(float)1000);
					myTime--;
					timer.setText("  "+myTime+"  ");
					
					if(myTime==0){
						was=1;
						 
						timer.setText("  0  ");
						myTime=maxMyTime;
						
						block=1;	
						timeOut();
						return;
					}
				 }
		     }

		     @Override
		     public void onFinish() {						
					// Fallback when the ticks never brought myTime to zero; was stops a second
					// timeOut call.
					if(myTime!=0 && was==0){  
						was=1;
						timer.setText("  0  ");
						myTime=maxMyTime;
						
						block=1;
						timeOut();
					}		
		     }
		}.start();

		virgin=1;
	}
	public void updateSoundOn(boolean state)
	{
		if(state){retry.setBackgroundResource(R.drawable.soundon);
		} else{retry.setBackgroundResource(R.drawable.soundoff);}
	}
	private DataBaseHelper myDbHelper;
	
	@SuppressLint("HandlerLeak")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		backBlock=0;

		points=0;
        				
		// One is added because the first tick immediately decrements myTime, so the first value
		// shown equals the configured answer time.
		maxMyTime=Integer.parseInt(settingsActivity.getAnsTime(this));
		maxMyTime++;
		displayTime=Integer.parseInt(settingsActivity.getDispTime(this));
		myTime=maxMyTime;

		// Not cancelable; the Handler dismisses it after the UI is built.
		dialog = ProgressDialog.show(SuddenDeath.this, "", getText(R.string.prepares), true);
	      dialog.setCancelable(false);

	      // builds the UI once the questions are loaded
	      final Handler myHandler = new Handler() {
		  public void handleMessage(Message msg) {
			  	onGameStartUpdateUI();
		  		dialog.dismiss();
		  }
		  };

		  // loads the questions off the UI thread
		  Thread thread = new Thread(new Runnable(){
			  @Override
			  public void run() {
		        Message msg = myHandler.obtainMessage();
		        // onGameStart finishes before the message is sent, so questionList is ready when
		        // the UI is built.
		        onGameStart();
		        myHandler.sendMessage(msg);
			  }
		});
		thread.start();
	}	
		
	/**
	 * Called from the timer callbacks; a timeout always ends the round, scheduling ExitGame after
	 * displayTime.
	 */
	public void timeOut(){
		if(forSound!=null){forSound.release();}
		if(settingsActivity.getSound(this)) {
			forSound = MediaPlayer.create(this,R.raw.timeup);
			forSound.start();
		}

		  // The full maxMyTime is charged because no answer was given.
		  time+=maxMyTime;		
		
		  block=1;
		  backBlock=1;
		  

		  // a display time of 1 skips highlighting the answers
		  if(displayTime!=1){
		   switch(correct){
				case 0: ans1.setBackgroundResource(R.drawable.buttonquiztrue); 
						ans2.setVisibility(View.INVISIBLE); ans3.setVisibility(View.INVISIBLE); ans4.setVisibility(View.INVISIBLE); 
						break;
				case 1: ans2.setBackgroundResource(R.drawable.buttonquiztrue); 
						ans1.setVisibility(View.INVISIBLE); ans3.setVisibility(View.INVISIBLE); ans4.setVisibility(View.INVISIBLE); 
						break;
				case 2: ans3.setBackgroundResource(R.drawable.buttonquiztrue); 
						ans1.setVisibility(View.INVISIBLE); ans2.setVisibility(View.INVISIBLE); ans4.setVisibility(View.INVISIBLE); 
						break;
				case 3: ans4.setBackgroundResource(R.drawable.buttonquiztrue); 
						ans1.setVisibility(View.INVISIBLE); ans2.setVisibility(View.INVISIBLE); ans3.setVisibility(View.INVISIBLE); 
						break;
		   }}
		  
		  Handler mHandler= new Handler();
		  Runnable codeToRun= new Runnable() {
		   public void run() {
			   ExitGame();
		   }
		  };
		  
		  mHandler.postDelayed(codeToRun, displayTime);
	}	

	/**
	 * Returns 0 without action after onDestroy; otherwise closes the database, stops the timer,
	 * sets finish to 1, starts WinActivity and returns -1.
	 */
	public int ExitGame(){

		if(finish==2) return 0;
		
		if(myDbHelper!=null) myDbHelper.close();										
	  	myDbHelper=null;
	  	if(CCtimer!=null) CCtimer.cancel();

	  	finish=1;
		
		CCtimer=null;
		
		
		stat.setText(Html.fromHtml("<b>" +getString(R.string.Sasks)+ "</b> " + (askCounter+1) +"/"+asksCount));	
		stat2.setText(Html.fromHtml("<b>" +getString(R.string.death)+ "</b>"));

			Bundle bundle = new Bundle();
			bundle.putInt("CorrectAnswers",correctCount);
			// asksCount is sent as the answer total even when the round ended early.
			bundle.putInt("Answers",asksCount);
			bundle.putInt("Points",points);
			bundle.putInt("Time",time);
			bundle.putInt("Type",1);
			Intent n = new Intent(this,WinActivity.class);
			n.putExtras(bundle);	

		startActivity(n);
		finish();	
		return -1;	
	}
	
	/**
	 * Returns 0 after advancing (or when destroyed) and -1 after launching the results; with
	 * asksCount 10, askCounter 9 takes the else branch.
	 */
	public int loadNewQuestion()
	{
		if(askCounter+1 < asksCount){
		
		  askCounter++;
		  
		   	stat.setText(Html.fromHtml("<b>" +getString(R.string.Sasks)+ "</b> " + (askCounter+1) +"/"+asksCount));	
			stat2.setText(Html.fromHtml("<b>" +getString(R.string.death)+ "</b>"));
		  
		  ask.setText(questionList.get(askCounter)._question);
	  	  myDbHelper.setUsed(1,questionList.get(askCounter)._id);
	  	  
	  	// The timer is only cancelled here; the delayed runnable in onClick starts the next one.
	  	if(CCtimer!=null) CCtimer.cancel();

			Random rand = new Random();
			correct=rand.nextInt()%4; correct=Math.abs(correct);
			
			switch(correct){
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
				default:
					Log.d("error","randomizng error");
					break;
			}
				 
		}else{
			// Same shutdown as ExitGame, but the second status line shows the correct-answer
			// count.
			if(finish==2) return 0;
			
			if(myDbHelper!=null) myDbHelper.close();
			myDbHelper=null;
		  if(CCtimer!=null)  CCtimer.cancel();
	
		  finish=1;
			
		  CCtimer=null;
		  
			stat.setText(Html.fromHtml("<b>" +getString(R.string.Sasks)+ "</b> " + (askCounter+1) +"/"+asksCount));	
			stat2.setText(Html.fromHtml("<b>" +getString(R.string.Sanserws)+ "</b> "+correctCount));

				Bundle bundle = new Bundle();
				bundle.putInt("CorrectAnswers",correctCount);
				bundle.putInt("Answers",asksCount);
				bundle.putInt("Points",points);
				bundle.putInt("Time",time);
				bundle.putInt("Type",1);
				Intent n = new Intent(this,WinActivity.class);
				n.putExtras(bundle);	
	  
			startActivity(n);
			finish();
			return -1;
		}
		return 0;
	}	
	

	@Override
	public void onClick(View v) {
		
		if(block==1) return;

		// Toggles the "sound" preference in the default shared preferences and plays a transition
		// sound if it is now on; the block check above also ignores this toggle during
		// transitions.
		if(v.getId()==R.id.retry){
			boolean currents=settingsActivity.getSound(this);
			if(currents==true){currents=false;} else {currents=true;}
			updateSoundOn(currents);
			SharedPreferences prefss =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editorr = prefss.edit();
			editorr.putBoolean("sound",currents);
			editorr.commit();		
			if(forSound!=null){forSound.release();}
			if(settingsActivity.getSound(this)) {
				forSound = MediaPlayer.create(this,R.raw.przejscie);
				forSound.start();
			}
		} else {

		  // Back is blocked and the timer stopped at once, so a tick cannot fire timeOut after the
		  // answer.
		  backBlock=1;
		  if(CCtimer!=null) CCtimer.cancel();

		  // win stays -1 unless the clicked button matches correct; clicked records which button
		  // was pressed.
		  int win=-1;
		  int clicked=-1;
		  switch(v.getId()){
			case R.id.ans1: if(correct==0){correctCount++; win=0; } clicked=0; break;
			case R.id.ans2: if(correct==1){correctCount++; win=1; } clicked=1; break;
			case R.id.ans3: if(correct==2){correctCount++; win=2; } clicked=2; break;
			case R.id.ans4: if(correct==3){correctCount++; win=3; } clicked=3; break;
		  }
			
		  // The previous player is released before a new one is created, so only one is held.
		  if(forSound!=null){forSound.release();}
			if(settingsActivity.getSound(this)) {
				if(win!=-1) {
					forSound = MediaPlayer.create(this, R.raw.correcto);
					forSound.start();
				}
				else{
					forSound = MediaPlayer.create(this, R.raw.incorrecto);
					forSound.start();
				}
		}
		  
		  block=1;
		  
		  // a display time of 1 skips highlighting the answers
		  if(displayTime!=1){ 
		   switch(correct){
				case 0: ans1.setBackgroundResource(R.drawable.buttonquiztrue); 
						ans2.setVisibility(View.INVISIBLE); ans3.setVisibility(View.INVISIBLE); ans4.setVisibility(View.INVISIBLE); 
						break;
				case 1: ans2.setBackgroundResource(R.drawable.buttonquiztrue); 
						ans1.setVisibility(View.INVISIBLE); ans3.setVisibility(View.INVISIBLE); ans4.setVisibility(View.INVISIBLE); 
						break;
				case 2: ans3.setBackgroundResource(R.drawable.buttonquiztrue); 
						ans1.setVisibility(View.INVISIBLE); ans2.setVisibility(View.INVISIBLE); ans4.setVisibility(View.INVISIBLE); 
						break;
				case 3: ans4.setBackgroundResource(R.drawable.buttonquiztrue); 
						ans1.setVisibility(View.INVISIBLE); ans2.setVisibility(View.INVISIBLE); ans3.setVisibility(View.INVISIBLE); 
						break;
		   }}

		  // if was corrected
		  if(win!=-1){
		  // The compound assignment truncates the float to int; with maxMyTime 11 and myTime 10
		  // this adds 12/10 * (10/10 * pointsForAnswers), i.e. 1.2 times that constant.
		  points+= 12.0F / (maxMyTime-1) * ((float)myTime / (maxMyTime-1) * MyConstants.pointsForAnswers);
		  // With maxMyTime 11 and myTime 10 this adds 2 seconds.
		  time+=maxMyTime-myTime+1;
		  score.setText(Html.fromHtml("<b>" +getString(R.string.Sscore)+ "</b> " +points));
		  } else {
			  // The clicked button is marked false and made visible again, since the reveal above
			  // hid it.
			  if(displayTime!=1){
			   switch(clicked){
					case 0: ans1.setBackgroundResource(R.drawable.buttonquizfalse); ans1.setVisibility(View.VISIBLE);break;
					case 1: ans2.setBackgroundResource(R.drawable.buttonquizfalse); ans2.setVisibility(View.VISIBLE);break;
					case 2: ans3.setBackgroundResource(R.drawable.buttonquizfalse); ans3.setVisibility(View.VISIBLE);break;
					case 3: ans4.setBackgroundResource(R.drawable.buttonquizfalse); ans4.setVisibility(View.VISIBLE);break;
			   }}

		  }
		  //new Question settings
		  if(win!=-1) {
		  // After displayTime, loads the next question and restores all four buttons; on -1 the
		  // results activity is already starting, so nothing is reset.
		  Handler mHandler= new Handler();
		  Runnable codeToRun= new Runnable() {
		   public void run() {
		    
		      if(loadNewQuestion()!=-1){
		       
			      ans1.setBackgroundResource(R.drawable.mybutton1);
			      ans2.setBackgroundResource(R.drawable.mybutton1);
			      ans3.setBackgroundResource(R.drawable.mybutton1);
			      ans4.setBackgroundResource(R.drawable.mybutton1);
			      
			      ans1.setVisibility(View.VISIBLE);
			      ans2.setVisibility(View.VISIBLE);
			      ans3.setVisibility(View.VISIBLE);
			      ans4.setVisibility(View.VISIBLE);
			      block=0;
		       
			//reset timer
					myTime=maxMyTime;	
		      } 
		   }
		  };
		  
		  mHandler.postDelayed(codeToRun, displayTime);
		  
		  // Runs a quarter of displayTime later than the first runnable, so the new question is in
		  // place before its countdown starts.
		  Handler mHandler2= new Handler();
		  Runnable codeToRun2= new Runnable() {
		   public void run() {
		   
		  block=0;

		 // Only restarts when the game is still running and the activity is not paused; onResume
		 // handles the paused case.
		 if(finish==0 && paused==0){
		   
			timer.setText("  "+myTime+"  ");
			secondsLeft=0;
			was=0;
			if(CCtimer!=null){ CCtimer.cancel(); }
			CCtimer= new CountDownTimer(maxMyTime*1000,100) {

			     @Override
				public void onTick(long millisUntilFinished) {
			    	 if((Math.round(millisUntilFinished/(float)1000))!=secondsLeft)
					 {	
						secondsLeft=Math.round(millisUntilFinished/(float)1000);
						myTime--;
						timer.setText("  "+myTime+"  ");
						
						if(myTime==0){ 
							was=1;
							 
							timer.setText("  0  ");
							myTime=maxMyTime;

							block=1;
							timeOut();
							return;
						}
					 }
			     }

			     @Override
			     public void onFinish() {						
							if(myTime!=0 && was==0){
								was=1;
								timer.setText("  0  ");
								myTime=maxMyTime;

								block=1;
								timeOut();
							}							
			     }
			}.start();
		 }
		 // Back is released only after the new countdown starts.
		 backBlock=0;
		   }
		  };
		  
		   // displayTime 1000 gives 1250 ms; displayTime 1 gives pr 0, raised to 50, so 51 ms.
		   int pr=(int)(displayTime*0.25);
		   if(pr==0) pr=50;
		   mHandler2.postDelayed(codeToRun2, displayTime+pr);

		} else {
			  // A wrong answer ends the round after displayTime.
			  Handler mHandler= new Handler();
			  Runnable codeToRun= new Runnable() {
			   public void run() {
				   ExitGame();
			   }
			  };
			  
			  mHandler.postDelayed(codeToRun, displayTime);
		}
		}	
	}
	
	@Override
	protected void onPause() {
		// Only the timer stops; myTime keeps its value for onResume.
		if(CCtimer!=null) CCtimer.cancel();		
		paused=1;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		paused=0;
		// Starts a fresh countdown but keeps the current myTime, so the displayed seconds carry on
		// from where the pause left them; skipped before the UI exists and after the game ends.
		if(finish==0 && virgin==1){
			timer.setText("  "+myTime+"  ");
			if(CCtimer!=null) CCtimer.cancel();
			CCtimer= new CountDownTimer(maxMyTime*1000,100) {

			     @Override
			     public void onTick(long millisUntilFinished) {
			    	if((Math.round(millisUntilFinished/(float)1000))!=secondsLeft)
					 {
						secondsLeft=Math.round(millisUntilFinished/(float)1000);
						myTime--;
						timer.setText("  "+myTime+"  ");

						if(myTime==0){ 
							was=1;
							 
							timer.setText("  0  ");
							myTime=maxMyTime;

							block=1;
							timeOut();
							return;
						}
					 }
			     }

			     @Override
			     public void onFinish() {
							if(myTime!=0 && was==0){ 
								was=1;
								timer.setText("  0  ");
								myTime=maxMyTime;

								block=1;
								timeOut();
							}

			     }
			}.start();
		}

		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private AdView adView;
	
	@Override
	protected void onDestroy() {

		// Set first so any delayed ExitGame or loadNewQuestion call still pending returns without
		// starting another activity.
		finish=2;
		
		if(CCtimer!=null)  {CCtimer.cancel(); CCtimer=null;}
		if(myDbHelper!=null) myDbHelper.close();
		if(forSound!=null) forSound.release();
		if(adView!=null) adView.destroy();
		super.onDestroy();
	}
}
