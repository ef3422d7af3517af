/*
 * Stores and reads the app's configuration through static setter and getter pairs: feed and match
 * URLs, timeouts, server mode, followed leagues, the setup flag and reminder data. Every call
 * reopens its SharedPreferences file and commits at once. refreshAppData takes a server JSON
 * document and passes its values to the setters in a fixed order. Until it runs, the getters
 * return defaults from the skeleton Globals class, Constants or literals. Reminders pair a
 * comma-terminated id list with one file per reminder key, and removeReminder keeps the two in
 * step. initColors separately maps a team name and home/away side to two hex colour strings.
 */
package landator.soccer.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;

import landator.soccer.app.beans.Team;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for app settings, team colours and screen size. Each setting lives in its own
 * private SharedPreferences file, and the file has the same name as the key inside it.
 */
public class Globals
{
	/**
	 * Every method that uses one of these handles assigns it before reading it, so no value
	 * carried between calls is ever read.
	 */
	private static SharedPreferences match_detail;
	private static SharedPreferences feed;
	private static SharedPreferences pref;
	private static SharedPreferences search;
	private static SharedPreferences followed;
	private static SharedPreferences setup;
	private static SharedPreferences standings;
	private static SharedPreferences server;
	private static SharedPreferences timeout;
	private static SharedPreferences service_timeout;
	private static SharedPreferences reminder_ids;
	public static String leaguesJSON = null;
	public static String leaguesNamesJSON = null;


