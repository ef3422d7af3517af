/*
 * Tests Home's seven-day pager with the device zone set to Tokyo, while FeedServer reckons match
 * starts in its own zone. week() replaces the sample matches with nine matches, each given in
 * device time; open() sets the followed leagues and waits for loading to end; shown() reads every
 * tab's rows. The checks cover the search address and its date range, the rows each tab holds and
 * their league headers, the dropping of unfollowed leagues and the keeping of the last week after
 * a failed search. The default zone is restored after each test, since it is global to the JVM.
 */
package landator.soccer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import feedserver.FeedServer;
import landator.soccer.app.util.Globals;

/** Home shows the week's matches of the followed leagues, by day and league, in the device zone. */
public class WeekOfFixturesTest extends ServerTestBase {
	/**
	 * Tokyo runs 7 or 8 hours ahead of FeedServer.FEED_ZONE, so 06:00 in Tokyo is 22:00 or 23:00
	 * of the previous day in the feed's zone.
	 */
	private static final ZoneId DEVICE = ZoneId.of("Asia/Tokyo");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The zone is saved when the test instance is built, before open() changes it, so restoreZone
	 * can put it back.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Opens Home after setup with these leagues followed and waits for its matches. */
	private Home open(String followed) throws Exception {
		// The default zone is set before Home is built, so the app reads the device day in Tokyo
		// time.
		TimeZone.setDefault(TimeZone.getTimeZone(DEVICE));
		Globals.setFollowedLeagues(app, followed);
		Globals.setSetupComplete(app, true);
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// The trans view being GONE is what this test takes as the sign that Home has its matches.
		waitUntil(() -> home.findViewById(R.id.trans).getVisibility() == View.GONE);
		return home;
	}

