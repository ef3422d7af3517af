/*
 * Drives the app's Splash under Robolectric against the test server. The first test clears the
 * cached league JSON so Splash must fetch /feed/fixtures, then checks which screen opens before
 * and after setup is marked complete. The second test cuts the network and expects a toast and no
 * new screen. It then seeds the cache and expects Splash to go on without any request.
 */
package landator.soccer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import landator.soccer.app.util.Globals;

/** The app's splash fetches the league feed and opens the first-run choice or Home. */
public class AppSplashTest extends ServerTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the app's splash until it closes and returns the class name of the screen it opened. */
	private String run() throws Exception {
		Splash s = Robolectric.buildActivity(Splash.class).setup().get();
		// Polls until Splash closes rather than asserting right after setup, because the first run
		// must fetch the feed before it closes.
		waitUntil(s::isFinishing);
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void fetchesFeedThenOpensLeagueChoiceOnFirstRunAndHomeAfterSetup() throws Exception {
		Globals.leaguesNamesJSON = null;
		assertEquals(MainActivity.class.getName(), run());
		assertTrue(server.requests().contains("/feed/fixtures"));
		assertTrue(Globals.leaguesNamesJSON.contains("\"uid\":\"m101\""));
		// Only the setup flag changes between the two runs, so the different target screen comes
		// from it.
		Globals.setSetupComplete(app, true);
		assertEquals(Home.class.getName(), run());
	}

	@Test
	public void offlineClosesWithToastWithoutFeedAndGoesOnWithOne() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		Globals.leaguesNamesJSON = null;
		Splash s = Robolectric.buildActivity(Splash.class).setup().get();
		// Offline, Splash is already finishing right after setup, so no waiting is needed.
		assertTrue(s.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This App requires an active internet"));
		assertNull(shadowOf(app).getNextStartedActivity());

		Globals.leaguesNamesJSON = "{\"items\":[]}";
		assertEquals(MainActivity.class.getName(), run());
		// The network is still reported absent here, so this run shows that a cached feed lets
		// Splash go on with no server request.
		assertTrue(server.requests().isEmpty());
	}
}
