/*
 * Resolves the app's launcher intent against its manifest and checks that it opens MainActivity.
 * It then checks that the menu buttons exist and that a first start stores a name and 1000 points
 * as the best score for each of the three modes.
 */
package valderia.liquidNitrogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import jalmevio.liquidNitrogen.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void launcherOpensMainMenuAndSeedsHighScores() {
		// setPackage keeps the lookup to this app's own launcher entry.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);

		// The activity is started from the resolved launcher intent, as the system would start it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)).setup().get();

		assertEquals("New game", ((Button) main.findViewById(R.id.newGame)).getText().toString());
		assertNotNull(main.findViewById(R.id.intro));
		assertNotNull(main.findViewById(R.id.highScore));
		assertNotNull(main.findViewById(R.id.settings));
		assertNotNull(main.findViewById(R.id.chooseSeason));

		// Each key is read with a default that differs from the expected value, so the asserts
		// pass only if the app stored the values.
		SharedPreferences memory = main.getSharedPreferences("gameMemory", 0);
		assertEquals("Flash", memory.getString("highScoreName", null));
		assertEquals("Stuart", memory.getString("highScoreName2", null));
		assertEquals("Penny", memory.getString("highScoreName3", null));
		assertEquals(1000, memory.getInt("highScore", 0));
		assertEquals(1000, memory.getInt("highScore2", 0));
		assertEquals(1000, memory.getInt("highScore3", 0));
	}
}
