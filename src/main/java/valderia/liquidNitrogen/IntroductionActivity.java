/*
 * Displays the introduction layout and closes the screen when its close button is tapped; the
 * activity registers itself as that button's click listener.
 */
package valderia.liquidNitrogen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jalmevio.liquidNitrogen.R;

public class IntroductionActivity extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.introduction);
	    Button closeButton=(Button) this.findViewById(R.id.closeButton);
	    closeButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		// Any click reaching this listener ends the activity.
		finish();
	}
}
