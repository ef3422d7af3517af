/*
 * Opens the first-run league choice by letting the app's Splash finish and launching the intent it
 * started. The test reads the league rows from the R.id.con container, ticks check boxes by
 * clicking them and presses Next. next asserts that the screen closes, setup is marked complete
 * and Home opens. Each test then checks which leagues are stored as followed.
 */
package landator.soccer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import landator.soccer.app.util.Globals;

/** On first run the leagues of the feed are offered; Next stores the ticked ones and opens Home. */
public class LeagueChoiceTest extends ServerTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the app's splash on a fresh install and opens the league choice it starts. */
	private MainActivity open() throws Exception {
		Splash s = Robolectric.buildActivity(Splash.class).setup().get();
		waitUntil(s::isFinishing);
		// launch and nextStarted come from ServerTestBase; the started intent is replayed so the
		// test holds the real MainActivity.
		return launch(nextStarted());
	}

	private static ViewGroup rows(MainActivity a) {
		return (ViewGroup) a.findViewById(R.id.con);
	}

	private static void tick(MainActivity a, int row) {
		rows(a).getChildAt(row).findViewById(R.id.checkBox1).performClick();
	}

	private void next(MainActivity a) throws Exception {
		a.findViewById(R.id.button1).performClick();
		assertTrue(a.isFinishing());
		assertTrue(Globals.isSetupComplete(app));
		assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void listsFeedLeaguesOnceAndStoresTheTickedOnes() throws Exception {
		MainActivity a = open();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(a).getChildCount(); i++)
			names.add(((TextView) rows(a).getChildAt(i).findViewById(R.id.textView1)).getText().toString());
		// Two rows for two feed leagues, so no league is listed twice.
		assertEquals(List.of("World Cup 2014", "Eredivisie"), names);
		tick(a, 1);
		tick(a, 0);
		next(a);
		// Rows were ticked 1 then 0, and the stored value puts Eredivisie first, joined by ~, so
		// it does not follow row order, which would put WC first.
		assertEquals("ED.1~WC.1", Globals.getFollowedLeagues(app));
	}

	@Test
	public void nextWithNoneTickedFollowsNothing() throws Exception {
		MainActivity a = open();
		tick(a, 0);
		// A second click on the same box unticks it, so Next runs with nothing ticked and an empty
		// string is stored.
		tick(a, 0);
		next(a);
		assertEquals("", Globals.getFollowedLeagues(app));
	}
}
