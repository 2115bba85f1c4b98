/*
 * Shows the end-of-game summary for one of three game modes, chosen by the integer "Type" extra,
 * and acts on the result. onCreate reads the result extras, builds the stats text, saves a new
 * best score per mode in the "gameMemory" preferences and opens newRecord when the old one is
 * beaten. It may also play a win sound and advances an offer-wall counter shared through
 * MainActivity. The three buttons share one click handler.
 */
package valderia.liquidNitrogen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mobilcore.MobileCore;

import jalmevio.liquidNitrogen.R;

public class WinActivity extends Activity implements View.OnClickListener {
	Button tryagain,menu,rate;
	TextView stat;
	/**
	 * Game mode from the "Type" extra, 0, 1 or 2; kept as a field because onClick needs it to
	 * restart the same mode.
	 */
	int type;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winactivity);
        stat=(TextView) findViewById(R.id.stats);
        rate=(Button) findViewById(R.id.rate);
        rate.setOnClickListener(this);
        rate.setText(R.string.rate);
        tryagain=(Button) findViewById(R.id.tryagain);
        tryagain.setText(R.string.tryagain);
        tryagain.setOnClickListener(this);
        menu=(Button) findViewById(R.id.menu);
        menu.setOnClickListener(this);
        menu.setText(R.string.MBack);
        // All five values are read with getInt, so a key the caller left out reads as 0.
        Bundle bundle = getIntent().getExtras(); 
        int correctAnswers = bundle.getInt("CorrectAnswers");
        int questionsAnswered = bundle.getInt("Answers");
        int points = bundle.getInt("Points");
        int time=bundle.getInt("Time");
        type=bundle.getInt("Type");
        StringBuilder statsb=new StringBuilder();
        // Only modes 0 and 1 get a leading answers line; mode 2 starts straight with points and
        // time.
        if(type==0){
        	statsb.append(getString(R.string.correct)+" "+correctAnswers+" "+getString(R.string.from)+" "+questionsAnswered+" "+getString(R.string.questions));
        }
        else if(type==1){
        	statsb.append(getString(R.string.correcto)+" "+correctAnswers+"\n");
        }
        statsb.append(getString(R.string.get)+" "+points+" "+getString(R.string.points));
        statsb.append(getString(R.string.yourTime)+" "+time+" "+getString(R.string.sec));
        // Integer division gives 1 when correctAnswers equals questionsAnswered, e.g. 10 of 10; 9
        // of 10 gives 0 and falls to the float test, where 0.9 still picks best, 0.6 picks good
        // and 0.5 or less picks weak.
        if(correctAnswers/questionsAnswered==1){
        	statsb.append(getString(R.string.best));
        }
        else if((float)correctAnswers/questionsAnswered>=0.8){
        	statsb.append(getString(R.string.best));
        }
        else if((float)correctAnswers/questionsAnswered>0.5){
        	statsb.append(getString(R.string.good));
        }
        else{
        	statsb.append(getString(R.string.weak));
        }
        // These best scores live in their own private file, apart from the default preferences
        // that settingsActivity reads.
        SharedPreferences settings = getSharedPreferences("gameMemory", 0);
        int stary=0;
        // Each mode has its own key pair; only a strictly higher score replaces the stored one, so
        // a tie neither saves nor opens newRecord.
        if(type==0){
	        stary=settings.getInt("highScore", 0);
	        if(stary<points){
				SharedPreferences.Editor prefEditor=settings.edit(); //pobierz obiekt edytora ustawien 
	   	 		prefEditor.putInt("highScore", points); //wartosc statystyki
	   	 		prefEditor.putString("highScoreName", settingsActivity.getPlayerName(this));
	   	 		// commit writes synchronously, so the record is stored before newRecord is
	   	 		// started.
	   	 		prefEditor.commit(); //zatwierdz
	   	 		Intent n=new Intent(this,newRecord.class);
		   	 	Bundle bnd=new Bundle();
		   		bnd.putInt("mode", 0);
		   		n.putExtras(bnd);
		   		startActivity(n);
	   	 	}
        }
        else if(type==1){
        	stary=settings.getInt("highScore2", 0);
	        if(stary<points){
				SharedPreferences.Editor prefEditor=settings.edit(); //pobierz obiekt edytora ustawien 
	   	 		prefEditor.putInt("highScore2", points); //wartosc statystyki
	   	 		prefEditor.putString("highScoreName2", settingsActivity.getPlayerName(this));
	   	 		prefEditor.commit(); //zatwierdz
	   	 		Intent n=new Intent(this,newRecord.class);
		   	 	Bundle bnd=new Bundle();
		   		bnd.putInt("mode", 1);
		   		n.putExtras(bnd);
		   		startActivity(n);
	   	 	}
        }
        else if(type==2){
        	stary=settings.getInt("highScore3", 0);
	        if(stary<points){
				SharedPreferences.Editor prefEditor=settings.edit(); //pobierz obiekt edytora ustawien 
	   	 		prefEditor.putInt("highScore3", points); //wartosc statystyki
	   	 		prefEditor.putString("highScoreName3", settingsActivity.getPlayerName(this));
	   	 		prefEditor.commit(); //zatwierdz
	   	 		Intent n=new Intent(this,newRecord.class);
		   	 	Bundle bnd=new Bundle();
		   		bnd.putInt("mode", 2);
		   		n.putExtras(bnd);
		   		startActivity(n);
	   	 	}
        }
        stat.setText(statsb.toString());
        if(settingsActivity.getSound(this)){
        	MediaPlayer forSound=MediaPlayer.create(this, R.raw.winactivity);
	   	 	// The player releases itself when playback ends; the activity keeps no reference to
	   	 	// it.
	   	 	forSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	   	 		public void onCompletion(MediaPlayer mp) {
	   	 			mp.release();
	   	 		}
	   	 	});
	   	 	forSound.start(); //playback
        }
		// The static count outlives this screen: at 3 the offer wall shows and the count resets,
		// and the increment below leaves it at 1, so the wall returns on the third result screen
		// after that.
		if(MainActivity.interstitialsCount==3){
			MobileCore.showOfferWall(this,null);
			MainActivity.interstitialsCount=0;
		}
		MainActivity.interstitialsCount++;
    }   
	private void launchMarket(){
	    // If no installed app handles the market scheme, startActivity throws and a toast is shown
	    // instead.
	    Uri app=Uri.parse("market://details?id="+getPackageName());
	    Intent appStore = new Intent(Intent.ACTION_VIEW,app); 
	    try {
	        startActivity(appStore); 
	    }
	    catch (ActivityNotFoundException e) { 
	        Toast.makeText(this, R.string.cantConnect, Toast.LENGTH_LONG).show();
	    } 
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tryagain:
			// Starts a fresh run of the same mode and finishes this screen so back does not return
			// here; a type outside 0 to 2 does nothing.
			if(type==0){
				Intent n=new Intent(this,SitcomQuizActivity.class);
		   	 	startActivity(n);
		   	 	finish();
			}
			else if(type==1){
				Intent k=new Intent(this,SuddenDeath.class);
		   	 	startActivity(k);
		   	 	finish();
			}
			else if(type==2){
				Intent t=new Intent(this,TimeChalange.class);
		   	 	startActivity(t);
		   	 	finish();
			}
			break;
		case R.id.menu:
			finish();
			break;
		case R.id.rate:
			launchMarket();
			break;
		}
	}
}
