/*
 * Tests the league schedule screen reached from the leagues drawer. openEredivisie opens Home
 * following only the Eredivisie, can drop the active network, and taps the first league row's next
 * button to launch the screen it starts. The online test first rewrites the Eredivisie kick-offs
 * in the fake feed. It then checks the requested date window, the day-labelled rows, the step into
 * a match, and which reminder drawer an alarm tap opens. The offline test checks that the
 * empty-page message stays and that no league search reaches the server.
 */
package landator.soccer.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import landator.soccer.app.sidemenu.RemindersMenu;

/** A league's schedule, opened from the leagues menu. */
public class LeagueDetailsTest extends ServerTestBase {

	static LeagueDetails openEredivisie(boolean online) throws Exception {
		Home home = LeaguesMenuTest.openHome("~ED.1");
		// Clearing the active network info puts the screen offline before the row is tapped.
		if (!online)
			shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Row 0 is the Eredivisie, the only followed league.
		LeaguesMenuTest.row(home, 0, R.id.next).performClick();
		return launch(nextStarted());
	}

	static String day(int days) {
		// Calendar carries the offset across month and year ends; yyyyMMdd strings then order like
		// dates, so callers compare them with compareTo.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, days);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	@Test
	public void matchesOfAMonthEitherSideUnderDayLabels() throws Exception {
		// The feed edits are made holding the data's monitor, as the other edits of server.data()
		// in these tests are.
		synchronized (server.data()) {
			// the Eredivisie yesterday, twice tomorrow and in three days (minutes from now)
			JSONArray matches = server.data().getJSONArray("matches");
			// Minutes from now for the Eredivisie matches in feed order: -1440 is a day back, 1440
			// a day ahead. k moves only on ED matches, so the feed must hold no more than three of
			// them or starts[k++] would overrun.
			int[] starts = { -1440, 1440, 1440 };
			for (int i = 0, k = 0; i < matches.length(); i++)
				if (matches.getJSONObject(i).getString("competition").equals("ED"))
					matches.getJSONObject(i).put("start", new JSONObject().put("minutes", starts[k++]));
			// The last match is copied through its JSON text, so the copy's edits leave the
			// original alone, then renamed m204 and set three days ahead.
			matches.put(new JSONObject(matches.getJSONObject(matches.length() - 1).toString()).put("uid", "m204")
					.put("start", new JSONObject().put("minutes", 3 * 1440)));
		}
		LeagueDetails details = openEredivisie(true);
		assertEquals("EREDIVISIE", ((TextView) details.findViewById(R.id.textView1)).getText().toString());
		// Waits for the fetch to end before reading the request log or the rows.
		LeaguesMenuTest.settled(details);
		// a month either side: 28 to 31 days
		String[] range = server.requests().get(server.requests().size() - 1).split("/feed/search/ED\\.1,start-date-time\\.utc:|~");
		// The start must lie from 31 to 28 days back, inclusive, which covers month lengths of 28
		// to 31 days.
		assertTrue(range[1].compareTo(day(-28)) <= 0 && range[1].compareTo(day(-31)) >= 0);
		assertTrue(range[2].compareTo(day(28)) >= 0 && range[2].compareTo(day(31)) <= 0);

		// Only the first row of a day shows its day label, so tomorrow's second match reads just
		// PSV. The match three days ahead is labelled in dd MMM yyyy form rather than with a word.
		String[] expected = { "Yesterday Ajax", "Tomorrow Feyenoord", "PSV",
				new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("yyyyMMdd").parse(day(3))) + " PSV" };
		ViewGroup table = (ViewGroup) details.findViewById(R.id.table);
		assertEquals(expected.length, table.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			View row = table.getChildAt(i);
			// A row contributes its day label only when its group header is shown, joined to team
			// A's name by a space.
			String label = row.findViewById(R.id.group).isShown() ? ((TextView) row.findViewById(R.id.textView1)).getText() + " " : "";
			assertEquals(expected[i], label + ((TextView) row.findViewById(R.id.textView3)).getText());
		}
		assertFalse(details.findViewById(R.id.err).isShown());
		// The row of yesterday's match hides its alarm button.
		assertFalse(table.getChildAt(0).findViewById(R.id.alarm).isShown());

		// Row 1 is tomorrow's first match, m202. Tapping it starts MatchDetail and sets the static
		// match it reads.
		table.getChildAt(1).findViewById(R.id.r1).performClick();
		Intent toMatch = nextStarted();
		assertEquals(MatchDetail.class.getName(), toMatch.getComponent().getClassName());
		assertEquals("m202", MatchDetail.match.getId());
		View reminders = details.findViewById(R.id.menu_frame_filter1);
		// A plain row tap leaves this screen's reminders drawer closed.
		assertFalse(reminders.isShown());

		// league -> m202 -> Feyenoord -> m203 -> PSV, then back: an alarm opens its own screen's drawer
		TeamDetail feyenoord = TeamDetailTest.openTeam(MatchDetailTest.open(MatchDetail.class, toMatch), R.id.t1, "FEYENOORD");
		// The team page's fixture rows are read only after an alarm button exists there.
		waitUntil(() -> feyenoord.findViewById(R.id.alarm) != null);
		ViewGroup fixtures = (ViewGroup) MatchDetailTest.page(feyenoord, 0).findViewById(R.id.table);
		fixtures.getChildAt(1).findViewById(R.id.r1).performClick();
		TeamDetail psv = TeamDetailTest.openTeam(MatchDetailTest.open(MatchDetail.class, nextStarted()), R.id.t1, "PSV");
		waitUntil(() -> psv.findViewById(R.id.alarm) != null);
		// Closes PSV's page and the match screen under it, leaving Feyenoord's page as the newest
		// entry in MatchDetailTest.OPEN.
		back(2);
		// Option 4 is stored for m204 before the tap, so the drawer has a stored tick to show.
		landator.soccer.app.util.Globals.saveReminder(details, "m204", "4987x,");
		// Row 2 of Feyenoord's fixtures is m204; its alarm must open Feyenoord's own drawer, not
		// the league screen's.
		fixtures.getChildAt(2).findViewById(R.id.alarm).performClick();
		waitUntil(() -> true);
		View own = feyenoord.findViewById(R.id.menu_frame_filter1);
		assertTrue(own.isShown());
		assertEquals("m204", RemindersMenu.match.getId());
		assertTrue(((CheckBox) own.findViewById(R.id.cb4)).isChecked());
		// Closes Feyenoord's page and the m202 screen, so the league screen is the one left.
		back(2);
		landator.soccer.app.util.Globals.saveReminder(details, "m203", "4987x,");
		// Row 2 of the league table is m203, tomorrow's second match.
		table.getChildAt(2).findViewById(R.id.alarm).performClick();
		assertTrue(reminders.isShown());
		assertEquals("m203", RemindersMenu.match.getId());
		// this screen's drawer shows that match's stored options, and a tick there is stored for it
		waitUntil(() -> true);
		assertTrue(((CheckBox) reminders.findViewById(R.id.cb4)).isChecked());
		// Ticking option 3 adds a 3987 entry after the stored 4987 one, hence the leading comma.
		reminders.findViewById(R.id.cb3).performClick();
		assertTrue(landator.soccer.app.util.Globals.getReminder(details, "m203").contains(",3987"));
	}

	/** Closes the screens opened last, as the back key would. */
	static void back(int screens) {
		// Pops from the end of OPEN so the newest screen closes first, with the same pause, stop,
		// destroy order closeScreens uses. OPEN must hold at least that many controllers.
		for (int i = 0; i < screens; i++)
			MatchDetailTest.OPEN.remove(MatchDetailTest.OPEN.size() - 1).pause().stop().destroy();
	}

	@Test
	public void offlineKeepsTheEmptyPage() throws Exception {
		TextView err = (TextView) openEredivisie(false).findViewById(R.id.err);
		assertEquals("No Matches Available", err.getText().toString());
		assertTrue(err.isShown());
		// Offline, no ED.1 search request reaches the server at all.
		assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("/feed/search/ED.1,")));
	}
}
