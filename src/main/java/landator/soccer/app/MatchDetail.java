/*
 * Shows one match in three swipeable pages (events, statistics, lineups) with a left leagues
 * drawer and a right reminders drawer, and keeps the data current by polling the server. The
 * static match must be assigned before the activity starts, because onCreate reads it at once.
 * Each poll runs WebTask, which fetches the match JSON by id, fills the teams while lineups are
 * missing, then parses events and stats into match and events and pushes them into MatchEvents and
 * Statistics through their static members. The repeating timer stops when a status event with
 * period "end" arrives, and also on back press or destroy.
 */
package landator.soccer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import landator.soccer.app.beans.Event;
import landator.soccer.app.beans.Match;
import landator.soccer.app.beans.OfficialMember;
import landator.soccer.app.beans.Player;
import landator.soccer.app.beans.Stats;
import landator.soccer.app.beans.Team;
import landator.soccer.app.sidemenu.LeaguesMenu;
import landator.soccer.app.sidemenu.RemindersMenu;
import landator.soccer.app.util.Constants;
import landator.soccer.app.util.Globals;
import landator.soccer.app.util.ServerCommunication;
import landator.soccer.app.util.Util;

import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetail extends FragmentActivity implements View.OnClickListener {
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private SlidingMenu drawer;
	private Button secondaryMenuButton;
	private Button shareButton;
	private Button menuButton;
	private TitlePageIndicator tabs;
	/**
	 * Fragments handed to the adapter; their order (events, statistics, lineups) must match the
	 * adapter's fixed title array.
	 */
	ArrayList<Fragment> views = new ArrayList<Fragment>();
	private Timer timer;
	/**
	 * Shared by WebTask and parseEvents: cleared before each fetch and again at the start of each
	 * parse, then reversed and handed to MatchEvents as its data.
	 */
	private List<Event> events = new ArrayList<Event>();

	/**
	 * Shared across screens; parseTeams replaces its two teams and officials, and parseEvents
	 * replaces scores and team stats on every poll.
	 */
	public static Match match;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.match_detail);

		secondaryMenuButton = (Button) findViewById(R.id.button2);
		secondaryMenuButton.setOnClickListener(this);
		menuButton = (Button) findViewById(R.id.button1);
		menuButton.setOnClickListener(this);
		shareButton = (Button) findViewById(R.id.button3);
		shareButton.setOnClickListener(this);

		tabs = (TitlePageIndicator) findViewById(R.id.indicator);
		tabs.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);
		tabs.setHorizontalFadingEdgeEnabled(true);
		tabs.setFooterLineHeight(0);
		tabs.setTextSize(18);
		tabs.setTextColor(getResources().getColor(R.color.light_grey));
		int currentColor = getResources().getColor(R.color.light_blue);
		tabs.setSelectedColor(currentColor);
		tabs.setBackgroundColor(getResources().getColor(R.color.black));

		pager = (ViewPager) findViewById(R.id.pager);

		// add fragments
		views.clear();
		views.add(MatchEvents.newInstance(match));
		// Color.parseColor throws on a color string it cannot parse, so each team's color1 has to
		// be usable by the time it is read below.
		Globals.initColors(match.getTeamA());
		Globals.initColors(match.getTeamB());
		int color1 = Color.parseColor(match.getTeamA().getColor1());
		int color2 = Color.parseColor(match.getTeamB().getColor1());
		views.add(Statistics.newInstance(color1, color2));
		views.add(Lineups.newInstance(match));

		adapter = new MyPagerAdapter(getSupportFragmentManager(), views);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);

		drawer = new SlidingMenu(this);
		// With touch mode none the drawers cannot be swiped open; they open only through the
		// header buttons handled in onClick.
		drawer.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		drawer.setFadeDegree(0.35f);
		drawer.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		drawer.setMenu(R.layout.frame);
		// Each quarter and half is an integer division taken separately, so the drawer is about
		// three quarters of the screen, e.g. 1080 px gives 270 + 540 = 810.
		final int width = (Globals.getScreenWidth(this) / 4)
				+ (Globals.getScreenWidth(this) / 2);
		drawer.setBehindWidth(width);
		drawer.setMode(SlidingMenu.LEFT_RIGHT);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_filter, new LeaguesMenu(drawer))
				.commit();
		// The leagues fragment is replaced with a new instance on every open, so the drawer is
		// rebuilt each time it is shown rather than keeping old state.
		drawer.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.menu_frame_filter,
								new LeaguesMenu(drawer)).commit();
			}
		});

		drawer.setSecondaryMenu(R.layout.frame1);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_filter1, new RemindersMenu(match))
				.commit();

		timer = new Timer();

		// Polls fetch only once the current time is past the match start, so a match that has not
		// begun is not refetched repeatedly.
		final Runnable update = new Runnable() {
			public void run() {
				if (Calendar.getInstance()
						.after(MatchDetail.match.getStartDate())) {

					new WebTask().execute();
				}
			}
		};

		// The timer thread posts the check to the UI thread because WebTask shows a dialog and
		// updates views; the first run has no delay, and later runs repeat every
		// Globals.getTimeout interval.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(update);
			}
		}, 0, Globals.getTimeout(this));

		// Before kick-off the timer's check skips the fetch, so this single call loads pre-match
		// data; after kick-off the timer's immediate first run does it instead.
		if (Calendar.getInstance().before(match.getStartDate())) {
			new WebTask().execute();
		}
	}

	/**
	 * Serves the fragments from the shared list, with the page count fixed at three from the
	 * titles unless setCount changes it.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] CONTENT = new String[] { "MATCH EVENTS",
				"STATISTICS", "LINEUPS" };
		private int mCount = CONTENT.length;
		private ArrayList<Fragment> list;

		public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			Log.e("pos", position + ";;");
			return list.get(position);
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the title lookup within the three titles whatever position is asked
			// for.
			return CONTENT[position % CONTENT.length];
		}

		public void setCount(int count) {
			// Only counts from 1 to 10 are applied; any other value leaves the count and pages
			// unchanged.
			if (count > 0 && count <= 10) {
				mCount = count;
				notifyDataSetChanged();
			}
		}
	}

	class UpdateEventsTask extends TimerTask {
		public void run() {
			new WebTask().execute();
		}
	}

	/**
	 * Runs one fetch: the dialog is shown on the UI thread, the download runs in the background,
	 * and parsing plus view refreshes run back on the UI thread.
	 */
	private class WebTask extends AsyncTask<Void, Void, Void> {
		private String res;
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			events.clear();
			// Dialog creation is guarded so a failure to show it does not stop the fetch;
			// dismissal below is guarded for the same reason, since dialog may then be null.
			try {
				dialog = new ProgressDialog(MatchDetail.this);
				dialog.setMessage("Loading...");
				dialog.show();
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The URL is the configured base with the match id appended; a null result is treated
			// as a failed request and shown as a toast.
			res = ServerCommunication
					.fetchData(Globals.getMatchDetailURL(MatchDetail.this)
							+ match.getId());
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			if (res != null) {
				// Teams are parsed only while either side has no players, so lineups load once and
				// later polls update only events and stats. This must run before parseEvents,
				// because parseTeams installs new Team objects that carry no stats and parseEvents
				// attaches stats to them and matches event team ids against the new team A id.
				if (match.getTeamA().getPlayers() == null
						|| match.getTeamA().getPlayers().isEmpty()
						|| match.getTeamB().getPlayers() == null
						|| match.getTeamB().getPlayers().isEmpty()) {
					parseTeams(res);
					MatchEvents.refreshTeam();
				}

				parseEvents(res);
				Collections.reverse(events);
				MatchEvents.data = events;
				MatchEvents.refresh();
				Log.e("MatchEvents", events + ";;" + events.size());
				Statistics.refresh(match.getTeamA().getStats(), match
						.getTeamB().getStats());
			} else
				Toast.makeText(
						MatchDetail.this,
						"Something went wrong, server might be down, please try again later.",
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads items[0].content: team[0] stats go to team A and team[1] to team B, then each entry of
	 * its event array becomes an Event whose left alignment marks a team A player. A JSON error
	 * part way through the events stops the loop and keeps the events added so far.
	 */
	public void parseEvents(String res) {
		Stats stats = new Stats();
		try {
			events.clear();
			Event event = new Event();
			JSONObject obj = new JSONObject(res);

			// Stats have their own catch so missing stats do not block event parsing; if the
			// items/content lookup itself fails, obj stays the root and the event lookup below
			// throws into the outer catch.
			try {
				obj = obj.getJSONArray("items").getJSONObject(0)
						.getJSONObject("content");
				JSONObject js = obj.getJSONArray("team").getJSONObject(0)
						.getJSONObject("stats");
				stats = new Stats();
				stats.setCorners(js.getString("corners"));
				stats.setFreeKicks(js.getString("free-kicks"));
				stats.setOffsides(js.getString("offsides"));
				stats.setPossessionPercentage(js.getString("possession-percentage"));
				stats.setSaves(js.getString("saves"));
				stats.setShotsOnGoal(js.getString("shots-on-goal"));
				match.getTeamA().setStats(stats);

				js = obj.getJSONArray("team").getJSONObject(1)
						.getJSONObject("stats");
				stats = new Stats();
				stats.setCorners(js.getString("corners"));
				stats.setFreeKicks(js.getString("free-kicks"));
				stats.setOffsides(js.getString("offsides"));
				stats.setPossessionPercentage(js.getString("possession-percentage"));
				stats.setSaves(js.getString("saves"));
				stats.setShotsOnGoal(js.getString("shots-on-goal"));
				match.getTeamB().setStats(stats);
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONArray arr = obj.getJSONArray("event");
			Log.e("events", arr.length() + ";;");
			for (int i = 0; i < arr.length(); i++) {
				event = new Event();
				JSONObject item = arr.getJSONObject(i);
				// Status entries at minute "0" are skipped as markers; period "1" is named
				// First-half and any other period is shown capitalised.
				if (item.getString("type").equalsIgnoreCase("status")
						&& !item.getJSONObject("time").getString("minute")
								.equals("0")) {
					event.setTime(item.getJSONObject("time").getString(
							"minute"));
					if (item.getJSONObject("time").getString("period")
							.equals("1"))
						event.setName("First-half");
					else
						event.setName(Util.capitalizeFirstLetter(item
								.getJSONObject("time").getString("period")));
					event.setType(Constants.HALF_TIME);
				} else if (item.getString("type").equalsIgnoreCase("score")) {
					event.setTime(item.getJSONObject("time")
							.getString("minute"));
					event.setPlayerName(item.getJSONObject("player").getString(
							"nickname"));
					event.setType(Constants.GOAL);

					// this-team is the scorer's side and opposing-team the other, e.g. a team B
					// goal with this-team "2" and opposing-team "1" sets score2 to "2" and score1
					// to "1".
					boolean isA = false;
					String score = item.getJSONObject("score").getString(
							"this-team");
					if (item.getJSONObject("player").getJSONObject("team")
							.getString("id").equals(match.getTeamA().getId())) {
						match.setScore1(score);
						isA = true;
					} else
						match.setScore2(score);

					score = item.getJSONObject("score").getString(
							"opposing-team");
					if (isA) {
						match.setScore2(score);
					} else {
						match.setScore1(score);
					}

					if (item.getJSONObject("player").getJSONObject("team")
							.getString("id")
							.equalsIgnoreCase(match.getTeamA().getId()))
						event.setLeftAlignment(true);
				} else if (item.getString("type").equalsIgnoreCase("penalty")) {
					event.setTime(item.getJSONObject("time")
							.getString("minute"));
					event.setPlayerName(item.getJSONObject("player").getString(
							"nickname"));

					// Only levels containing "yellow" set a card type; any other penalty level
					// keeps the type the Event already had.
					if (item.getString("level").contains("yellow"))
						event.setType(Constants.YELLOW_CARD);

					if (item.getJSONObject("player").getJSONObject("team")
							.getString("id")
							.equalsIgnoreCase(match.getTeamA().getId()))
						event.setLeftAlignment(true);
				} else if (item.getString("type").equalsIgnoreCase("foul")) {
					event.setTime(item.getJSONObject("time")
							.getString("minute"));
					event.setPlayerName(item.getJSONObject("player").getString(
							"nickname"));

					if (item.getString("penalty-level").contains("red-card"))
						event.setType(Constants.RED_CARD);

					if (item.getJSONObject("player").getJSONObject("team")
							.getString("id")
							.equalsIgnoreCase(match.getTeamA().getId()))
						event.setLeftAlignment(true);
				} else if (item.getString("type").equalsIgnoreCase(
						"substitution")) {
					event.setTime(item.getJSONObject("time")
							.getString("minute"));
					// Both names go into one field separated by a newline, the original player
					// first; the side is taken from the original player's team.
					String name = item.getJSONObject("original")
							.getJSONObject("player").getString("nickname")
							+ "\n"
							+ item.getJSONObject("replacing")
									.getJSONObject("player").getString(
											"nickname");
					event.setPlayerName(name);
					event.setType(Constants.SUBSTITUTION);

					if (item.getJSONObject("original").getJSONObject("player")
							.getJSONObject("team").getString("id")
							.equalsIgnoreCase(match.getTeamA().getId()))
						event.setLeftAlignment(true);
				}

				// The period "end" check runs for every status entry, including the minute "0"
				// ones skipped above; the null guard covers a timer already cancelled by an
				// earlier poll.
				if (item.getString("type").equalsIgnoreCase("status")
						&& item.getJSONObject("time").getString("period")
								.equals("end")) {
					// game is over
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					Log.e("game over", "timer cancelled");
				}
				// Entries whose name equals "unknown" in any case are dropped; only the status
				// branch above sets a name, so the other branches depend on the name the Event
				// already has.
				if (!event.getName().equalsIgnoreCase("unknown"))
					events.add(event);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds two new Team objects from team[0] and team[1] of items[0].content, including every
	 * player field. A missing key throws into the outer catch; if that happens inside team B, team
	 * A has already been replaced.
	 */
	public void parseTeams(String res) {
		try {
			JSONObject obj = new JSONObject(res).getJSONArray("items")
					.getJSONObject(0).getJSONObject("content");

			JSONObject teamA = (JSONObject) obj.getJSONArray("team").get(0);
			JSONObject teamB = (JSONObject) obj.getJSONArray("team").get(1);

			Team ta = new Team();
			ArrayList<Player> ps = new ArrayList<Player>();
			ta.setName(teamA.getString("name"));
			ta.setId(teamA.getString("id"));
			ta.setCountry(teamA.getString("country"));
			ta.setAlignment(teamA.getString("alignment"));

			JSONArray arr = teamA.getJSONArray("player");
			for (int j = 0; j < arr.length(); j++) {
				JSONObject item = (JSONObject) arr.get(j);
				Player p = new Player();
				p.setName(item.getString("name"));
				p.setId(item.getString("id"));
				p.setNickname(item.getString("nickname"));
				p.setCountry(item.getString("country"));
				p.setStatus(item.getString("status"));
				p.setPosition(item.getString("position"));
				p.setUniformNumber(item.getString("uniform-number"));
				p.setLineupSlot(item.getString("lineup-slot"));
				p.setDob(item.getString("date-of-birth"));
				p.setHeight(item.getString("length"));
				p.setWeight(item.getString("weight"));
				// Any captain value other than exactly "false" counts as captain.
				p.setCaptain(item.getString("captain").equals("false") ? false
						: true);
				ps.add(p);
				// The player listed with position coach supplies the team's coach name; with
				// several, the last one wins.
				if (p.getPosition().equalsIgnoreCase("coach"))
					ta.setCoach(p.getName());
			}

			ta.setPlayers(ps);

			match.setTeamA(ta);

			ta = new Team();
			ps = new ArrayList<Player>();
			ta.setName(teamB.getString("name"));
			ta.setId(teamB.getString("id"));
			ta.setCountry(teamB.getString("country"));
			ta.setAlignment(teamB.getString("alignment"));

			arr = teamB.getJSONArray("player");
			for (int j = 0; j < arr.length(); j++) {
				JSONObject item = (JSONObject) arr.get(j);
				Player p = new Player();
				p.setName(item.getString("name"));
				p.setId(item.getString("id"));
				p.setNickname(item.getString("nickname"));
				p.setCountry(item.getString("country"));
				p.setStatus(item.getString("status"));
				p.setPosition(item.getString("position"));
				p.setUniformNumber(item.getString("uniform-number"));
				p.setLineupSlot(item.getString("lineup-slot"));
				p.setDob(item.getString("date-of-birth"));
				p.setHeight(item.getString("length"));
				p.setWeight(item.getString("weight"));
				p.setCaptain(item.getString("captain").equals("false") ? false
						: true);
				ps.add(p);
				if (p.getPosition().equalsIgnoreCase("coach"))
					ta.setCoach(p.getName());
			}

			ta.setPlayers(ps);

			match.setTeamB(ta);

			// Officials are caught separately, so a missing official list leaves the teams just
			// parsed in place.
			try {
				// parse officials
				ArrayList<OfficialMember> off = new ArrayList<OfficialMember>();
				arr = obj.getJSONArray("official");
				for (int j = 0; j < arr.length(); j++) {
					JSONObject item = (JSONObject) arr.get(j);
					OfficialMember p = new OfficialMember();
					p.setName(item.getString("name"));
					p.setPos(item.getString("position"));
					off.add(p);
					Log.e("err", p.getName() + ";;");
				}
				match.setOfficials(off);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancelling here stops polling once the screen is gone; Timer.cancel may be called again
	 * after onBackPressed without harm.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
	}

	public void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop so each visible session of
		// the screen is tracked.
		EasyTracker.getInstance().activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Header buttons: button2 opens the reminders drawer, button1 toggles the leagues drawer, and
	 * button3 shares an app link.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button2) // reminder
		{
			drawer.showSecondaryMenu();
		} else if (v.getId() == R.id.button1) // menu
		{
			drawer.toggle();
		} else if (v.getId() == R.id.button3) // share
		{
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/html");
			// The link is the APK URL with the country code from that Globals appended, wrapped as
			// an HTML anchor turned into styled text.
			String url = content.only.skeleton.util.Globals.APK_URL
					+ content.only.skeleton.util.Globals.getCountry(this);
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							Html.fromHtml("Try <a href=\"" + url
									+ "\">this</a> App for news and updates about World Cup 2014."));
			// This overrides the earlier text/html type, so the send intent goes out as plain
			// text, started directly without a chooser.
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}
	}
}
