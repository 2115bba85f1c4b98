/*
 * Displays the best score and player name for each of the three game modes as one HTML-formatted
 * block, read from the "gameMemory" preferences that WinActivity writes; the close button ends the
 * screen.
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

public class highScoreActivity extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.highscore);
	    Button closeButton=(Button) this.findViewById(R.id.closeButton);
	    closeButton.setOnClickListener(this);
	    TextView text=(TextView) this.findViewById(R.id.textInt1);
	    SharedPreferences settings=getSharedPreferences("gameMemory",0);
	    int stat1,stat2,stat3;
	    String stat1n,stat2n,stat3n;
	    // Until a mode has a saved record, its entry shows 1000 and the fallback name given here.
	    stat1=settings.getInt("highScore", 1000);
	    stat1n=settings.getString("highScoreName", "Jon Snow");
	    stat2=settings.getInt("highScore2", 1000);
	    stat2n=settings.getString("highScoreName2", "Tyrion");
	    stat3=settings.getInt("highScore3", 1000);
	    stat3n=settings.getString("highScoreName3", "Stannis");
	    // Html.fromHtml turns the br and b tags into line breaks and bold names.
	    String kartka="<br />"+getText(R.string.classic)+": <br /><b>"+stat1n+"</b><br />"+stat1
	    		+"<br /><br />"+getText(R.string.death)+":<b><br />"+stat2n+"</b><br />"+stat2
	    		+"<br /><br />"+getText(R.string.timech)+":<b><br />"+stat3n+"</b><br />"+stat3
	    		+"<br />";
	    text.setText(Html.fromHtml(kartka));
	}
	@Override
	public void onClick(View arg0) {
		finish();
	}
}
