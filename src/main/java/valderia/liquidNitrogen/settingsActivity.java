/*
 * Shows the preference screen built from the settings resource together with a return button, and
 * offers static getters that other screens call with a Context to read the saved options from the
 * app's default shared preferences. Each getter falls back to its own default when its key was
 * never saved, so callers always get a value.
 */
package valderia.liquidNitrogen;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import jalmevio.liquidNitrogen.R;

public class settingsActivity extends PreferenceActivity implements View.OnClickListener {
 
    private static final String OPC_SOUND="sound";
	private static final boolean OPC_SOUND_DEF=true;
	private static final String OPC_PLAYER="playerName";
	private static final String OPC_PLAYER_DEF="Player";
	/**
	 * Both answer-time options are kept as strings, and their getters return them unparsed, so any
	 * numeric use needs a conversion.
	 */
	private static final String OPC_TIMEANS="ansTime";
	private static final String OPC_TIMEANS_DEF="24";
	private static final String OPC_TIMEANS2="ansTimeDisplay";
	private static final String OPC_TIMEANS2_DEF="1000";
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.settings);
        setContentView(R.layout.preferencemain);
        Button returnButton=(Button) this.findViewById(R.id.returnButton);
        returnButton.setOnClickListener(this);
    }
    /**
     * Read on every call rather than cached, so a change made on the settings screen is seen by
     * the next caller.
     */
    public static boolean getSound(Context kontekst){
    	return PreferenceManager.getDefaultSharedPreferences(kontekst).getBoolean(OPC_SOUND, OPC_SOUND_DEF);
    }
    public static String getPlayerName(Context kontekst){
    	return PreferenceManager.getDefaultSharedPreferences(kontekst).getString(OPC_PLAYER, OPC_PLAYER_DEF);
    }
    public static String getAnsTime(Context kontekst){
    	return PreferenceManager.getDefaultSharedPreferences(kontekst).getString(OPC_TIMEANS, OPC_TIMEANS_DEF);
    }
    public static String getDispTime(Context kontekst){
    	return PreferenceManager.getDefaultSharedPreferences(kontekst).getString(OPC_TIMEANS2, OPC_TIMEANS2_DEF);
    }
	@Override
	public void onClick(View v) {
		// Only the return button closes the screen; clicks from any other view are ignored.
		if(v.getId()==R.id.returnButton)
			this.finish();
	}
}
