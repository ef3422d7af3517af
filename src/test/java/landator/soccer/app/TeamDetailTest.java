/*
 * Checks that tapping a team bar on a match screen opens a team screen whose first three pages
 * hold the team's schedule, its league table and its squad, all filled from the sample data of the
 * FeedServer that ServerTestBase starts. openTeam waits for the match page to fill, taps a bar and
 * checks the title; row reads list rows through the adapter. The second test edits server.data()
 * before any screen opens, so the team screen meets a missing table and an empty squad, then a
 * broken standings address.
 */
package landator.soccer.app;

import static landator.soccer.app.MatchDetailTest.FAILED;
import static landator.soccer.app.MatchDetailTest.open;
import static landator.soccer.app.MatchDetailTest.openMatch;
import static landator.soccer.app.MatchDetailTest.page;
import static landator.soccer.app.MatchDetailTest.shown;
import static landator.soccer.app.MatchDetailTest.text;
import static landator.soccer.app.MatchDetailTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import landator.soccer.app.util.Globals;

/** A team bar in MatchEvents opens the team's schedule, league table and squad. */
public class TeamDetailTest extends ServerTestBase {
	@After
	public void closeScreens() {
		// Screens are closed through MatchDetailTest's own helper, so both test classes clean up
		// the same way.
		new MatchDetailTest().closeScreens();
	}

	/** Taps a team bar once the match feed has filled the rosters; returns the screen and its title. */
	static TeamDetail openTeam(MatchDetail md, int bar, String title) throws Exception {
		// The bar is tapped only after the first page's manager1 text is non-empty, which this
		// test takes as the sign that the match feed has arrived.
		waitUntil(() -> text(page(md, 0), R.id.manager1).length() > 0);
		page(md, 0).findViewById(bar).performClick();
		TeamDetail td = open(TeamDetail.class, nextStarted());
		assertEquals(title, text(td.getWindow().getDecorView(), R.id.textView1));
		return td;
	}

	/** A list row's texts, "-" for a hidden one. */
	static String row(ListView list, int i, int... ids) {
		// A null convertView makes the adapter build a fresh row, so the row can be read without
		// the list being laid out.
		View r = list.getAdapter().getView(i, null, list);
		String s = "";
		for (int id : ids)
			s += (shown(r, id) ? text(r, id) : "-") + "|";
		return s;
	}

	@Test
	public void teamShowsItsScheduleGroupedTableSquadAndMenu() throws Exception {
		TeamDetail td = openTeam(openMatch("Brazil", "Croatia"), R.id.t1, "BRAZIL");
		ListView table = (ListView) page(td, 1).findViewById(R.id.listView1);
		// The table fills in the background, so the test waits for all 8 rows: rows 0 to 3 are
		// Group A and row 4 starts Group B.
		waitUntil(() -> table.getAdapter().getCount() == 8);
		assertEquals("World Cup 2014", text(page(td, 1), R.id.textView1));
		assertFalse(shown(page(td, 1), R.id.err));
		int[] cols = { R.id.group, R.id.rank, R.id.name, R.id.played, R.id.points };
		assertEquals("Group A|1|Brazil|1|3|", row(table, 0, cols));
		assertEquals("-|2|Mexico|1|3|", row(table, 1, cols));
		assertEquals("Group B|1|Netherlands|1|3|", row(table, 4, cols));

		List<String> schedule = new ArrayList<String>(); // day label and teams of each row
		for (View v : views(page(td, 0), new ArrayList<View>()))
			if (v.getId() == R.id.r1)
				schedule.add(text((View) v.getParent(), R.id.textView1) + " " + text(v, R.id.textView3) + "-" + text(v, R.id.textView4));
		assertEquals(2, schedule.size());
		// Either label is accepted for the first match, so the check does not depend on which day
		// the clock gives it.
		assertTrue(schedule.get(0).matches("(Today|Yesterday) Brazil-Croatia"));
		assertEquals(new SimpleDateFormat("dd MMM yyyy").format(MatchDetailTest.inFeedZone(3, 21)) + " Brazil-Mexico", schedule.get(1));

		ListView squad = (ListView) page(td, 2).findViewById(R.id.listView1);
		assertEquals(15, squad.getAdapter().getCount());
		assertEquals("1|Juliano Costa|goalkeeper|", row(squad, 0, R.id.number, R.id.name, R.id.position));

		View menu = td.findViewById(R.id.menu_frame_filter);
		td.findViewById(R.id.button1).performClick();
		assertTrue(menu.isShown());
		td.findViewById(R.id.button1).performClick();
		assertFalse(menu.isShown());
	}

	@Test
	public void withoutStandingsTableShowsErrorAndFailedFetchToasts() throws Exception {
		// The edits hold the data lock because FeedServer's handler threads read the data only
		// while holding that same lock.
		synchronized (server.data()) {
			server.data().getJSONObject("standings").remove("WC");
			server.data().getJSONArray("matches").getJSONObject(2).put("uid", "t103"); // Spain-Netherlands
		}
		MatchDetail md = openMatch("Spain", "Netherlands"); // no rosters in the feed
		TeamDetail td = openTeam(md, R.id.t1, "SPAIN");
		waitUntil(() -> td.findViewById(R.id.alarm) != null); // schedule, then standings, are in
		// a match id starting with "t" stays out of the schedule, team A or B: Australia-Spain alone
		assertEquals(1, views(page(td, 0), new ArrayList<View>()).stream().filter(v -> v.getId() == R.id.r1).count());
		assertTrue(shown(page(td, 1), R.id.err) && !shown(page(td, 1), R.id.c1));
		assertTrue(shown(page(td, 2), R.id.textView1)); // no players
		// No toast may show yet, because the failed-fetch toast is expected only after the
		// standings address is broken.
		assertNull(ShadowToast.getTextOfLatestToast());

		// FeedServer routes only feed/standings/ for tables, so any path under gone/ gets a 404
		// and the next team's table fetch fails.
		Globals.setStandingsURL(RuntimeEnvironment.getApplication(), content.only.skeleton.util.Globals.BASE_URL + "gone/");
		openTeam(md, R.id.t2, "NETHERLANDS");
		waitUntil(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
	}
}
