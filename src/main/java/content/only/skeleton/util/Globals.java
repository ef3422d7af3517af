package content.only.skeleton.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

import landator.soccer.app.RemindersService;
import landator.soccer.app.Splash;
import landator.soccer.app.util.Util;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server addresses and static helpers of the launcher shell. Like the app's Globals, each setting
 * lives in its own private SharedPreferences file named after its key.
 */
public class Globals {
	/**
	 * The stand-in server; the URLs below are built from it and are not final, so a test can point
	 * them elsewhere.
	 */
	public static String BASE_URL = "http://127.0.0.1:8089/";
	public static String FIXTURES_URL = BASE_URL + "feed/fixtures";
	public static String SEARCH_MATCH = BASE_URL + "feed/search/";
	public static String LIVE_MATCH = BASE_URL + "feed/match/";
	public static String STANDINGS = BASE_URL + "feed/standings/";
	public static String CHECK_VERSION_URL = BASE_URL + "app/version";
	public static String APK_URL = BASE_URL + "app/apk/";
	public static String METADATA_URL = BASE_URL + "app/metadata";
	public static String METADATA_VERSION_URL = BASE_URL + "app/metadata/version";
	public static String ASSETS_URL = BASE_URL + "app/assets.zip";
	public static String ASSETS_VERSION_URL = BASE_URL + "app/assets/version";

	/**
	 * The screen the launcher shell opens when it is done.
	 */
	public static Class<?> LAUNCHER_CLASS = Splash.class;

	/**
	 * Name of the assets zip in the files dir; WebWeb writes it.
	 */
	public static final String ZIP_NAME = "assets.zip";

	private static SharedPreferences country;
	private static SharedPreferences lang;
	private static SharedPreferences metadata;
	private static PowerManager.WakeLock wakeLock;

	public static boolean isNetworkAvailable(Context c) {
		return Util.isNetworkAvailable(c);
	}

	/**
	 * Stores the lower-case country code of the device locale, e.g. "es".
	 */
	public static void setUserCountry(Context c) {
		country = c.getSharedPreferences("country", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = country.edit();
		prefs_editor.putString("country", Locale.getDefault().getCountry().toLowerCase(Locale.US));
		prefs_editor.commit();
	}

	public static String getCountry(Context c) {
		country = c.getSharedPreferences("country", Context.MODE_PRIVATE);
		// Until setUserCountry has run, the code is taken from the device locale.
		return country.getString("country", Locale.getDefault().getCountry().toLowerCase(Locale.US));
	}

	/**
	 * versionCode of the installed app, 0 if it cannot be read.
	 */
	public static int getVersion(Context c) {
		try {
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static void setMetaData(Context c, String json) {
		metadata = c.getSharedPreferences("metadata", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = metadata.edit();
		prefs_editor.putString("metadata", json);
		prefs_editor.commit();
	}

	/**
	 * The stored metadata JSON, "" when none was fetched yet.
	 */
	public static String getMetaData(Context c) {
		metadata = c.getSharedPreferences("metadata", Context.MODE_PRIVATE);
		return metadata.getString("metadata", "");
	}

	/**
	 * Reads dialogs.alias.{title,message,positive,negative} from the metadata. Anything missing
	 * comes back as "".
	 */
	public static Dialog getDialogData(Context c, String alias) {
		try {
			JSONObject obj = new JSONObject(getMetaData(c)).getJSONObject("dialogs").getJSONObject(alias);
			return new Dialog(obj.optString("title"), obj.optString("message"),
					obj.optString("positive"), obj.optString("negative"));
		} catch (JSONException e) {
			return new Dialog("", "", "", "");
		}
	}

	public static void setLang(Context c, String value) {
		lang = c.getSharedPreferences("lang", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = lang.edit();
		prefs_editor.putString("lang", value);
		prefs_editor.commit();
	}

	/**
	 * "na" until a language is set.
	 */
	public static String getLang(Context c) {
		lang = c.getSharedPreferences("lang", Context.MODE_PRIVATE);
		return lang.getString("lang", "na");
	}

	/**
	 * Keeps the CPU on until releaseWakeLock.
	 */
	public static void keepTheLightsOn(Context c) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) c.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "skeleton:splash");
		}
		wakeLock.acquire();
	}

	public static void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}

	public static void startBackgroundService(Context c) {
		c.startService(new Intent(c, RemindersService.class));
	}

	public static boolean isZipExists(Context c) {
		return new File(c.getFilesDir(), ZIP_NAME).exists();
	}
}
