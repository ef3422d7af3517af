/*
 * Tests the left-drawer league menu on Home. openHome marks setup done, stores the
 * followed-leagues string, runs Splash, launches the Home it starts and waits for Home's match
 * fetch. rows flattens the drawer into one string: each league's name plus '-' or '+' by the
 * drawable of its shown button. That single string lets each step of a test compare the whole
 * menu. The tests cover follow and unfollow with the refetch they cause, an id that has another
 * league's id as a prefix, and the row, home, info and share actions.
 */
package landator.soccer.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import landator.soccer.app.util.Globals;

/** The leagues side menu in the left drawer. */
public class LeaguesMenuTest extends ServerTestBase {

	/** Opens Home as the app does (its Splash fetches the league feed) and waits for its fetches. */
	static Home openHome(String followed) throws Exception {
		// Both settings go into the application's storage before Splash is built, so Splash and
		// Home read them from the start.
		Globals.setSetupComplete(RuntimeEnvironment.getApplication(), true);
		Globals.setFollowedLeagues(RuntimeEnvironment.getApplication(), followed);
		Robolectric.buildActivity(Splash.class).setup();
		// The Home under test is the one Splash starts.
		Home home = launch(nextStarted());
		settled(home);
		return home;
	}

	/** Waits until the screen's match fetch has ended. */
	static void settled(Activity a) throws Exception {
		waitUntil(() -> a.findViewById(R.id.trans).getVisibility() == View.GONE);
	}

	static View menu(Activity a, int id) {
		// Ids are searched inside the left drawer only; button1 also occurs in the reminders
		// drawer.
		return a.findViewById(R.id.menu_frame_filter).findViewById(id);
	}

	static View row(Activity a, int row, int id) {
		// Rows are the children of the drawer's con container, in display order.
		return ((ViewGroup) menu(a, R.id.con)).getChildAt(row).findViewById(id);
	}

	/** The rows as "name", or "name+" / "name-" when the follow / unfollow button shows. */
	static String rows(Activity a) {
		String s = "";
		for (int i = 0; i < ((ViewGroup) menu(a, R.id.con)).getChildCount(); i++) {
			View button = row(a, i, R.id.button1);
			// A hidden button adds only a space; otherwise btn_minus gives '-' and any other
			// drawable '+'. trim drops the last space, so two rows read 'Eredivisie- World Cup
			// 2014+'.
			s += ((TextView) row(a, i, R.id.textView1)).getText() + (button.getVisibility() != View.VISIBLE ? " "
					: shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.btn_minus ? "- " : "+ ");
		}
		return s.trim();
	}

	/** Waits until Home has fetched the matches of the followed leagues again. */
	void refreshed(Home home, String followed) throws Exception {
		// The followed string must start the search path, so '~ED.1~WC.1' waits for a search
		// naming both leagues in that order.
		waitUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("/feed/search/" + followed + ",")));
		settled(home);
	}

	@Test
	public void editFollowAndUnfollowRebuildTheMenuAndRefreshHome() throws Exception {
		Home home = openHome("~ED.1");
		assertEquals("Eredivisie", rows(home));
		// The drawer's first button1 toggles the minus on the followed row; a second tap hides it
		// again.
		menu(home, R.id.button1).performClick();
		assertEquals("Eredivisie-", rows(home));
		menu(home, R.id.button1).performClick();
		assertEquals("Eredivisie", rows(home));
		// every league, the followed one first although the feed lists the World Cup first
		menu(home, R.id.addMore).performClick();
		assertEquals("Eredivisie- World Cup 2014+", rows(home));

		// Row 1 is the World Cup. Following it brings a search for both leagues and moves it to
		// the top of the rebuilt menu.
		row(home, 1, R.id.button1).performClick();
		refreshed(home, "~ED.1~WC.1");
		assertEquals("World Cup 2014- Eredivisie-", rows(home));
		// Row 1 is now the Eredivisie. Unfollowing it leaves an empty entry ahead of the World Cup
		// in the searched string.
		row(home, 1, R.id.button1).performClick();
		refreshed(home, "~~WC.1");
		assertEquals("World Cup 2014- Eredivisie+", rows(home));
	}

	@Test
	public void aFollowedIdHoldingAnotherLeaguesIdFollowsItsOwnLeagueAlone() throws Exception {
		synchronized (server.data()) { // a second Dutch league, ED.10, with the last match
			// A second league with code ED and subcode 10, which the menu lists as ED.10, so its
			// id has ED.1 as a prefix.
			server.data().getJSONObject("competitions").put("ED10",
					new JSONObject("{name:'Eerste Divisie',district:Nederland,code:ED,subcode:'10'}"));
			server.data().getJSONArray("matches").getJSONObject(10).put("competition", "ED10");
		}
		Home home = openHome("~ED.10");
		menu(home, R.id.addMore).performClick();
		// Only Eerste Divisie shows a minus: the 'ED.1' inside '~ED.10' must not mark the
		// Eredivisie as followed.
		assertEquals("Eerste Divisie- World Cup 2014+ Eredivisie+", rows(home));
		row(home, 2, R.id.button1).performClick();
		refreshed(home, "~ED.10~ED.1");
		row(home, 0, R.id.button1).performClick();
		// The stored string shows that the unfollow at row 0 removed ED.1 alone and kept ED.10
		// with its separators.
		assertEquals("~ED.10~", Globals.getFollowedLeagues(home));
	}

	@Test
	public void rowsOpenTheLeagueHomeInfoAndShare() throws Exception {
		Home home = openHome("~ED.1");
		row(home, 0, R.id.next).performClick();
		Intent started = nextStarted();
		assertEquals(LeagueDetails.class.getName(), started.getComponent().getClassName());
		// The flags equal exactly CLEAR_TOP, with no other flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
		// The static league is set when the row is tapped, before the screen is created.
		assertEquals("ED.1", LeagueDetails.league.getId());
		menu(home, R.id.r1).performClick();
		assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
		menu(home, R.id.r2).performClick();
		assertEquals(InfoScreen.class.getName(), nextStarted().getComponent().getClassName());

		// r3 shares: the started intent is ACTION_SEND, and its first link is compared.
		menu(home, R.id.r3).performClick();
		started = nextStarted();
		assertEquals(Intent.ACTION_SEND, started.getAction());
		Spanned text = (Spanned) started.getCharSequenceExtra(Intent.EXTRA_TEXT);
		assertEquals(content.only.skeleton.util.Globals.APK_URL + "us", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
	}
}
