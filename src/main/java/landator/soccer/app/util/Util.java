package landator.soccer.app.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import landator.soccer.app.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Static helpers: network state, feed times, day labels, screen changes, alarms and notifications.
 */
public class Util
{
	/**
	 * The feed gives its times as wall clock in this one zone.
	 */
	private static final String FEED_TIME_ZONE = "Europe/Amsterdam";

	public static boolean isNetworkAvailable(Context c)
	{
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Reads the calendar's wall-clock fields as a time in the feed's zone and returns the same
	 * instant as a Calendar in the device's zone.
	 */
	public static Calendar convertToDeviceTimeZone(Calendar cal)
	{
		Calendar feed = Calendar.getInstance(TimeZone.getTimeZone(FEED_TIME_ZONE));
		feed.clear();
		feed.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		feed.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));
		Calendar device = Calendar.getInstance();
		device.setTimeInMillis(feed.getTimeInMillis());
		return device;
	}

	/**
	 * Callers pass player names (possibly "") and match periods; "" is returned as it is.
	 */
	public static String capitalizeFirstLetter(String s)
	{
		if (s.length() == 0)
			return s;
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	public static boolean isToday(Calendar cal)
	{
		return isDayFromNow(cal, 0);
	}

	public static boolean isTomorrow(Calendar cal)
	{
		return isDayFromNow(cal, 1);
	}

	public static boolean isYesterday(Calendar cal)
	{
		return isDayFromNow(cal, -1);
	}

	/**
	 * True when cal falls on the day that is days away from today, both seen in the device zone.
	 */
	private static boolean isDayFromNow(Calendar cal, int days)
	{
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, days);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(cal.getTimeInMillis());
		return c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
				&& c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
	}

	public static void startNewMainActivity(Activity activity, Class<?> cls)
	{
		Intent intent = new Intent(activity, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
	}

	/**
	 * At the calendar's time NotificationService posts text. Time and text together name the
	 * alarm, so one match can have several.
	 */
	public static void setAlarm(Calendar cal, String text, Context c)
	{
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent(cal, text, c));
	}

	/**
	 * Cancels the alarm set with the same time and text.
	 */
	public static void removeAlarm(Calendar cal, String text, Context c)
	{
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pIntent = alarmIntent(cal, text, c);
		am.cancel(pIntent);
		pIntent.cancel();
	}

	private static PendingIntent alarmIntent(Calendar cal, String text, Context c)
	{
		Intent intent = new Intent(c, NotificationService.class);
		intent.putExtra("text", text);
		// NotificationService rebuilds the time from "key" to remove this alarm.
		intent.putExtra("key", cal.getTimeInMillis());
		return PendingIntent.getService(c, (cal.getTimeInMillis() + text).hashCode(), intent, 0);
	}

	/**
	 * Posts text now through NotificationService.
	 */
	public static void showNotification(Context c, String text)
	{
		Intent intent = new Intent(c, NotificationService.class);
		intent.putExtra("text", text);
		intent.putExtra("key", System.currentTimeMillis());
		c.startService(intent);
	}
}
