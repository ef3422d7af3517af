/*
 * Shows the matches of one league in a one-page pager, with a sliding drawer holding a leagues
 * menu on one side and a reminders menu on the other. onCreate builds the screen around an empty
 * placeholder page. Then, when a network is available, it starts GetMatchesTask. That task fetches
 * matches from one month before to one month after today, and parseResponse turns the JSON into
 * sorted Match objects. It then swaps in a page built from them. The static league field must be
 * set by the caller before the activity starts, because both the title and the feed query read it.
 */
package landator.soccer.app;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import landator.soccer.app.beans.League;
import landator.soccer.app.beans.Match;
import landator.soccer.app.beans.OfficialMember;
import landator.soccer.app.beans.Player;
import landator.soccer.app.beans.Team;
import landator.soccer.app.sidemenu.LeaguesMenu;
import landator.soccer.app.sidemenu.RemindersMenu;
import landator.soccer.app.util.Globals;
import landator.soccer.app.util.ServerCommunication;
import landator.soccer.app.util.Util;

import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener;
import com.viewpagerindicator.TitlePageIndicator;
import com.viewpagerindicator.TitlePageIndicator.IndicatorStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeagueDetails extends FragmentActivity implements OnClickListener {
	private ViewPager pager;
	private TitlePageIndicator tabs;
	private MyPagerAdapter adapter;
	ArrayList<Fragment> views = new ArrayList<Fragment>();
	private TextView title;
	private ImageView img;
	private AnimationDrawable anim;
	private View trans;
	/**
	 * Read in onCreate for the title and in the background task for the query id, so it must be
	 * assigned before this activity is launched; a null value fails at the title.
	 */
	public static League league;
	SlidingMenu drawer;
	/**
	 * Filled by parseResponse on the background thread before the page is built from it;
	 * parseResponse only appends to it, so each parse adds to whatever it already holds.
	 */
	private ArrayList<Match> matches = new ArrayList<Match>();
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		context = this;
		
		title = (TextView) findViewById(R.id.textView1);
		title.setText(league.getName().toUpperCase());

		img = (ImageView) findViewById(R.id.imageView1);
		// The cast needs the image's background to be an animation drawable; the task starts and
		// stops it as a loading spinner.
		anim = (AnimationDrawable) img.getBackground();
		trans = findViewById(R.id.trans);

		Button btn = (Button) findViewById(R.id.button1);
		btn.setOnClickListener(this);
		
		tabs = (TitlePageIndicator) findViewById(R.id.indicator);
		tabs.setFooterIndicatorStyle(IndicatorStyle.Underline);
		tabs.setFooterColor(getResources().getColor(R.color.green));
		tabs.setTextColor(getResources().getColor(R.color.light_grey));
		tabs.setTextSize(18);
		tabs.setSelectedColor(getResources().getColor(R.color.light_blue));
		tabs.setBackgroundColor(getResources().getColor(R.color.black));

		pager = (ViewPager) findViewById(R.id.pager);
		// A page without matches fills the pager until the feed answers, and it stays if there is
		// no network or the response is empty.
		views.add(StandalonePage.newInstance(null, false));
		adapter = new MyPagerAdapter(getSupportFragmentManager(), views);
		pager.setAdapter(adapter);

		tabs.setViewPager(pager);
		
		drawer = new SlidingMenu(this);
		// With no touch mode above, swiping the content opens neither menu, so the button handled
		// in onClick is the only way to toggle the drawer.
		drawer.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		drawer.setFadeDegree(0.35f);
		drawer.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		drawer.setMenu(R.layout.frame);
		
		// Each term is truncated separately and added, giving about three quarters of the screen:
		// a width of 1080 gives 270 + 540 = 810.
		int wid = Globals.getScreenWidth(this) / 4;
		wid += Globals.getScreenWidth(this) / 2;
		drawer.setBehindWidth(wid);
		
		drawer.setMode(SlidingMenu.LEFT_RIGHT);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_filter, new LeaguesMenu(drawer)).commit();
		// A fresh LeaguesMenu replaces the old one each time the drawer opens, so the menu is
		// rebuilt on every opening instead of keeping its first state.
		drawer.setOnOpenListener(new OnOpenListener() {
			
			@Override
			public void onOpen() {
				getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_filter, new LeaguesMenu(drawer)).commit();
			}
		});
		
		drawer.setSecondaryMenu(R.layout.frame1);

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame_filter1, new RemindersMenu(null))
				.commit();

		// Without a network the task is never started and the placeholder page stays.
		if (content.only.skeleton.util.Globals.isNetworkAvailable(context)) {
			new GetMatchesTask().execute();
		}

	}

	/**
	 * Runs the fetch and parse off the UI thread, showing the overlay and spinner before it starts
	 * and hiding them after; results pass through the activity's fields rather than the task's
	 * return value.
	 */
	private class GetMatchesTask extends AsyncTask<Void, Void, Void> {

		private String res;

		@Override
		protected void onPreExecute() {
			trans.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			anim.start();
		}

		@Override
		protected Void doInBackground(Void... params) {

			Calendar startCal = Calendar.getInstance();
			// Calendar rolls over out-of-range months, so January minus one becomes December of
			// the previous year. A day that does not exist in the target month spills into the
			// next one.
			startCal.set(Calendar.MONTH, startCal.get(Calendar.MONTH) - 1);

			Calendar endCal = Calendar.getInstance();
			endCal.set(Calendar.MONTH, endCal.get(Calendar.MONTH) + 1);

			// Both bounds are written as eight-digit year-month-day strings, which the query joins
			// with a tilde to form a range.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			String startDate = format.format(startCal.getTime());
			String endDate = format.format(endCal.getTime());

			// The query is the feed search URL followed by the league id, then a filter on
			// start-date-time.utc between the two dates.
			res = ServerCommunication
					.fetchData(Globals.getFeedSearchURL(LeagueDetails.this)
							+ league.getId()
							+ ",start-date-time.utc:"
							+ startDate
							+ "~"
							+ endDate);

			// On a null or empty response the placeholder page is kept. Otherwise a new list is
			// made, since the pager's adapter may still read the old one on the UI thread.
			if (res != null && res.length() != 0) {
				parseResponse(res);
				
				views = new ArrayList<Fragment>();
				views.add(StandalonePage.newInstance(matches, false)); 
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// A new adapter is set even when the fetch failed, so the pager always shows the
				// current views list, whether that is the placeholder or the parsed page.
				adapter = new MyPagerAdapter(getSupportFragmentManager(), views);
				pager.setAdapter(adapter);
				tabs.setViewPager(pager);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs after the catch, so the overlay and spinner are hidden even if rebuilding the
			// pager threw.
			trans.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
			anim.stop();
		}

	}


	private class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * One title means one tab; the modulo in getPageTitle keeps any position within this
		 * array.
		 */
		private final String[] CONTENT = new String[] { "SCHEDULE" };

		/**
		 * Starts at the number of titles, which is one, so only the first fragment in the list is
		 * ever shown unless setCount raises it.
		 */
		private int mCount = CONTENT.length;
		
		private ArrayList<Fragment> list;

		public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return mCount;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position % CONTENT.length];
		}

		/**
		 * Values outside one to ten are ignored silently, and a valid value makes the pager ask
		 * again for its pages.
		 */
		public void setCount(int count) {
			if (count > 0 && count <= 10) {
				mCount = count;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads the items array of the feed and builds one Match per item's content object, adding it
	 * to the matches field. It then sorts by start time. A missing items array or malformed JSON
	 * is caught by the outer handler, and nothing is added.
	 */
	public void parseResponse(String res) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmm");
			Calendar startCal = Calendar.getInstance();
			JSONObject reader = new JSONObject(res);
			JSONArray arr = reader.getJSONArray("items");

			for (int i = 0; i < arr.length(); i++) {

				// Each item has its own handler, so any missing required field, such as uid,
				// competition, site, either team or the start time, drops only that match.
				try {
					Match match = new Match();
					JSONObject object = ((JSONObject) arr.get(i))
							.getJSONObject("content");

					match.setId(object.getString("uid"));
					League league = new League(object.getJSONObject("competition")
							.getString("name"));
					// A competition whose district equals WK 2014, ignoring case, is shown as
					// World Cup 2014 in place of its feed name.
					if (object.getJSONObject("competition")
							.getString("district").equalsIgnoreCase("WK 2014")) {
						league.setName("World Cup 2014");
					}
					league.setId(object.getJSONObject("competition").getString("code"));
					match.setLeague(league);
					match.setSiteName(object.getJSONObject("site")
							.getString("name"));
					match.setCity(object.getJSONObject("site").getString("city"));
					match.setCountry(object.getJSONObject("site")
							.getString("country"));
					// The first entry of the team array becomes team A and the second team B;
					// fewer than two entries drops the match.
					JSONObject teamAJson = (JSONObject) object.getJSONArray("team")
							.get(0);
					JSONObject teamBJson = (JSONObject) object.getJSONArray("team")
							.get(1);

					ArrayList<OfficialMember> officials = new ArrayList<OfficialMember>();

					// Officials are optional. If the array is absent the list stays empty, and if
					// one entry fails, the officials read before it are kept.
					try {
						JSONArray parr = object.getJSONArray("official");
						for (int j = 0; j < parr.length(); j++) {
							JSONObject p = (JSONObject) parr.get(j);

							OfficialMember off = new OfficialMember();
							off.setName(p.getString("name"));
							off.setPos(p.getString("position"));

							officials.add(off);
						}
					} catch (Exception e) {
						// not available
					}

					Team team = new Team();
					ArrayList<Player> players = new ArrayList<Player>();
					team.setName(teamAJson.getString("name"));
					team.setId(teamAJson.getString("id"));
					team.setCountry(teamAJson.getString("country"));
					team.setAlignment(teamAJson.getString("alignment"));

					// Players are optional in the same way. Because every player field is read
					// with getString, one missing field stops the loop at that player and keeps
					// those read earlier.
					try {
						JSONArray parr = teamAJson.getJSONArray("player");
						for (int j = 0; j < parr.length(); j++) {
							JSONObject p = (JSONObject) parr.get(j);

							Player player = new Player();
							player.setName(p.getString("name"));
							player.setId(p.getString("id"));
							player.setNickname(p.getString("nickname"));
							player.setCountry(p.getString("country"));
							player.setStatus(p.getString("status"));
							player.setPosition(p.getString("position"));
							player.setUniformNumber(p.getString("uniform-number"));
							player.setLineupSlot(p.getString("lineup-slot"));
							player.setDob(p.getString("date-of-birth"));
							player.setHeight(p.getString("length"));
							player.setWeight(p.getString("weight"));
							// Only the exact string false clears the flag; any other value, such
							// as False or no, marks the player as captain.
							player.setCaptain(p.getString("captain").equals("false") ? false
									: true);

							players.add(player);
						}
					} catch (Exception e) {
						// not available
					}

					team.setPlayers(players);
					match.setTeamA(team);

					match.setOfficials(officials);

					team = new Team();
					players = new ArrayList<Player>();
					team.setName(teamBJson.getString("name"));
					team.setId(teamBJson.getString("id"));
					team.setCountry(teamBJson.getString("country"));
					team.setAlignment(teamBJson.getString("alignment"));
					
					try {
						JSONArray parr = teamBJson.getJSONArray("player");
						for (int j = 0; j < parr.length(); j++) {
							JSONObject p = (JSONObject) parr.get(j);

							Player player = new Player();
							player.setName(p.getString("name"));
							player.setId(p.getString("id"));
							player.setNickname(p.getString("nickname"));
							player.setCountry(p.getString("country"));
							player.setStatus(p.getString("status"));
							player.setPosition(p.getString("position"));
							player.setUniformNumber(p.getString("uniform-number"));
							player.setLineupSlot(p.getString("lineup-slot"));
							player.setDob(p.getString("date-of-birth"));
							player.setHeight(p.getString("length"));
							player.setWeight(p.getString("weight"));
							player.setCaptain(p.getString("captain").equals("false") ? false
									: true);

							players.add(player);
						}
					} catch (Exception e) {
						// not available
					}

					team.setPlayers(players);

					match.setTeamB(team);

					Calendar c1 = Calendar.getInstance();
					// The local start time is parsed as date, a literal T, then hours and minutes,
					// for example eight digits, T, then 1930. It then goes through
					// Util.convertToDeviceTimeZone before being stored.
					c1.setTime(format.parse(object.getJSONObject("start-date-time")
							.getString("local")));
					startCal = Util.convertToDeviceTimeZone(c1);
					
					match.setStartDate(startCal);

					matches.add(match);
				} catch (Exception e) {

				}
			}

			// Earliest start comes first, and because Collections.sort is stable, matches with
			// equal start times keep their feed order.
			if (matches != null) {

				// sort list according to start time
				Collections.sort(matches, new CustomComparator());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);

		System.gc();
	}

	public class CustomComparator implements Comparator<Match> {
		@Override
		public int compare(Match o1, Match o2) {
			// Orders by the calendars' instants, in ascending order, for the sort in
			// parseResponse.
			return o1.getStartDate().compareTo(o2.getStartDate());
		}
	}

	@Override
	public void onClick(View v) {
		
		// button1 is the only view that registers this listener, and it opens or closes the
		// drawer.
		if (v.getId() == R.id.button1)
		{
			drawer.toggle();
		}
		
	}

}
