/*
 * Tests the match screen. openMatch follows the World Cup and opens Home, then pages through seven
 * day tabs until a shown row reads the two team names, taps it and opens the started MatchDetail.
 * Each activity built by open is recorded in OPEN and torn down after each test, which ends the
 * screen's poll timer; LeagueDetailsTest also pops screens from OPEN. While a match is open, the
 * tests edit the fake feed under its lock and wait for the screen to show the change. They also
 * check that a match before kick-off is fetched once, and that a failed fetch shows none of the
 * match opened before it.
 */
package landator.soccer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import feedserver.FeedServer;
import landator.soccer.app.util.Globals;

/** A match opened from a day page, before kick-off, live until "end", and a failed fetch. */
public class MatchDetailTest extends ServerTestBase {
	/**
	 * Controllers in opening order. closeScreens and LeagueDetailsTest.back remove them, so a
	 * screen closed by hand must also leave this list.
	 */
	static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();
	/**
	 * Toast text expected when a match fetch fails.
	 */
	static final String FAILED = "Something went wrong, server might be down, please try again later.";

	@After
	public void closeScreens() {
		for (ActivityController<?> c : OPEN)
			c.pause().stop().destroy(); // ends MatchDetail's poll timer
		// The list is static, so without clearing it destroyed controllers would carry into the
		// next test.
		OPEN.clear();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		// The controller is recorded before setup, so closeScreens still tears it down if setup
		// throws.
		OPEN.add(c);
		return c.setup().get();
	}

