package content.only.skeleton.util;

import android.content.Context;
import android.content.SharedPreferences;

import landator.soccer.app.util.ServerCommunication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the app metadata and the assets zip when the server has a newer version of them. The
 * server answers each version as a plain number; the last fetched one is stored.
 */
public class WebWeb {
	private static SharedPreferences versions;

	public static boolean isNewMetaDataAvailable(Context c) {
		return isNewer(c, Globals.METADATA_VERSION_URL, "metadata_version");
	}

	/**
	 * Stores the metadata JSON, then its version.
	 */
	public static void fetchAppMetaData(Context c) {
		Integer version = serverVersion(Globals.METADATA_VERSION_URL);
		String json = ServerCommunication.fetchData(Globals.METADATA_URL);
		if (json != null) {
			Globals.setMetaData(c, json);
			if (version != null)
				saveVersion(c, "metadata_version", version);
		}
	}

	public static boolean isNewAssetsAvailable(Context c) {
		return isNewer(c, Globals.ASSETS_VERSION_URL, "assets_version");
	}

	/**
	 * Downloads the zip to Globals.ZIP_NAME in the files dir, then stores its version.
	 */
	public static void downloadZip(Context c) {
		Integer version = serverVersion(Globals.ASSETS_VERSION_URL);
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(Globals.ASSETS_URL).openConnection();
			int code = con.getResponseCode();
			if (code < 200 || code > 299)
				return;
			InputStream in = con.getInputStream();
			FileOutputStream out = new FileOutputStream(new File(c.getFilesDir(), Globals.ZIP_NAME));
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			out.close();
			in.close();
			if (version != null)
				saveVersion(c, "assets_version", version);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	/**
	 * True when the server answers a number and none is stored yet or it is greater.
	 */
	private static boolean isNewer(Context c, String url, String key) {
		Integer version = serverVersion(url);
		if (version == null)
			return false;
		versions = c.getSharedPreferences(key, Context.MODE_PRIVATE);
		return !versions.contains(key) || version > versions.getInt(key, 0);
	}

	/**
	 * The number the server answers at url, or null.
	 */
	private static Integer serverVersion(String url) {
		String text = ServerCommunication.fetchData(url);
		if (text == null)
			return null;
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static void saveVersion(Context c, String key, int version) {
		versions = c.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefs_editor = versions.edit();
		prefs_editor.putInt(key, version);
		prefs_editor.commit();
	}
}
