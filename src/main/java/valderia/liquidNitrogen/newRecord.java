/*
 * Shows a congratulations screen with the stored best score for the game mode given in the
 * launching intent's "mode" extra, read from the "gameMemory" preferences; pressing the close
 * button ends the activity.
 */
package valderia.liquidNitrogen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jalmevio.liquidNitrogen.R;

public class newRecord extends Activity implements View.OnClickListener {
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extrs = getIntent().getExtras(); 
        // Modes 0, 1 and 2 pick the keys highScore, highScore2 and highScore3; any other value
        // leaves the text empty.
        int mode = extrs.getInt("mode");
        setContentView(R.layout.newrecord);
        Button closeButton=(Button) this.findViewById(R.id.closeButton);
	    closeButton.setOnClickListener(this);
	    TextView text=(TextView) this.findViewById(R.id.textInt1);
	    SharedPreferences settings=getSharedPreferences("gameMemory",0);
	    String kartka="";
	    if(mode==0){
	    	// Falls back to 1000 when this key has never been saved.
	    	int stat1=settings.getInt("highScore", 1000);
	    	kartka="<b><br />"+getString(R.string.congratulations)+"</b><br /><br />"+stat1;
	    }
	    else if(mode==1){
	    	int stat1=settings.getInt("highScore2", 1000);
	    	kartka="<b><br />"+getString(R.string.congratulations)+"</b><br /><br />"+stat1;
	    }
	    else if(mode==2){
	    	int stat1=settings.getInt("highScore3", 1000);
	    	kartka="<b><br />"+getString(R.string.congratulations)+"</b><br /><br />"+stat1;
	    }
	    // Html.fromHtml turns the markup into a bold heading and line breaks above the score.
	    text.setText(Html.fromHtml(kartka));
	}
	@Override
	public void onClick(View arg0) {
		finish();
	}
}