	/**
	 * commit() writes synchronously on the calling thread, so a getMatchDetailURL call that
	 * follows sees the new value.
	 */
	public static void setMatchDetailURL(Context c, String url) 
	{
		match_detail = c.getSharedPreferences("match_detail", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = match_detail.edit();
		prefs_editor.putString("match_detail", url);
		prefs_editor.commit();

	}

	public static String getMatchDetailURL(Context c) 
	{
		match_detail = c.getSharedPreferences("match_detail", Context.MODE_PRIVATE);
		// Until a URL has been committed, the LIVE_MATCH constant of the skeleton Globals class is
		// returned.
		return match_detail.getString("match_detail", content.only.skeleton.util.Globals.LIVE_MATCH);

	}

	public static void setFeedURL(Context c, String url) 
	{
		feed = c.getSharedPreferences("feed", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = feed.edit();
		prefs_editor.putString("feed", url);
		prefs_editor.commit();

	}

	public static String getFeedURL(Context c) 
	{
		feed = c.getSharedPreferences("feed", Context.MODE_PRIVATE);
		// Falls back to the skeleton FIXTURES_URL until refreshAppData or a caller has stored a
		// feed URL.
		return feed.getString("feed", content.only.skeleton.util.Globals.FIXTURES_URL);

	}

	public static void setFeedSearchURL(Context c, String url) 
	{
		search = c.getSharedPreferences("search", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = search.edit();
		prefs_editor.putString("search", url);
		prefs_editor.commit();

	}

	public static String getFeedSearchURL(Context c) 
	{
		search = c.getSharedPreferences("search", Context.MODE_PRIVATE);
		// Falls back to the skeleton SEARCH_MATCH constant when nothing has been stored yet.
		return search.getString("search", content.only.skeleton.util.Globals.SEARCH_MATCH);

	}
	
	public static void setStandingsURL(Context c, String url) 
	{
		standings = c.getSharedPreferences("standings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = standings.edit();
		prefs_editor.putString("standings", url);
		prefs_editor.commit();

	}

	public static String getStandingsURL(Context c) 
	{
		standings = c.getSharedPreferences("standings", Context.MODE_PRIVATE);
		// Falls back to the skeleton STANDINGS constant when nothing has been stored yet.
		return standings.getString("standings", content.only.skeleton.util.Globals.STANDINGS);

	}
	
	public static void setSetupComplete(Context c, boolean complete) 
	{
		setup = c.getSharedPreferences("setup", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = setup.edit();
		prefs_editor.putBoolean("setup", complete);
		prefs_editor.commit();

	}

	public static boolean isSetupComplete(Context c) 
	{
		setup = c.getSharedPreferences("setup", Context.MODE_PRIVATE);
		// A fresh install has no "setup" entry, so this reports false until setSetupComplete(c,
		// true) has been committed.
		return setup.getBoolean("setup", false);
	}
	
	public static void setServerMode(Context c, int mode) 
	{
		server = c.getSharedPreferences("server", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = server.edit();
		prefs_editor.putInt("server", mode);
		prefs_editor.commit();

	}

	public static int getServerMode(Context c) 
	{
		server = c.getSharedPreferences("server", Context.MODE_PRIVATE);
		// With no stored mode, Constants.CF_MODE is returned, so refreshAppData only changes the
		// mode when the JSON carries a non-empty server_mode.
		return server.getInt("server", Constants.CF_MODE);
	}
	
	public static void setFollowedLeagues(Context c, String leagues) 
	{
		followed = c.getSharedPreferences("followed", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = followed.edit();
		prefs_editor.putString("followed", leagues);
		prefs_editor.commit();

	}

	public static String getFollowedLeagues(Context c) 
	{
		followed = c.getSharedPreferences("followed", Context.MODE_PRIVATE);
		// Returns an empty string rather than null when no leagues are followed, so callers can
		// test its length without a null check.
		return followed.getString("followed", "");

	}
	
	public static void setTimeout(Context c, long ms) 
	{
		timeout = c.getSharedPreferences("timeout", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = timeout.edit();
		prefs_editor.putLong("timeout", ms);
		prefs_editor.commit();

	}

	public static long getTimeout(Context c) 
	{
		timeout = c.getSharedPreferences("timeout", Context.MODE_PRIVATE);
		// The default is 99000 ms, that is 99 seconds, until a timeout is stored.
		return timeout.getLong("timeout", 99000);
	}
	
	public static void setServiceTimeout(Context c, long ms) 
	{
		// Both the file and the key are named "timeout1", separate from setTimeout's "timeout", so
		// the two values never overwrite each other.
		service_timeout = c.getSharedPreferences("timeout1", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = service_timeout.edit();
		prefs_editor.putLong("timeout1", ms);
		prefs_editor.commit();

	}

	public static long getServiceTimeout(Context c) 
	{
		service_timeout = c.getSharedPreferences("timeout1", Context.MODE_PRIVATE);
		// The default is 180000 ms, that is 3 minutes.
		return service_timeout.getLong("timeout1", 180000);
	}
	
	/**
	 * The cast to Activity sits outside the try, so a non-Activity Context throws
	 * ClassCastException to the caller instead of falling back.
	 */
	public static int getScreenWidth(Context c)
	{
		Display display = ((Activity) c).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		try {
			// Display.getSize does not exist on older platform levels and throws NoSuchMethodError
			// there, so both catches fall back to getWidth.
			display.getSize(size);
		} 
		catch (NoSuchMethodError e) 
		{
			return display.getWidth(); 
		}
		catch(Exception ex)
		{
			return display.getWidth();
		}
		// Width in pixels as filled in by getSize.
		return size.x;
	}
	
	/**
	 * Changes the given Team in place and returns the same object, or returns null unchanged.
	 * Branches are tested from top to bottom and the first match wins. The name is compared
	 * ignoring case and the side must be "home" or "away" ignoring case. Example: "brazil" with
	 * "AWAY" skips the home branch and gets #0346C2 and #FFFFFF. A null name or side throws
	 * NullPointerException at the first equalsIgnoreCase.
	 */
	public static Team initColors(Team t)
	{
		if(t != null)
		{

			if(t.getName().equalsIgnoreCase("Brazil") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#F8DD01");
				t.setColor2("#0000EF");
			}
			else if(t.getName().equalsIgnoreCase("Brazil") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#0346C2");
				t.setColor2("#FFFFFF");
			}
		
			else if(t.getName().equalsIgnoreCase("Croatia") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#730319");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Croatia") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#0000FF");
				t.setColor2("#0000FF");
			}
			
			else if(t.getName().equalsIgnoreCase("Mexico") && t.getAlignment().equalsIgnoreCase("home"))
			{

				t.setColor1("#00733A");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Mexico") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#CF0602");
				t.setColor2("#000000");
			}
 
			else if(t.getName().equalsIgnoreCase("Cameroon") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#10412A");
				t.setColor2("#991100");

			}
			else if(t.getName().equalsIgnoreCase("Cameroon") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#F6E603");
				t.setColor2("#106342");
			}

			else if(t.getName().equalsIgnoreCase("Spain") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#D60000");
				t.setColor2("#D60000");

			}
			else if(t.getName().equalsIgnoreCase("Spain") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#000000");
				t.setColor2("#000000");
			}

			
			else if(t.getName().equalsIgnoreCase("Netherlands") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FF6600");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Netherlands") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#0032A5");
				t.setColor2("#003366");
			}

			else if(t.getName().equalsIgnoreCase("Chile") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FF0000");
				t.setColor2("#0000F7");

			}
			else if(t.getName().equalsIgnoreCase("Chile") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");
			}

			else if(t.getName().equalsIgnoreCase("Australia") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FFCC00");
				t.setColor2("#336600");

			}
			else if(t.getName().equalsIgnoreCase("Australia") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#003366");
				t.setColor2("#003366");
			}


			else if(t.getName().equalsIgnoreCase("Colombia") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FEEB04");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Colombia") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#FF0000");
				t.setColor2("#003366");
			}

			else if(t.getName().equalsIgnoreCase("Greece") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Greece") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#0000FF");
				t.setColor2("#0000FF");
			}


			else if(t.getName().equalsIgnoreCase("Ivory Coast") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FFAC3A");
				t.setColor2("#FFAC3A");

			}
			else if(t.getName().equalsIgnoreCase("Ivory Coast") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#31AC8F");
				t.setColor2("#31AC8F");
			}
			
			else if(t.getName().equalsIgnoreCase("Japan") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#0000BD");
				t.setColor2("#0000BD");

			}
			else if(t.getName().equalsIgnoreCase("Japan") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#DEFF00");
				t.setColor2("#DEFF00");
			}
			
			else if(t.getName().equalsIgnoreCase("Uruguay") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#99CCFF");
				t.setColor2("#000000");

			}
			else if(t.getName().equalsIgnoreCase("Uruguay") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");
			}
			
			else if(t.getName().equalsIgnoreCase("Costa Rica") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FF0000");
				t.setColor2("#003366");

			}
			else if(t.getName().equalsIgnoreCase("Costa Rica") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");
			}

			
			else if(t.getName().equalsIgnoreCase("England") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("England") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#EF0000");
				t.setColor2("#FFFFFF");
			}

			
			else if(t.getName().equalsIgnoreCase("Italy") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#0000FF");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Italy") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#0000FF");
			}
			
			else if(t.getName().equalsIgnoreCase("Switzerland") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FF0000");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Switzerland") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FF0000");
			}
			
			else if(t.getName().equalsIgnoreCase("Ecuador") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#F5DE00");
				t.setColor2("#0000FF");

			}
			else if(t.getName().equalsIgnoreCase("Ecuador") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#0000E6");
				t.setColor2("#FFFFFF");
			}
			
			else if(t.getName().equalsIgnoreCase("France") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#003366");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("France") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#EFEFEF");
				t.setColor2("#003366");
			}
			
			else if(t.getName().equalsIgnoreCase("Honduras") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Honduras") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#0000FF");
				t.setColor2("#0000FF");
			}
			
			else if(t.getName().equalsIgnoreCase("Argentina") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#B5E4FF");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Argentina") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#0010CE");
				t.setColor2("#0000FF");
			}
			
			else if(t.getName().contains("Bosnia-H") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().contains("Bosnia-H") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#0000FF");
				t.setColor2("#0000FF");
			}
			
			else if(t.getName().equalsIgnoreCase("Iran") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Iran") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#FF0000");
				t.setColor2("#FF0000");
			}
			
			else if(t.getName().equalsIgnoreCase("Nigeria") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#66CC00");
				t.setColor2("#66CC00");

			}
			else if(t.getName().equalsIgnoreCase("Nigeria") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");
			}
			
			else if(t.getName().equalsIgnoreCase("Germany") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Germany") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#AD0101");
				t.setColor2("#000000");
			}
			
			else if(t.getName().equalsIgnoreCase("Portugal") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#990033");
				t.setColor2("#990033");

			}
			else if(t.getName().equalsIgnoreCase("Portugal") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#0000FF");
			}
			
			else if(t.getName().equalsIgnoreCase("Ghana") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Ghana") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#CE1217");
				t.setColor2("#CE1217");
			}
			
			else if(t.getName().equalsIgnoreCase("United States") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("United States") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#0000FF");
				t.setColor2("#FF0000");
			}

			
			else if(t.getName().equalsIgnoreCase("Belgium") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FF0000");
				t.setColor2("#FF0000");

			}
			else if(t.getName().equalsIgnoreCase("Belgium") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#000000");
				t.setColor2("#000000");
			}
			
			else if(t.getName().equalsIgnoreCase("Algeria") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");

			}
			else if(t.getName().equalsIgnoreCase("Algeria") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#33CC33");
				t.setColor2("#33CC33");
			}

			else if(t.getName().equalsIgnoreCase("Russia") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#990000");
				t.setColor2("#990000");

			}
			else if(t.getName().equalsIgnoreCase("Russia") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");
			}
			
			else if(t.getName().equalsIgnoreCase("South Korea") && t.getAlignment().equalsIgnoreCase("home"))
			{
				t.setColor1("#FF0110");
				t.setColor2("#0000FF");

			}
			else if(t.getName().equalsIgnoreCase("South Korea") && t.getAlignment().equalsIgnoreCase("away"))
			{
				t.setColor1("#FFFFFF");
				t.setColor2("#FFFFFF");
			}


			else
			{
				// An unlisted team, or a side that is neither home nor away, gets #aaaaaa for both
				// colours.
				t.setColor1("#aaaaaa");
				t.setColor2("#aaaaaa");
			}
		
		}
	
		return t;
	}
	
