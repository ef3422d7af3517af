/*
 * Runs the launcher shell's Splash against the test server. The tests edit the server's JSON data
 * while holding its lock, and count requests per path to tell which downloads happened. They cover
 * the first fetch of metadata and assets and how their values reach the app's Globals, a refetch
 * of only the part whose version rose, closing with a toast when the assets are missing or the
 * server is in maintenance mode, and the language dialog. The default locale is restored after
 * each test.
 */
package landator.soccer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import content.only.skeleton.Splash;
import content.only.skeleton.util.Globals;

/** The launcher shell fetches metadata and assets, applies them and opens the app's splash. */
public class LauncherShellTest extends ServerTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/** Runs the launcher until it closes or asks for a language. */
	private void run() throws Exception {
		Splash s = Robolectric.buildActivity(Splash.class).setup().get();
		// A language dialog also ends the wait, since the shell does not close while that dialog
		// is open.
		waitUntil(() -> s.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	private JSONObject metadata() throws Exception {
		return server.data().getJSONObject("metadata");
	}

	/**
	 * Counts exact path matches only, so a request with a query string is not counted.
	 */
	private long count(String path) {
		return server.requests().stream().filter(path::equals).count();
	}

	@Test
	public void fetchesMetadataAndAssetsAppliesThemAndOpensAppSplash() throws Exception {
		synchronized (server.data()) {
			// ${base} must end up replaced by Globals.BASE_URL, as the assertion on getFeedURL
			// below shows.
			metadata().getJSONObject("links").put("fixtures_url", "${base}feed/fixtures?from=metadata");
			metadata().put("timeout", "30000");
		}
		run();
		assertEquals(1L, count("/app/metadata"));
		assertEquals(1L, count("/app/assets.zip"));
		assertTrue(Globals.isZipExists(app));
		assertEquals(Globals.BASE_URL + "feed/fixtures?from=metadata",
				landator.soccer.app.util.Globals.getFeedURL(app));
		assertEquals(30000, landator.soccer.app.util.Globals.getTimeout(app));
		assertEquals(landator.soccer.app.Splash.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void fetchesAgainOnlyWhatTheServerHasNewer() throws Exception {
		run();
		// The second run finds the stored versions equal to the server's, so neither metadata nor
		// assets is fetched again.
		run();
		assertEquals(1L, count("/app/metadata"));
		assertEquals(1L, count("/app/assets.zip"));
		synchronized (server.data()) {
			// Only the metadata version rises, so only the metadata fetch repeats, and the new
			// timeout shows the refetched metadata was applied.
			server.data().getJSONObject("versions").put("metadata", 2);
			metadata().put("timeout", "45000");
		}
		run();
		assertEquals(2L, count("/app/metadata"));
		assertEquals(1L, count("/app/assets.zip"));
		assertEquals(45000, landator.soccer.app.util.Globals.getTimeout(app));
	}

	@Test
	public void closesWithToastInMaintenanceModeOrWithoutAssetsZip() throws Exception {
		synchronized (server.data()) {
			// With no assets version on the server, this fresh install gets no zip, as the
			// assertions below check.
			server.data().getJSONObject("versions").remove("assets");
		}
		run();
		assertFalse(Globals.isZipExists(app));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to download App assets"));
		assertNull(shadowOf(app).getNextStartedActivity());

		synchronized (server.data()) {
			// The metadata version is raised so the shell refetches it and the server_mode of "0"
			// takes effect.
			server.data().getJSONObject("versions").put("assets", 1).put("metadata", 2);
			metadata().put("server_mode", "0");
		}
		run();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("App under maintainence"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void asksForALanguageWhenTheCountryHasSeveral() throws Exception {
		// nl-BE is a country that offers two languages, English and Nederlands, so the shell asks
		// instead of choosing.
		Locale.setDefault(new Locale("nl", "BE"));
		run();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(List.of("English", "Nederlands"), Arrays.asList(shadowOf(dialog).getItems()));
		shadowOf(dialog).clickOnItem(1);
		assertEquals("Nederlands", Globals.getLang(app));
		assertEquals(landator.soccer.app.Splash.class.getName(), nextStarted().getComponent().getClassName());

		// Resetting to "na", the value meaning no language is set, makes the next launch ask
		// again.
		Globals.setLang(app, "na");
		Robolectric.buildActivity(Splash.class).setup();
		// Waits for a different dialog object, so the dialog from the first launch is not taken
		// for the new one.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // Back
		// Cancelling stores English, the first item offered.
		assertEquals("English", Globals.getLang(app));
		assertEquals(landator.soccer.app.Splash.class.getName(), nextStarted().getComponent().getClassName());
	}
}