	private static View page(Home home, int tab) {
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Rows of each tab: "[league] teamA - teamB", the league only where its header shows. */
	private static List<List<String>> shown(Home home) throws Exception {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		List<List<String>> tabs = new ArrayList<List<String>>();
		for (int i = 0; i < 7; i++) {
			pager.setCurrentItem(i, false);
			// A condition that is already true makes waitUntil idle the main looper once, so the
			// fragment of the page just selected exists before it is read.
			waitUntil(() -> true);
			ViewGroup table = (ViewGroup) page(home, i).findViewById(R.id.table);
			List<String> rows = new ArrayList<String>();
			for (int j = 0; j < table.getChildCount(); j++) {
				View row = table.getChildAt(j);
				// The league is recorded only where the row's group header is visible, so on one
				// day a later row of the same league shows just its teams, like "Chile -
				// Australia" after "Brazil - Spain".
				rows.add((row.findViewById(R.id.group).getVisibility() == View.VISIBLE ? "[" + text(row, R.id.textView1) + "] " : "")
						+ text(row, R.id.textView3) + " - " + text(row, R.id.textView4));
			}
			tabs.add(rows);
		}
		return tabs;
	}

	/** Adds a match of the league, starting at hh:mm device time days from today. */
	private void add(String uid, String league, String home, String away, int days, int hh) throws Exception {
		// Device time is converted to the feed zone: with days 3 and hh 6, the start lands on the
		// evening before in the feed zone, so "day" is then 2, counted from today in the feed
		// zone.
		ZonedDateTime feed = LocalDate.now(DEVICE).plusDays(days).atTime(hh, 0).atZone(DEVICE)
				.withZoneSameInstant(FeedServer.FEED_ZONE);
		JSONObject start = new JSONObject().put("time", feed.toLocalTime().toString())
				.put("day", ChronoUnit.DAYS.between(LocalDate.now(FeedServer.FEED_ZONE), feed.toLocalDate()));
		// Team refs such as MEX and the competition code are strings; FeedServer's expand() looks
		// them up in the data's teams and competitions.
		server.data().getJSONArray("matches").put(new JSONObject().put("uid", uid).put("competition", league)
				.put("start", start).put("site", new JSONObject().put("name", "A").put("city", "B").put("country", "C"))
				.put("team", new JSONArray().put(new JSONObject().put("ref", home).put("alignment", "home"))
						.put(new JSONObject().put("ref", away).put("alignment", "away"))));
	}

	/** A week in which 06:00 to 08:00 in Tokyo is the evening before in the feed's zone. */
	private void week() throws Exception {
		synchronized (server.data()) {
			// All sample matches are replaced, so only the nine added below can appear.
			server.data().put("matches", new JSONArray());
			add("t1", "WC", "MEX", "CMR", -1, 20);
			add("t7", "WC", "NED", "CHI", 2, 11);
			add("t8", "ED", "AZ", "PSV", 2, 13);
			add("t9", "WC", "ESP", "AUS", 2, 15);
			add("t2", "WC", "BRA", "ESP", 3, 6);
			add("t3", "ED", "AJA", "AZ", 3, 7);
			add("t4", "WC", "CHI", "AUS", 3, 8);
			add("t5", "ED", "PSV", "AZ", 5, 6);
			add("t6", "ED", "FEY", "AZ", 6, 6);
		}
	}

	@Test
	public void showsTheWeekOfFollowedLeaguesByDeviceDayAndLeague() throws Exception {
		week();
		Home home = open("WC.1~ED.1");
		LocalDate today = LocalDate.now(DEVICE);
		// The search names the followed ids joined by "~" and a range of device days, yesterday to
		// five days ahead, written as yyyyMMdd.
		assertTrue(server.requests().contains("/feed/search/WC.1~ED.1,start-date-time.utc:"
				+ DAY.format(today.minusDays(1)) + "~" + DAY.format(today.plusDays(5))));
		// Tab 4 holds the three matches at 06:00 to 08:00 device time, although in the feed's zone
		// they start the evening before; FEY-AZ, six days ahead, is in no tab.
		assertEquals(List.of(List.of("[World Cup 2014] Mexico - Cameroon"), List.of(), List.of(),
				List.of("[World Cup 2014] Netherlands - Chile", "[Eredivisie] AZ - PSV", "[World Cup 2014] Spain - Australia"),
				List.of("[Eredivisie] Ajax - AZ", "[World Cup 2014] Brazil - Spain", "Chile - Australia"),
				List.of(), List.of("[Eredivisie] PSV - AZ")), shown(home));

		page(home, 6).findViewById(R.id.r1).performClick();
		assertEquals(MatchDetail.class.getName(), nextStarted().getComponent().getClassName());
		// The single row on tab 6 is PSV-AZ, so its match must be t5.
		assertEquals("t5", MatchDetail.match.getId());
	}

	@Test
	public void dropsMatchesOfLeaguesNotFollowed() throws Exception {
		week();
		// a search address that ignores the ids, so the feed answers every league
		Globals.setFeedSearchURL(app, content.only.skeleton.util.Globals.SEARCH_MATCH + ",");
		Home home = open("ED.1");
		// Only Eredivisie rows remain, though the feed answers every league, so the app itself
		// drops matches of leagues that are not followed.
		assertEquals(List.of(List.of(), List.of(), List.of(), List.of("[Eredivisie] AZ - PSV"), List.of("[Eredivisie] Ajax - AZ"),
				List.of(), List.of("[Eredivisie] PSV - AZ")), shown(home));
	}

	@Test
	public void keepsTheLastWeekWhenTheSearchFails() throws Exception {
		week();
		List<List<String>> fetched = shown(open("WC.1~ED.1"));
		synchronized (server.data()) {
			// Without "matches", FeedServer's search throws, and its handler answers that request
			// with status 500.
			server.data().remove("matches");
		}
		// The second Home must show exactly the rows the first one fetched.
		assertEquals(fetched, shown(open("WC.1~ED.1")));
	}
}
