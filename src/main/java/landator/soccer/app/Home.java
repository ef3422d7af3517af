/*
 * Shows football matches for yesterday through five days ahead in seven swipeable tabs. It fetches
 * a JSON feed for the followed leagues and parses it into the static match list. Matches not in a
 * followed league are dropped and the rest are sorted by league name before each tab's fragment
 * gets its day's share. It also compares a server version number with the installed one and, if
 * the user agrees, downloads a package, checks its package name and hands it to the installer.
 * getCurrentWeek must run before the pages, the adapter or the fetch task are built, since all of
 * them read week and CONTENT.
 */
package landator.soccer.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import landator.soccer.app.beans.League;
import landator.soccer.app.beans.Match;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends FragmentActivity implements OnClickListener {

	/**
	 * Shared by the static filters and by parseResponse; parseResponse clears and refills it on a
	 * background thread.
	 */
	private static ArrayList<Match> matches = new ArrayList<Match>();
	private ViewPager pager;
	private TitlePageIndicator tabs;
	private static MyPagerAdapter adapter;
	/**
	 * The same list object is handed to each MyPagerAdapter, so clearing and refilling it changes
	 * what the adapter returns.
	 */
	static ArrayList<Fragment> views = new ArrayList<Fragment>();
	/**
	 * Kept unexecuted for refresh(); onPostExecute replaces it after every run, because an
	 * AsyncTask can be executed only once.
	 */
	private static GetMatchesTask matchesTask;
	/**
	 * Set in onCreate and read by the static setFollowed and by the tasks and dialogs, so those
	 * run only after onCreate.
	 */
	public static Context context;
	private static CustomComparator comparator;
	static SlidingMenu drawer;
	private AnimationDrawable anim;
	private ImageView img;
	private View trans;

	/**
	 * Seven calendars: index 0 is yesterday, 1 today, 2 tomorrow and 3 to 6 are two to five days
	 * ahead.
	 */
	private static ArrayList<Calendar> week;
	private String[] CONTENT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);

		context = this;

		matchesTask = new GetMatchesTask();

		img = (ImageView) findViewById(R.id.imageView1);
		// The ImageView's background must be an AnimationDrawable or this cast throws;
		// GetMatchesTask starts and stops it.
		anim = (AnimationDrawable) img.getBackground();
		trans = findViewById(R.id.trans);

		comparator = new CustomComparator();

		Button btn = (Button) findViewById(R.id.button1);
		btn.setOnClickListener(this);

		tabs = (TitlePageIndicator) findViewById(R.id.indicator);
		tabs.setTextColor(getResources().getColor(R.color.light_grey));
		tabs.setTextSize(18);
		tabs.setFooterIndicatorStyle(IndicatorStyle.None);
		tabs.setHorizontalFadingEdgeEnabled(true);
		tabs.setFooterLineHeight(0);
		tabs.setSelectedColor(getResources().getColor(R.color.light_blue));
		tabs.setBackgroundColor(getResources().getColor(R.color.black));

		pager = (ViewPager) findViewById(R.id.pager);

		// Fills week and CONTENT; both the getMatches calls below and MyPagerAdapter's count
		// depend on it.
		getCurrentWeek();
		views.clear();

		// Pages are built from whatever matches holds now, which is empty on first launch and is
		// filled in when GetMatchesTask finishes.
		views.add(YesterdayPage.newInstance(getYesterdayMatches()));
		views.add(TodayPage.newInstance(getTodayMatches()));
		views.add(TomorrowPage.newInstance(getTomorrowMatches()));
		// week.get(3) is two days ahead, so the fourth tab holds matches for today plus two and is
		// titled with that date.
		views.add(LaterPage.newInstance(getMatches(week.get(3)), week.get(3)));
		views.add(FourthDay.newInstance(getMatches(week.get(4)), week.get(4)));
		views.add(FifthDay.newInstance(getMatches(week.get(5)), week.get(5)));
		views.add(SixthDay.newInstance(getMatches(week.get(6)), week.get(6)));

		adapter = new MyPagerAdapter(getSupportFragmentManager(), views);
		pager.setAdapter(adapter);

		tabs.setViewPager(pager);

		drawer = new SlidingMenu(this);

		// With no touch mode above, swiping does not open either menu; button1 in onClick is the
		// way in.
		drawer.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		drawer.setFadeDegree(0.35f);
		drawer.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		drawer.setMenu(R.layout.frame);
		// Menu width is three quarters of the screen in integer steps: for a 1080 pixel screen,
		// 270 plus 540 gives 810.
		int wid = Globals.getScreenWidth(this) / 4;
		wid = wid + Globals.getScreenWidth(this) / 2;
		drawer.setBehindWidth(wid);
		// LEFT_RIGHT makes the leagues menu the primary menu and the reminders menu the secondary
		// one.
		drawer.setMode(SlidingMenu.LEFT_RIGHT);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_filter, new LeaguesMenu(drawer))
				.commit();

		drawer.setOnOpenListener(new OnOpenListener() {

			@Override
			public void onOpen() {

				// Each opening swaps in a new LeaguesMenu, so the list is rebuilt every time the
				// drawer opens.
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.menu_frame_filter, new LeaguesMenu(drawer))
						.commit();
			}
		});
		drawer.setSecondaryMenu(R.layout.frame1);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_filter1, new RemindersMenu(null))
				.commit();

		if (content.only.skeleton.util.Globals.isNetworkAvailable(context)) {
			new CheckVersionTask().execute();
		}

		// A second, separate task is run here, so matchesTask stays unexecuted and refresh() can
		// still use it.
		if (content.only.skeleton.util.Globals.isNetworkAvailable(context)) {
			new GetMatchesTask().execute();
		}

	}

	// Builds yesterday plus the next six days, with their tab titles
	private void getCurrentWeek() {
		SimpleDateFormat format = new SimpleDateFormat("MMM dd");

		week = new ArrayList<Calendar>();
		CONTENT = new String[7];
		// i runs from -1 to 5, so CONTENT[i + 1] fills indices 0 to 6 in the same order as week.
		for (int i = -1; i < 6; i++) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_YEAR, i);
			week.add(cal);
			// The formatted date stays as the title only for i from 2 to 5; the three branches
			// below overwrite the first three titles.
			CONTENT[i + 1] = format.format(cal.getTime());
			if (i == -1) {
				CONTENT[(i + 1)] = "Yesterday";
			} else if (i == 0) {
				CONTENT[(i + 1)] = "Today";
			} else if (i == 1) {
				CONTENT[(i + 1)] = "Tomorrow";
			}
		}
	}

	/**
	 * Joins every line of the response without line breaks and returns it only if it parses as an
	 * int. For example a body of 12 gives "12", while 1.2 or a network failure gives "".
	 */
	public String checkVersion() {
		StringBuilder text = new StringBuilder();
		try {
			URL url = new URL(content.only.skeleton.util.Globals.CHECK_VERSION_URL);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					url.openStream()));
			String str;
			while ((str = in.readLine()) != null) {
				text.append(str);
			}
			in.close();
			// A text that is no whole number counts as no answer.
			Integer.parseInt(text.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return text.toString();
	}

	/**
	 * Runs on UpdateTask's background thread. It streams the response body into the update file in
	 * 3000 byte chunks and returns 0 only when the saved file parses as a package with this app's
	 * package name; otherwise, or on any exception, it returns -1.
	 */
	int update() {

		try {
			// 12000 ms is used both for connecting and for each socket read.
			int timeout = 12000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
			HttpConnectionParams.setSoTimeout(httpParameters, timeout);
			httpParameters.setParameter(CoreProtocolPNames.USER_AGENT,
					"Android");
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet httpGet = new HttpGet(content.only.skeleton.util.Globals.APK_URL
					+ content.only.skeleton.util.Globals.getCountry(context));

			HttpResponse response = client.execute(httpGet);

			File outputFile = getUpdateFile();
			FileOutputStream fos = new FileOutputStream(outputFile);

			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			byte[] buffer = new byte[3000];
			int bufferLength = 0;

			while ((bufferLength = is.read(buffer)) != -1) {

				fos.write(buffer, 0, bufferLength);

			}
			fos.close();
			is.close();

			// The file is made readable by all users, not only its owner, so the installer opened
			// in UpdateTask can read it from internal storage.
			outputFile.setReadable(true, false);
			PackageInfo info = getPackageManager().getPackageArchiveInfo(
					outputFile.getAbsolutePath(), 0);
			// A file that is not a package archive, or belongs to another package, is deleted so
			// it is never offered for install.
			if (info == null || !getPackageName().equals(info.packageName)) {
				outputFile.delete();
				return -1;
			}
			return 0;

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

	}

	private File getUpdateFile() {
		return new File(getFilesDir(), "LiveGoals.apk");
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		AlertDialog.Builder editalert;
		switch (id) {
		case 0:

			editalert = new AlertDialog.Builder(this);

			String DIALOG_ALIAS = "dialog3";
			String title = "Update Application";
			String message = "An updated version of this App is available. Please update your application.";
			String positiveAnswer = "Update";
			String negativeAnswer = "Cancel";

			try {
				content.only.skeleton.util.Dialog dialogObj = content.only.skeleton.util.Globals
						.getDialogData(context, DIALOG_ALIAS);
				if (dialogObj.getTitle().length() != 0) {
					title = dialogObj.getTitle();
				}
				if (dialogObj.getMessage().length() != 0) {
					message = dialogObj.getMessage();
				}
				if (dialogObj.getPositiveAnswer().length() != 0) {
					positiveAnswer = dialogObj.getPositiveAnswer();
				}
				if (dialogObj.getNegativeAnswer().length() != 0) {
					negativeAnswer = dialogObj.getNegativeAnswer();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			editalert.setTitle(title);
			editalert.setMessage(message);
			editalert.setPositiveButton(positiveAnswer,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							new UpdateTask().execute();
						}
					});
			editalert.setNegativeButton(negativeAnswer,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Removing rather than dismissing makes the next showDialog(0) build
							// the dialog again.
							removeDialog(id);
						}
					});
			dialog = editalert.create();

			break;
		default:
			break;
		}
		return dialog;
	}

	private class UpdateTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays -1 unless update() returns 0, so a failed download ends with no install step.
		 */
		private int what = -1;
		public ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			String loading = "Loading...";

			// Falls back to the built-in text if the stored dialog1 data cannot be read.
			try {
				loading = content.only.skeleton.util.Globals.getDialogData(
						context, "dialog1").getMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}

			progressDialog = ProgressDialog.show(context, "", loading);

		}

		@Override
		protected Void doInBackground(Void... params) {
			what = update();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Dismissing only while the activity is not finishing avoids touching a dialog whose
			// window is going away.
			if (!isFinishing()) {
				progressDialog.dismiss();
			}
			if (what == 0) {

				// The activity is finished before the installer is started with the downloaded
				// file.
				finish();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(getUpdateFile()),
						"application/vnd.android.package-archive");
				startActivity(intent);
			}
		}
	}

	private class CheckVersionTask extends AsyncTask<Void, Void, Void> {

		private String text = "";

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			text = checkVersion();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The empty string from checkVersion means no answer, so the dialog shows only for a
			// valid number above the installed version: installed 5 and server 6 shows it, server
			// 5 does not.
			if ((text != null)
					&& (text.length() != 0)
					&& content.only.skeleton.util.Globals
							.getVersion(getApplicationContext()) < Integer
							.parseInt(text)) {
				showDialog(0);
			}
		}
	}

	/**
	 * Runs the stored task; if it is already running, execute throws, and the exception is caught
	 * and logged.
	 */
	public static void refresh() {
		try {
			matchesTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class GetMatchesTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			trans.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			anim.start();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The query covers week[0] to week[6] as yyyyMMdd dates joined by ~, after the
			// followed leagues list.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			String date1 = format.format(week.get(0).getTime());
			String date2 = format.format(week.get(week.size() - 1).getTime());
			Globals.leaguesJSON = ServerCommunication
					.fetchData(Globals.getFeedSearchURL(Home.this)
							+ Globals.getFollowedLeagues(Home.this)
							+ ",start-date-time.utc:" + date1 + "~" + date2);
			Log.e("leaguesJSON",
					Globals.getFeedSearchURL(Home.this)
							+ Globals.getFollowedLeagues(Home.this)
							+ ",start-date-time.utc:" + date1 + "~" + date2);
			if ((Globals.leaguesJSON != null)
					&& (Globals.leaguesJSON.length() != 0)) {
				// Parsing happens here, off the UI thread, so onPostExecute only rebuilds pages
				// from the finished list.
				parseResponse(Globals.leaguesJSON);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// On an empty or failed response the old pages stay; the overlay is hidden and the
			// task replaced either way.
			if ((Globals.leaguesJSON != null)
					&& (Globals.leaguesJSON.length() != 0)) {
				views.clear();

				views.add(YesterdayPage.newInstance(getYesterdayMatches()));
				views.add(TodayPage.newInstance(getTodayMatches()));
				views.add(TomorrowPage.newInstance(getTomorrowMatches()));
				views.add(LaterPage.newInstance(getMatches(week.get(3)),
						week.get(3)));
				views.add(FourthDay.newInstance(getMatches(week.get(4)),
						week.get(4)));
				views.add(FifthDay.newInstance(getMatches(week.get(5)),
						week.get(5)));
				views.add(SixthDay.newInstance(getMatches(week.get(6)),
						week.get(6)));
				adapter = new MyPagerAdapter(getSupportFragmentManager(), views);
				pager.setAdapter(adapter);

				tabs.setViewPager(pager);
			}

			trans.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
			anim.stop();
			matchesTask = new GetMatchesTask();

		}

	}

	/**
	 * Compares against the current time, not week.get(1), so a page built before midnight and
	 * refreshed after it will show the new day's matches.
	 */
	public static ArrayList<Match> getTodayMatches() {
		ArrayList<Match> data = new ArrayList<Match>();
		Calendar now = Calendar.getInstance();
		for (int i = 0; i < matches.size(); i++) {
			if (matches.get(i).getStartDate().get(Calendar.YEAR) == now
					.get(Calendar.YEAR)
					&& matches.get(i).getStartDate()
							.get(Calendar.DAY_OF_YEAR) == now
							.get(Calendar.DAY_OF_YEAR)) {
				data.add(matches.get(i));
			}
		}
		Log.e("data", data.size() + ";");
		return data;
	}

	/**
	 * Keeps matches in the same year whose day of year equals yesterday's; the subtraction equals
	 * zero only for that day.
	 */
	public static ArrayList<Match> getYesterdayMatches() {
		ArrayList<Match> data = new ArrayList<Match>();
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DAY_OF_YEAR, -1);
		for (int i = 0; i < matches.size(); i++) {
			if (matches.get(i).getStartDate().get(Calendar.YEAR) == now
					.get(Calendar.YEAR)
					&& (now.get(Calendar.DAY_OF_YEAR) - matches.get(i)
							.getStartDate().get(Calendar.DAY_OF_YEAR) == 0)) {
				data.add(matches.get(i));
			}
		}

		return data;
	}

	public static ArrayList<Match> getTomorrowMatches() {
		ArrayList<Match> data = new ArrayList<Match>();
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DAY_OF_YEAR, 1);
		for (int i = 0; i < matches.size(); i++) {
			if (matches.get(i).getStartDate().get(Calendar.YEAR) == now
					.get(Calendar.YEAR)
					&& (now.get(Calendar.DAY_OF_YEAR) - matches.get(i)
							.getStartDate().get(Calendar.DAY_OF_YEAR) == 0)) {
				data.add(matches.get(i));
			}
		}
		return data;
	}

	/**
	 * Matches on the same year and day of year as cal, ignoring its time of day.
	 */
	public static ArrayList<Match> getMatches(Calendar cal) {
		ArrayList<Match> data = new ArrayList<Match>();

		for (int i = 0; i < matches.size(); i++) {
			Log.e("date********", matches.get(i).getStartDate()
					.get(Calendar.YEAR)
					+ ";;" + cal.get(Calendar.DATE) + ";;" + cal.get(Calendar.DATE));
			if (matches.get(i).getStartDate().get(Calendar.YEAR) == cal
					.get(Calendar.YEAR)
					&& matches.get(i).getStartDate()
							.get(Calendar.DAY_OF_YEAR) == cal
							.get(Calendar.DAY_OF_YEAR)) {
				data.add(matches.get(i));
			}
		}

		return data;
	}

	/**
	 * Keeps matches after tomorrow: a later year, or the same year with a day of year past
	 * tomorrow's. If tomorrow is day 160, a match on day 161 gives 160 minus 161, which is below
	 * zero, so it is kept.
	 */
	public static ArrayList<Match> getFutureMatches() {
		ArrayList<Match> data = new ArrayList<Match>();
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DAY_OF_YEAR, 1);
		for (int i = 0; i < matches.size(); i++) {
			if (matches.get(i).getStartDate().get(Calendar.YEAR) > now
					.get(Calendar.YEAR)
					|| matches.get(i).getStartDate().get(Calendar.YEAR) == now
					.get(Calendar.YEAR)
					&& (now.get(Calendar.DAY_OF_YEAR) - matches.get(i)
							.getStartDate().get(Calendar.DAY_OF_YEAR) < 0)) {
				data.add(matches.get(i));
			}
		}
		return data;
	}

	/**
	 * Clears matches first, so a response that is not valid JSON or lacks items leaves the list
	 * empty. Each item has its own try, so one bad item is skipped and the rest are still added.
	 */
	public static void parseResponse(String res) {

		matches.clear();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmm");
			JSONObject obj = new JSONObject(res);

			JSONArray arr = obj.getJSONArray("items");

			for (int i = 0; i < arr.length(); i++) {
				try {
					Match match = new Match();

					JSONObject item = (JSONObject) arr.get(i);
					JSONObject object = item.getJSONObject("content");

					match.setId(object.getString("uid"));

					League league = new League(object.getJSONObject(
							"competition").getString("name"));
					// A competition whose district is WK 2014 gets a readable league name; its id
					// still comes from code.
					if (object.getJSONObject("competition")
							.getString("district").equalsIgnoreCase("WK 2014")) {
						league.setName("World Cup 2014");
					}
					league.setId(object.getJSONObject("competition").getString(
							"code"));
					match.setLeague(league);

					match.setSiteName(object.getJSONObject("site").getString(
							"name"));
					match.setCity(object.getJSONObject("site").getString("city"));
					match.setCountry(object.getJSONObject("site").getString(
							"country"));

					// Only the first two entries of the team array are read, as teams A and B,
					// each with an empty player list.
					JSONObject t1 = (JSONObject) object.getJSONArray("team")
							.get(0);
					JSONObject t2 = (JSONObject) object.getJSONArray("team")
							.get(1);

					Team team = new Team();
					ArrayList<Player> players = new ArrayList<Player>();

					team.setName(t1.getString("name"));
					team.setId(t1.getString("id"));
					team.setCountry(t1.getString("country"));
					team.setAlignment(t1.getString("alignment"));
					team.setPlayers(players);
					match.setTeamA(team);

					Team team1 = new Team();
					ArrayList<Player> players1 = new ArrayList<Player>();

					team1.setName(t2.getString("name"));
					team1.setId(t2.getString("id"));
					team1.setCountry(t2.getString("country"));
					team1.setAlignment(t2.getString("alignment"));
					team1.setPlayers(players1);
					match.setTeamB(team1);

					Calendar cal = Calendar.getInstance();
					// The start time is read from the local field in yyyyMMdd'T'HHmm form, then
					// passed through Util.convertToDeviceTimeZone before it is stored.
					cal.setTime(format.parse(object.getJSONObject(
							"start-date-time").getString("local")));
					cal = Util.convertToDeviceTimeZone(cal);
					match.setStartDate(cal);
					matches.add(match);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			setFollowed();
			if (matches != null) {
				// Collections.sort is stable, so matches of one league keep their feed order while
				// leagues are grouped by name.
				Collections.sort(matches, comparator);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Drops matches whose league is not followed, if any are followed
	private static void setFollowed() {
		// Unfollowed matches are gathered first and removed after the loop, so removal does not
		// shift indices during the scan.
		ArrayList<Match> unfollowed = new ArrayList<Match>();
		if (Globals.getFollowedLeagues(context).length() != 0) {
			for (int i = 0; i < matches.size(); i++) {
				// Prefixing ~ and searching for ~id followed by a dot matches an id only at the
				// start of an entry. With ABC.1~XYZ.2, id ABC is found, but id BC is not, since
				// ~BC. never occurs.
				if (!(("~" + Globals.getFollowedLeagues(context))
						.contains("~" + matches.get(i).getLeague().getId() + "."))) {
					Log.e("matches", matches.get(i).getLeague().getId());
					unfollowed.add(matches.get(i));

				}
			}
		}
		matches.removeAll(unfollowed);
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Fixed at 7 from CONTENT when the adapter is built, so getCurrentWeek must have run
		 * first.
		 */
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
			// The modulo keeps the title index inside CONTENT even if setCount raises the count
			// above its length.
			return CONTENT[position % CONTENT.length];
		}

		/**
		 * Accepts only counts from 1 to 10; any other value is ignored without notifying the
		 * pager.
		 */
		public void setCount(int count) {
			if (count > 0 && count <= 10) {
				mCount = count;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Orders matches by league name with String.compareTo, which is case-sensitive and
	 * lexicographic.
	 */
	public class CustomComparator implements Comparator<Match> {
		@Override
		public int compare(Match o1, Match o2) {
			return o1.getLeague().getName()
					.compareTo(o2.getLeague().getName());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the analytics session matches the activity's
		// visible lifetime.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:

			// Opens or closes the primary menu; it is the only way to open it, since touch mode
			// above is set to none.
			drawer.toggle();

			break;

		default:
			break;
		}
	}

}
