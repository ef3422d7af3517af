/*
 * Shows one team's screen, with three swipeable pages (schedule, league table and squad) and two
 * sliding side menus. The static `teamObj` must be set before this activity starts, because
 * `onCreate` reads its league and players directly. `onCreate` builds the pages and menus, then
 * starts `WebTask`, which fetches fixtures and standings for the team's league on a background
 * thread. Back on the UI thread, `getFixtures` keeps only this team's matches, sorted by start
 * time, and `parseStandings` fills the static `data` list sorted by group. Both results are then
 * pushed to the page fragments through their static `refresh` methods.
 */
package landator.soccer.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import landator.soccer.app.beans.League;
import landator.soccer.app.beans.Match;
import landator.soccer.app.beans.OfficialMember;
import landator.soccer.app.beans.Player;
import landator.soccer.app.beans.Standing;
import landator.soccer.app.beans.Team;
import landator.soccer.app.sidemenu.LeaguesMenu;
import landator.soccer.app.sidemenu.RemindersMenu;
import landator.soccer.app.util.Globals;
import landator.soccer.app.util.ServerCommunication;
import landator.soccer.app.util.Util;

import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.TitlePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamDetail extends FragmentActivity implements View.OnClickListener {
	private Button menuButton;
	private TextView title;

	/**
	 * Static list that is handed to `Standings.newInstance` in `onCreate`; `parseStandings`
	 * appends rows into it, and `onPreExecute` empties it before each load.
	 */
	private static ArrayList<Standing> data=new ArrayList<Standing>();

	private ViewPager pager;
	private MyPagerAdapter adapter;
	private TitlePageIndicator tabs;
	/**
	 * Must be assigned by the caller before this activity is launched; `onCreate` and
	 * `getFixtures` dereference it.
	 */
	public static Team teamObj;


	/**
	 * Runs the two fetches one after the other off the UI thread and keeps the raw responses, then
	 * parses and publishes them in `onPostExecute`; `onPostExecute` treats a null response as a
	 * failed fetch.
	 */
	private class WebTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		private String fixturesRes;
		private String standingsRes;

		@Override
		protected void onPreExecute() {

			// Cleared on the UI thread before the background fetch, so the static list does not
			// keep rows from an earlier load when `parseStandings` appends.
			data.clear();
			try {
				// Creation is wrapped so a failure here does not stop the task; `onPostExecute`
				// wraps `dismiss` for the same reason, since `dialog` may then be null.
				dialog = new ProgressDialog(TeamDetail.this);
				dialog.setMessage("Loading...");
				dialog.show();
			} catch (Exception err) {
				err.printStackTrace();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each URL is a base URL with the team's league id appended.
			fixturesRes = ServerCommunication.fetchData(Globals
					.getFeedSearchURL(TeamDetail.this) + teamObj.getLeague().getId());
			standingsRes = ServerCommunication.fetchData(Globals
					.getStandingsURL(TeamDetail.this) + teamObj.getLeague().getId());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				dialog.dismiss();
			} catch (Exception err) {
			}

			// The two responses are handled separately: a null fixtures response skips the
			// schedule refresh with no message, and only a null standings response shows the
			// toast.
			if (fixturesRes != null) {
				StandalonePage.refresh(getFixtures(fixturesRes));
			}
			if (standingsRes != null) {
				parseStandings(standingsRes);
				Standings.refresh();

			} else {
				Toast.makeText(
						TeamDetail.this,
						"Something went wrong, server might be down, please try again later.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Orders matches by start time, earliest first; `getFixtures` uses it.
	 */
	public class CustomComparator implements Comparator<Match> {
		@Override
		public int compare(Match o1, Match o2) {
			return o1.getStartDate().compareTo(o2.getStartDate());
		}
	}

	/**
	 * Orders standings by group name as strings. Because `Collections.sort` is stable, teams
	 * within one group keep the order the feed gave them.
	 */
	public class CustomComparator1 implements Comparator<Standing> {
		@Override
		public int compare(Standing o1, Standing o2) {
			return o1.getGroup().compareTo(o2.getGroup());
		}
	}

	/**
	 * Serves the fragments built in `onCreate` by position and takes page titles from `CONTENT`,
	 * so the list order must match the title order.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] CONTENT = new String[] { "SCHEDULE", "TABLE", "SQUAD" };

		/**
		 * Starts at 3, matching the three fragments added in `onCreate`. `getItem` indexes the
		 * list directly, so a count larger than the list would make it fail.
		 */
		private int mCount = CONTENT.length;
		private ArrayList<Fragment> list;

		public MyPagerAdapter(FragmentManager fm,ArrayList<Fragment> list) {
			super(fm);
			this.list=list;
		}

		@Override
		public Fragment getItem(int position) {
			Log.e("pos",position+";;");
			return list.get(position);
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the title index inside `CONTENT` for any position.
			return CONTENT[position % CONTENT.length];
		}

		public void setCount(int count) {
			// Only counts from 1 to 10 are accepted; for example, `setCount(0)` or `setCount(11)`
			// leaves the count unchanged and does not notify the pager.
			if (count > 0 && count <= 10) {
				mCount = count;
				notifyDataSetChanged();
			}
		}

	}

	ArrayList<Fragment> views=new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.team_detail);

		title = (TextView) findViewById(R.id.textView1);
		menuButton = (Button) findViewById(R.id.button1);
		menuButton.setOnClickListener(this);
		if(teamObj!=null)
		title.setText(teamObj.getName().toUpperCase());

		tabs = (TitlePageIndicator) findViewById(R.id.indicator);
		tabs.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);
		tabs.setHorizontalFadingEdgeEnabled(true);
		tabs.setFooterLineHeight(0.0f);
		tabs.setTextSize(18);
		tabs.setTextColor(getResources()
				.getColor(R.color.light_grey));
		tabs.setSelectedColor(getResources()
				.getColor(R.color.light_blue));
		tabs.setBackgroundColor(getResources()
				.getColor(R.color.black));

		pager = (ViewPager) findViewById(R.id.pager);
		views.clear();
		// The schedule page starts without data and is filled later, when `WebTask` calls
		// `StandalonePage.refresh`.
		views.add(StandalonePage.newInstance(null, true));
		// Receives the static `data` list, which is still empty here; `parseStandings` fills it
		// once the standings arrive.
		views.add(Standings.newInstance(data, teamObj.getLeague().getName()));
		views.add(Players.newInstance(teamObj.getPlayers()));
		adapter = new MyPagerAdapter(getSupportFragmentManager(),views);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);

		// The left menu holds the leagues list and the right (secondary) menu holds reminders.
		// With `TOUCHMODE_NONE` above, swipes do not open the menus, so `button1` opens and closes
		// them through `toggle`.
		drawer=new SlidingMenu(this);
		drawer.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		drawer.setFadeDegree(0.35f);
		drawer.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		drawer.setMenu(R.layout.frame);
		
		// menu takes three quarters of the screen width
		final int wid=Globals.getScreenWidth(this)/4;
		// For example, a screen 1080 pixels wide gives `wid` = 270 and a behind width of 270 + 540
		// = 810.
		drawer.setBehindWidth(wid+Globals.getScreenWidth(this)/2);
		drawer.setMode(SlidingMenu.LEFT_RIGHT);
		this
		.getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.menu_frame_filter, new LeaguesMenu(drawer))
		.commit();

		// Each time a menu opens, a new `LeaguesMenu` replaces the old one in the frame.
		drawer.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
					TeamDetail.this
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.menu_frame_filter,
									new LeaguesMenu(drawer)).commit();
			}
		});
		drawer.setSecondaryMenu(R.layout.frame1);
		this
		.getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.menu_frame_filter1, new RemindersMenu(null))
		.commit();

		// Started last, so the pager and its fragments already exist when the results are
		// delivered.
		new WebTask().execute();
	}

	/**
	 * Each entry in `items` is one competition group. Each team in it becomes a `Standing` whose
	 * played, points and rank come from `stats.all`, and whose group is the competition name. Any
	 * JSON error stops the parse and skips the sort, leaving the rows added so far unsorted. For
	 * example, items named "Groep B" and then "Groep A" become "Group B" and "Group A", and after
	 * the sort the "Group A" rows come first.
	 */
	public void parseStandings(String res) {
		try {
			JSONObject root = new JSONObject(res);
			for (int j = 0; j < root.getJSONArray("items").length(); j++) {
				JSONArray arr = root.getJSONArray("items").getJSONObject(j)
						.getJSONObject("content").getJSONArray("team");
				
				for (int i = 0; i < arr.length(); i++) {

					JSONObject obj = arr.getJSONObject(i);
					Standing standing = new Standing();

					standing.setName(obj.getString("name"));
					
					standing.setPlayed(obj.getJSONObject("stats")
							.getJSONObject("all").getString("events-played"));
					standing.setPoints(obj.getJSONObject("stats")
							.getJSONObject("all").getString("standing-points"));
					standing.setRank(obj.getJSONObject("stats")
							.getJSONObject("all").getString("rank"));
					standing.setGroup(root.getJSONArray("items").getJSONObject(j)
							.getJSONObject("content").getJSONObject("competition").getString("name"));
					standing.setGroup(standing.getGroup().replace("Groep","Group"));
					data.add(standing);
				}
			}
			if(data!=null)
			Collections.sort(data, new CustomComparator1());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Turns each feed item into a `Match` with its league, venue, officials, both teams with their
	 * players, and the start time. Each item has its own try block, so a malformed item is skipped
	 * and the rest still load. A missing official or player list leaves an empty list.
	 */
	private ArrayList<Match> getFixtures(String json) {

		ArrayList<Match> matches = new ArrayList<Match>();
		try {

			// Matches a four-digit year, month and day, a literal 'T', then hours and minutes.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmm");
			Calendar cal = Calendar.getInstance();
			JSONObject obj = new JSONObject(json);
			JSONArray arr = obj.getJSONArray("items");
			for (int i = 0; i < arr.length(); i++) {
				try {
					Match match = new Match();
					obj = ((JSONObject) arr.get(i)).getJSONObject("content");
					match.setId(obj.getString("uid"));
					League league = new League(obj.getJSONObject("competition")
							.getString("name"));
					// When the district equals "WK 2014" (ignoring case), only the displayed
					// league name changes; the league id still comes from `code`.
					if (obj.getJSONObject("competition").getString("district")
							.equalsIgnoreCase("WK 2014"))
						league.setName("World Cup 2014");
					league.setId(obj.getJSONObject("competition").getString(
							"code"));

					match.setLeague(league);

					match.setSiteName(obj.getJSONObject("site").getString(
							"name"));
					match.setCity(obj.getJSONObject("site").getString("city"));
					match.setCountry(obj.getJSONObject("site").getString(
							"country"));

					// The first team entry becomes team A and the second becomes team B. With
					// fewer than two entries, this throws and the whole item is skipped.
					JSONObject t1 = (JSONObject) obj.getJSONArray("team").get(
							0), t2 = (JSONObject) obj.getJSONArray("team").get(
							1);

					ArrayList<OfficialMember> officials = new ArrayList<OfficialMember>();
					try {
						JSONObject p = null;
						JSONArray parr = obj.getJSONArray("official");

						for (int j = 0; j < parr.length(); j++) {
							p = (JSONObject) parr.get(j);
							OfficialMember off = new OfficialMember();
							off.setName(p.getString("name"));
							off.setPos(p.getString("position"));
							officials.add(off);
						}
					} catch (Exception err) {
						err.printStackTrace();
					}

					Team team = new Team();
					ArrayList<Player> players = new ArrayList<Player>();

					team.setName(t1.getString("name"));
					team.setId(t1.getString("id"));
					team.setCountry(t1.getString("country"));
					team.setAlignment(t1.getString("alignment"));

					try {
						JSONObject p = null;
						JSONArray parr = t1.getJSONArray("player");

						for (int j = 0; j < parr.length(); j++) {
							p = (JSONObject) parr.get(j);
							Player player = new Player();
							player.setName(p.getString("name"));
							player.setId(p.getString("id"));
							player.setNickname(p.getString("nickname"));
							player.setCountry(p.getString("country"));
							player.setStatus(p.getString("status"));
							player.setPosition(p.getString("position"));
							player.setUniformNumber(p
									.getString("uniform-number"));
							player.setLineupSlot(p.getString("lineup-slot"));
							player.setDob(p.getString("date-of-birth"));
							player.setHeight(p.getString("length"));
							player.setWeight(p.getString("weight"));
							// Any value other than exactly "false" marks the player as captain.
							player.setCaptain(p.getString("captain").equals(
									"false") ? false : true);

							players.add(player);
						}

					} catch (Exception err) {

					}

					team.setPlayers(players);
					match.setTeamA(team);
					match.setOfficials(officials);

					team = new Team();
					players = new ArrayList<Player>();

					team.setName(t2.getString("name"));
					team.setId(t2.getString("id"));
					team.setCountry(t2.getString("country"));
					team.setAlignment(t2.getString("alignment"));

					try {
						JSONObject p = null;
						JSONArray parr = t2.getJSONArray("player");

						for (int j = 0; j < parr.length(); j++) {
							p = (JSONObject) parr.get(j);
							Player player = new Player();
							player.setName(p.getString("name"));
							player.setId(p.getString("id"));
							player.setNickname(p.getString("nickname"));
							player.setCountry(p.getString("country"));
							player.setStatus(p.getString("status"));
							player.setPosition(p.getString("position"));
							player.setUniformNumber(p
									.getString("uniform-number"));
							player.setLineupSlot(p.getString("lineup-slot"));
							player.setDob(p.getString("date-of-birth"));
							player.setHeight(p.getString("length"));
							player.setWeight(p.getString("weight"));
							player.setCaptain(p.getString("captain").equals(
									"false") ? false : true);

							players.add(player);
						}

					} catch (Exception err) {
						err.printStackTrace();
					}

					team.setPlayers(players);
					match.setTeamB(team);

					// The feed's local time is parsed, then `Util.convertToDeviceTimeZone`
					// converts it to the device's time zone.
					cal = Calendar.getInstance();
					cal.setTime(format.parse(obj.getJSONObject("start-date-time").getString("local")));
					cal = Util.convertToDeviceTimeZone(cal);
					match.setStartDate(cal);
					// The filter below keeps a match only when either team's id equals `teamObj`'s
					// id and the match id does not start with "t".
					Log.e("name",match.getTeamA()+";;");
					// keep only matches of this team
					if((match.getTeamA().getId().equals(teamObj.getId()) || match.getTeamB().getId().equals(teamObj.getId())) && !match.getId().startsWith("t"))
					matches.add(match);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Re-sorted after each item, so the returned list is ordered by start time.
				if(matches!=null)
				Collections.sort(matches, new CustomComparator());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return matches;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with `activityStop` in `onStop`, so analytics covers only the time the screen is
		// visible.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * This screen's own drawer; button1 opens or closes it.
	 */
	SlidingMenu drawer;
	/**
	 * `menuButton` is the only view with this activity as its click listener; the id check ignores
	 * any other source.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			drawer.toggle();
		}
	}
}