	static List<View> views(View v, List<View> out) {
		// Pre-order walk: a view comes before its children, so a row comes before its text views.
		out.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			views(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The view of a ViewPager tab (FragmentPagerAdapter's tag), building it first. */
	static View page(FragmentActivity a, int pos) {
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(pos, false);
		// FragmentPagerAdapter's tag is 'android:switcher:', the pager id, ':' and the position.
		// The item is selected first so that fragment has a view.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pos).getView();
	}

	static void idleFor(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// The deadline is wall-clock time, so the wait lasts at least ms milliseconds whatever
		// waitUntil runs between checks.
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	static Date inFeedZone(int days, int hour) {
		// Takes today's date in the feed's zone, adds days and sets hour:00 in that same zone.
		// inFeedZone(3, 21) is three feed days ahead at 21:00 there, whatever the device zone.
		return Date.from(ZonedDateTime.of(LocalDate.now(FeedServer.FEED_ZONE).plusDays(days), LocalTime.of(hour, 0),
				FeedServer.FEED_ZONE).toInstant());
	}

	/** Home with the World Cup followed; taps the row of teamA-teamB on whichever day tab holds it. */
	static MatchDetail openMatch(String teamA, String teamB) throws Exception {
		Globals.setFollowedLeagues(RuntimeEnvironment.getApplication(), "WC.1");
		ViewPager pager = (ViewPager) open(Home.class, null).findViewById(R.id.pager);
		View[] row = new View[1];
		// Day pages fill only after fetches, so the scan repeats until a matching row appears.
		waitUntil(() -> {
			for (int p = 0; p < 7; p++) {
				pager.setCurrentItem(p, false);
				for (View v : views(pager, new ArrayList<View>()))
					if (v.getId() == R.id.r1 && v.isShown() && (text(v, R.id.textView3) + "-" + text(v, R.id.textView4))
							.equals(teamA + "-" + teamB))
						return (row[0] = v) != null;
			}
			return false;
		});
		row[0].performClick();
		// The tap starts MatchDetail through an intent, which is opened here and so tracked in
		// OPEN.
		return open(MatchDetail.class, nextStarted());
	}

	long fetches() {
		// Counts match-detail requests in the server's log.
		return server.requests().stream().filter(p -> p.startsWith("/feed/match/")).count();
	}

	/** Timeline rows, newest first: the status text, or time, name and icon on the team's side. */
	static List<String> timeline(View events) {
		List<String> out = new ArrayList<String>();
		ViewGroup table = (ViewGroup) events.findViewById(R.id.table);
		for (int i = 0; i < table.getChildCount(); i++) {
			View r = table.getChildAt(i);
			// Team A's events show the left part; team B's events use the right part, name before
			// time.
			boolean a = shown(r, R.id.left);
			ImageView icon = (ImageView) r.findViewById(a ? R.id.imageView1 : R.id.imageView2);
			// A shown textView1 marks a status row such as 'Half-time'. Team A rows read like "52'
			// Barros ic_goal" and team B rows like "Kovac 11' ic_goal", with the icon's resource
			// entry name at the end.
			out.add(shown(r, R.id.textView1) ? text(r, R.id.textView1) : (a ? text(r, R.id.time) + " " + text(r, R.id.playerName)
					: text(r, R.id.playerName1) + " " + text(r, R.id.time1)) + " "
					+ r.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()));
		}
		return out;
	}

	/** The width of a statistics row's team A part when the row is 100 px wide. */
	static int barA(View row) {
		// An exact 100 px width with free height makes tt1's measured width team A's share in
		// pixels.
		row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		return row.findViewById(R.id.tt1).getMeasuredWidth();
	}

	@Test
	public void liveMatchShowsTimelineStatsLineupsAndPollsUntilEnd() throws Exception {
		// A short setting here, so the screen's repeated fetches pick up feed edits within the
		// test's waits.
		Globals.setTimeout(RuntimeEnvironment.getApplication(), 300);
		// Match index 1 is Brazil-Croatia, and team 0 is Brazil; this object is edited below while
		// the screen is open.
		JSONObject brazil = server.data().getJSONArray("matches").getJSONObject(1).getJSONArray("team").getJSONObject(0);
		Object brazilStats;
		synchronized (server.data()) {
			// remove returns the stats object, so it can be put back later.
			brazilStats = brazil.remove("stats"); // none at first
		}
		MatchDetail md = openMatch("Brazil", "Croatia");
		View events = page(md, 0);
		waitUntil(() -> text(events, R.id.score1).equals("2"));
		assertEquals("1", text(events, R.id.score2));
		// Newest first, so the 54' substitution leads, and team B's rows read name then time.
		assertEquals(Arrays.asList("Vukovic\nSaric 54' ic_subs", "52' Barros ic_goal", "Maric 49' ic_cardr",
				"Second-half", "Half-time", "38' Rocha ic_goal", "27' Alves ic_cardy", "Kovac 11' ic_goal"),
				timeline(events));

		// Brazil at home: a yellow and a blue stripe, a yellow circle
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
		// The t1 background is drawn into a 100×40 bitmap; the shadow canvas records each rect and
		// circle with its paint, in drawing order.
		events.findViewById(R.id.t1).getBackground().setBounds(0, 0, 100, 40);
		events.findViewById(R.id.t1).getBackground().draw(canvas);
		events.findViewById(R.id.man1).draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// Rects 0 and 1 are the two stripes; circle 0 comes from man1.
		assertEquals(0xFFF8DD01, drawn.getDrawnRect(0).paint.getColor());
		assertEquals(0xFF0000EF, drawn.getDrawnRect(1).paint.getColor());
		assertEquals(0xFFF8DD01, drawn.getDrawnCircle(0).paint.getColor());

		View stats = page(md, 1);
		// Without stats the tab shows its textView1 message and hides possession.
		assertTrue(shown(stats, R.id.textView1) && !shown(stats, R.id.posess));
		synchronized (server.data()) {
			// Brazil's stats come back with saves set to '0', for a later fetch of the open screen
			// to show.
			brazil.put("stats", ((JSONObject) brazilStats).put("saves", "0"));
		}
		waitUntil(() -> text(stats, R.id.tt1Text).length() > 0);
		assertTrue(!shown(stats, R.id.textView1) && shown(stats, R.id.posess) && shown(stats, R.id.sep));
		assertEquals("58% 42%", text(stats, R.id.tt1Text) + " " + text(stats, R.id.tt2Text));
		ListView list = (ListView) stats.findViewById(R.id.listView1);
		// Five statistic rows: index 4 is shots on goal, index 3 the saves row.
		assertEquals(5, list.getAdapter().getCount());
		View shots = list.getAdapter().getView(4, null, list);
		assertEquals("Shots on Goal 6 3", text(shots, R.id.textView1) + " " + text(shots, R.id.tt1) + " " + text(shots, R.id.tt2));
		// the shots row reused for the saves, 0 to 4, is split as a new one
		assertEquals(barA(list.getAdapter().getView(3, null, list)), barA(list.getAdapter().getView(3, shots, list)));

		View lineups = page(md, 2);
		assertEquals("Juliano Costa", text(lineups, R.id.t1_p1)); // DM
		assertEquals("Ivan Horvat", text(lineups, R.id.t2_p25)); // DM, mirrored
		// A position with nobody is INVISIBLE rather than GONE, so it keeps its place in the
		// layout.
		assertEquals(View.INVISIBLE, lineups.findViewById(R.id.t1_p2).getVisibility()); // LI, nobody
		assertEquals("Referee: Kees de Wit\n", text(lineups, R.id.referee));

		// Adds a Croatian goal at 80' and a status event with period end to m102. It also puts a
		// corners value into Brazil's stats that is not a number, which the next fetch must cope
		// with.
		synchronized (server.data()) {
			JSONArray all = server.data().getJSONArray("matches");
			for (int i = 0; i < all.length(); i++)
				if (all.getJSONObject(i).getString("uid").equals("m102"))
					all.getJSONObject(i).getJSONArray("event").put(new JSONObject("{type:score,time:{minute:'80'},"
							+ "player:{nickname:Babic,team:{id:CRO}},score:{'this-team':'2','opposing-team':'2'}}"))
							.put(new JSONObject("{type:status,time:{minute:'90',period:end}}"));
			brazil.getJSONObject("stats").put("corners", ""); // not a number
		}
		waitUntil(() -> text(events, R.id.score2).equals("2"));
		// The ListView's count still matches its adapter after the non-numeric corners value.
		assertEquals(list.getAdapter().getCount(), list.getCount());
		// The end status is newest, above the 80' goal.
		assertEquals(Arrays.asList("End", "Babic 80' ic_goal"), timeline(events).subList(0, 2));
		idleFor(500); // a tick already posted may still fetch
		long fetches = fetches();
		idleFor(1000);
		// No fetch in the next second: polling has stopped after the end status.
		assertEquals(fetches, fetches());
	}

	@Test
	public void beforeKickOffShowsTimeStadiumRefereeManagersWithoutPollingAndShares() throws Exception {
		// With 200 set here, the 600 ms wait below may still bring only one fetch.
		Globals.setTimeout(RuntimeEnvironment.getApplication(), 200);
		MatchDetail md = openMatch("Brazil", "Mexico");
		View events = page(md, 0);
		waitUntil(() -> text(events, R.id.manager1).equals("Team Manager: Luiz Ferraz"));
		assertEquals("Team Manager: Manuel Herrera", text(events, R.id.manager2));
		// The referee text comes from the match fetch.
		assertEquals("Referee: Mark Evans\n", text(events, R.id.referee)); // from the fetch
		// Brazil-Mexico kicks off three feed days ahead at 21:00 in the feed's zone; both texts
		// are formatted in the default zone.
		Date start = inFeedZone(3, 21);
		assertEquals("Kick-off: " + new SimpleDateFormat("HH:mm").format(start), text(events, R.id.time));
		assertEquals("on " + new SimpleDateFormat("EEEE, d MMM").format(start), text(events, R.id.time1));
		assertEquals("Stadium: Estadio Castelao", text(events, R.id.stadium));
		assertTrue(shown(page(md, 1), R.id.textView1) && !shown(page(md, 1), R.id.posess)); // no statistics yet

		idleFor(600);
		assertEquals(1, fetches());

		md.findViewById(R.id.button3).performClick();
		Intent share = nextStarted();
		// Action and MIME type are joined so one comparison checks both.
		assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
		Spanned body = (Spanned) share.getCharSequenceExtra(Intent.EXTRA_TEXT);
		// The link ends in the default locale's country, lower-cased with Locale.US so the case
		// mapping does not depend on the device language.
		assertEquals(content.only.skeleton.util.Globals.BASE_URL + "app/apk/" + Locale.getDefault().getCountry().toLowerCase(Locale.US),
				body.getSpans(0, body.length(), URLSpan.class)[0].getURL());
	}

	@Test
	public void failedFetchShowsToastAndLineupsErrorAndNothingOfTheMatchBefore() throws Exception {
		// A match is opened and filled first, so the checks below show that none of its data
		// carries into the next screen.
		View before = page(openMatch("Brazil", "Croatia"), 0);
		waitUntil(() -> text(before, R.id.score1).equals("2"));
		// Points match fetches at a base under which this test expects the fetch to fail.
		Globals.setMatchDetailURL(RuntimeEnvironment.getApplication(), content.only.skeleton.util.Globals.BASE_URL + "gone/");
		MatchDetail md = openMatch("Mexico", "Cameroon");
		waitUntil(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
		// The lineups tab shows its message and hides the l1 layout.
		assertTrue(shown(page(md, 2), R.id.textView1) && !shown(page(md, 2), R.id.l1));
		// The events table and statistics list stay empty instead of showing Brazil-Croatia's
		// data.
		assertEquals(0, ((ViewGroup) page(md, 0).findViewById(R.id.table)).getChildCount());
		assertEquals(0, ((ListView) page(md, 1).findViewById(R.id.listView1)).getAdapter().getCount());
	}
}