	/**
	 * Each step commits on its own, so when an exception stops the method partway, the settings
	 * already written stay saved. A missing key makes getString throw JSONException, and
	 * everything after that point is skipped. For example, a document without "links" still saves
	 * timeout and server_mode but no URLs and no service_timeout. A non-numeric timeout throws
	 * NumberFormatException, which the JSONException catch does not handle, so it reaches the
	 * caller.
	 */
	public static void refreshAppData(Context context, String json)
	{
		JSONObject obj;
		try 
		{
			obj = new JSONObject(json);

			if(obj != null)
			{
				// An empty string leaves the stored timeout unchanged, while an absent key throws
				// and ends the refresh.
				if(obj.getString("timeout") != null && obj.getString("timeout").length() != 0)
				{	
					setTimeout(context, Long.parseLong(obj.getString("timeout")));						
				}
				if(obj.getString("server_mode") != null && obj.getString("server_mode").length() != 0)
				{	
					setServerMode(context, Integer.parseInt(obj.getString("server_mode")));
				}
				// All four links are required. The first one missing throws and skips the
				// remaining links and service_timeout.
				setFeedURL(context, obj.getJSONObject("links").getString("fixtures_url"));
				setMatchDetailURL(context, obj.getJSONObject("links").getString("live_match_url"));
				setFeedSearchURL(context, obj.getJSONObject("links").getString("search_url"));
				setStandingsURL(context, obj.getJSONObject("links").getString("standings_url"));
				// Being read last, service_timeout is stored only when every earlier read has
				// succeeded.
				if(obj.getString("service_timeout") != null && obj.getString("service_timeout").length() != 0)
				{	
					setServiceTimeout(context, Long.parseLong(obj.getString("service_timeout")));
				}
			}
		} 
		catch (JSONException e) 
		{
			// JSON errors are only printed, so the caller cannot tell whether the refresh
			// succeeded or stopped partway.
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the whole list. removeReminder expects each id in it to end with a comma, as in
	 * "a,b,".
	 */
	public static void saveReminderIds(Context c, String ids) 
	{
		reminder_ids = c.getSharedPreferences("reminder_ids", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = reminder_ids.edit();
		prefs_editor.putString("reminder_ids", ids);
		prefs_editor.commit();

	}

	public static String getReminderIds(Context c) 
	{
		reminder_ids = c.getSharedPreferences("reminder_ids", Context.MODE_PRIVATE);
		return reminder_ids.getString("reminder_ids", "");
	}
	
	/**
	 * The reminder key names both the file and the entry, so each reminder has its own file, which
	 * removeReminder later clears.
	 */
	public static void saveReminder(Context c, String key , String data) 
	{
		pref = c.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = pref.edit();
		prefs_editor.putString(key, data);
		prefs_editor.commit();

	}

	/**
	 * Returns an empty string for an unknown or removed key.
	 */
	public static String getReminder(Context c, String key) 
	{
		pref = c.getSharedPreferences(key, Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}
	
	/**
	 * Clears the reminder's file, then drops each whole "key," from the id list. For example,
	 * "a,b," becomes "b," when key is "a", and "ba," is kept.
	 */
	public static void removeReminder(Context context, String key)
	{
		Log.e("remove pref", key);
		// clear().commit() removes every entry in this reminder's file, so getReminder(context,
		// key) then returns "".
		SharedPreferences settings = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		settings.edit().clear().commit();
		String new_ids = Globals.getReminderIds(context);
		Log.e("before pref", new_ids);
		// The lookbehind (?<![^,]) requires the key to sit at the start of the string or right
		// after a comma, and Pattern.quote makes regex characters in the key literal. Example with
		// key "a": "a,ba,a," becomes "ba,", because the "a," inside "ba," follows 'b'.
		new_ids = new_ids.replaceAll("(?<![^,])" + Pattern.quote(key) + ",", "");
		Log.e("after pref", new_ids);

		// The list is written back even when nothing was removed.
		Globals.saveReminderIds(context, new_ids);

	}

}
