/*
 * Tests match reminders: the drawer opened from a day-page alarm button, the alarm's notification,
 * and the background reminder service. Options 1 and 2 are stored under the match uid joined with
 * its kick-off stamp, and they schedule AlarmManager alarms that start NotificationService with a
 * text. Options 3 to 6 are stored under the bare uid as comma-ended entries, add the uid to the id
 * list and start RemindersService. The service tests seed stored options and ids, start the
 * service with a very long poll period and read the texts of the services it starts. Helpers read
 * scheduled alarms, the drawer's six boxes and the server's search requests.
 */
package landator.soccer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import landator.soccer.app.sidemenu.RemindersMenu;
import landator.soccer.app.util.Globals;
import landator.soccer.app.util.NotificationService;
import landator.soccer.app.util.Util;

/** The reminders menu, the alarm notification and the live reminder service. */
public class RemindersTest extends ServerTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Team names as the alarm texts for m103 spell them.
	 */
	private static final String TEAMS = "Spain and Netherlands";

	/** Alarm button on a day-page row, the six options, "all", stored ticks on reopening. */
	@Test
	public void remindersMenuStoresOptionsSetsAlarmsAndStartsService() throws Exception {
		Home home = launch(new Intent(app, Home.class));
		View alarm = alarmButton(home, "Spain");
		alarm.performClick();
		// The drawer counts as open once it is shown and its first box exists.
		waitUntil(() -> home.findViewById(R.id.menu_frame_filter1).isShown() && box(home, R.id.cb1) != null);
		// options 1 and 2 are kept per match and kick-off time
		String start = new SimpleDateFormat("ddMMyyyyHHmmss").format(RemindersMenu.match.getStartDate().getTime());
		String key = "m103" + start;
		// Both alarms must trigger at kick-off itself, which alarmTexts checks.
		long at = RemindersMenu.match.getStartDate().getTimeInMillis();

		box(home, R.id.cb1).performClick();
		// The stored value lists ticked options in tick order: '1', then '12', then '2' once
		// option 1 is unticked.
		assertEquals("1", Globals.getReminder(home, key));
		// Option 1's alarm text names the match day; option 2's says the match has started.
		assertEquals("[Today is a match between " + TEAMS + ".]", alarmTexts(at).toString());
		box(home, R.id.cb2).performClick();
		assertEquals("12", Globals.getReminder(home, key));
		assertEquals(2, alarmTexts(at).size());
		box(home, R.id.cb1).performClick();
		assertEquals("2", Globals.getReminder(home, key));
		assertEquals("[Match between " + TEAMS + " has started.]", alarmTexts(at).toString());

		box(home, R.id.cb3).performClick();
		// Option 3 stores '3987', the stamp and a comma under the bare uid, and the uid enters the
		// id list.
		assertEquals("3987" + start + ",", Globals.getReminder(home, "m103"));
		assertEquals("m103,", Globals.getReminderIds(home));
		// Ticking option 3 starts RemindersService.
		assertEquals(RemindersService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Reopening builds new boxes, so the wait is for a different cb1 object, not a changed
		// tick.
		CheckBox old = box(home, R.id.cb1);
		alarm.performClick();
		waitUntil(() -> box(home, R.id.cb1) != old);
		// Ticks 2 and 3 come back from storage on reopening.
		assertEquals("[false, true, true, false, false, false]", ticks(home).toString());

		// button1 of the reminders drawer ticks all six boxes when some are unticked.
		home.findViewById(R.id.menu_frame_filter1).findViewById(R.id.button1).performClick();
		assertEquals("[true, true, true, true, true, true]", ticks(home).toString());
		// Options 1 and 2 are both kept, in either order.
		assertTrue(Globals.getReminder(home, key).matches("[12]{2}"));
		// Entries for options 3 to 6 follow box order, each with the same stamp.
		assertEquals("3987" + start + ",4987" + start + ",5987" + start + ",6987" + start + ",",
				Globals.getReminder(home, "m103"));
		// Ticking all still leaves exactly two alarms for kick-off.
		assertEquals(2, alarmTexts(at).size());

		// A second tap with all ticked clears every box, empties both stored values and cancels
		// both alarms.
		home.findViewById(R.id.menu_frame_filter1).findViewById(R.id.button1).performClick();
		assertEquals("[false, false, false, false, false, false]", ticks(home).toString());
		assertEquals("", Globals.getReminder(home, key));
		assertEquals("", Globals.getReminder(home, "m103"));
		assertEquals(0, alarmTexts(at).size());
	}

	/** The alarm's intent posts "LIVE Goals" opening the app, and the alarm goes. */
	@Test
	public void alarmIntentPostsNotificationOpeningSplashAndRemovesAlarm() {
		Calendar at = Calendar.getInstance();
		// Two hours ahead, so the alarm lies in the future when it is set.
		at.add(Calendar.HOUR, 2);
		Util.setAlarm(at, "Match between A and B has started.", app);
		// The scheduled PendingIntent holds the intent the alarm would deliver; it is handed
		// straight to the service here.
		Intent fired = shadowOf(alarms().getScheduledAlarms().get(0).operation).getSavedIntent();
		Robolectric.buildService(NotificationService.class, fired).create().startCommand(0, 1);

		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("LIVE Goals", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Match between A and B has started.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Splash.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// Handling the intent removes the alarm from AlarmManager.
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		// a start without extras (e.g. a restart by the system) must not crash the service
		Robolectric.buildService(NotificationService.class, new Intent()).create().startCommand(0, 2);
	}

	/** Started matches' stored options are notified once from the search feed, each with its own score; "end" drops it. */
	@Test
	public void serviceNotifiesStoredOptionsOfStartedMatchAndDropsItAtEnd() throws Exception {
		synchronized (server.data()) {
			JSONArray matches = server.data().getJSONArray("matches");
			for (int i = 0; i < matches.length(); i++)
				if (matches.getJSONObject(i).getString("uid").equals("m102"))
					matches.getJSONObject(i).getJSONArray("event").put(new JSONObject(
							"{\"type\":\"status\",\"time\":{\"minute\":\"90\",\"period\":\"end\"}}"));
				else if (matches.getJSONObject(i).getString("uid").equals("m104"))
					matches.getJSONObject(i).getJSONArray("event").put(new JSONObject(
							"{\"type\":\"status\",\"time\":{\"minute\":\"45\",\"period\":\"half-time\"}}"));
		}
		// past is 70 minutes ago, so those matches count as started; future is three hours ahead.
		String past = stamp(-70), future = stamp(180);
		// m102 holds options 3 to 6, m103 only option 3 before kick-off, and m104 only option 5.
		Globals.saveReminder(app, "m102", "3987" + past + ",4987" + past + ",5987" + past + ",6987" + past + ",");
		Globals.saveReminder(app, "m103", "3987" + future + ",");
		Globals.saveReminder(app, "m104", "5987" + past + ",");
		// The id list decides which uids the service checks.
		Globals.saveReminderIds(app, "m102,m103,m104,");
		RemindersService service = startReminderService();

		List<String> texts = new ArrayList<String>();
		// Each check drains every started-service intent, collecting their texts until seven have
		// arrived.
		waitUntil(() -> {
			Intent i;
			while ((i = shadowOf(app).getNextStartedService()) != null)
				texts.add(i.getStringExtra("text"));
			return texts.size() >= 7;
		});
		String match = " (Match: Brazil vs Croatia).";
		assertEquals("Goal scored in first half. Score: Brazil 0 - Croatia 1" + match, texts.get(0));
		assertEquals("Goal scored in first half. Score: Brazil 1 - Croatia 1" + match, texts.get(1));
		assertEquals("Half time score: Brazil 1 - Croatia 1" + match, texts.get(2));
		assertEquals("Red card to player: Maric" + match, texts.get(3));
		assertEquals("Goal scored in second half. Score: Brazil 2 - Croatia 1" + match, texts.get(4));
		assertEquals("Final result: Brazil 2 - Croatia 1" + match, texts.get(5));
		assertEquals("Half time score: 0-0 (Match: Chile vs Australia).", texts.get(6));
		// m102 has ended, so its stored options are emptied and its uid leaves the id list; m104
		// at half-time stays.
		assertEquals("", Globals.getReminder(app, "m102"));
		assertEquals("m103,m104,", Globals.getReminderIds(app));
		// Only started matches are searched; m103 kicks off later and is skipped.
		assertEquals("[/feed/search/m102, /feed/search/m104]", searches().toString());
		// A manual check makes a third search yet starts no service, since every event was already
		// notified.
		service.checkReminders(); // the next poll notifies nothing again
		waitUntil(() -> searches().size() == 3);
		MatchDetailTest.idleFor(500);
		assertNull(shadowOf(app).getNextStartedService());
		List<Thread> pollers = new ArrayList<Thread>();
		// The service's polling threads are found by name.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("BackgroundService"))
				pollers.add(t);
		assertFalse(pollers.isEmpty());
		for (Thread t : pollers)
			assertTrue("the endless polling thread must not keep the JVM alive", t.isDaemon());
	}

	/** With no reminders the service stops itself and fetches nothing; destroyed, it polls no more. */
	@Test
	public void serviceWithoutRemindersStopsItself() throws Exception {
		// Threads alive before the start are noted, so only a thread this service starts is
		// awaited below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		RemindersService service = startReminderService();
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
		assertTrue(searches().isEmpty());
		service.onDestroy(); // then its polling thread ends
		// Waits until no BackgroundService thread started during this test is still alive.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("BackgroundService") && !before.contains(t)));
	}

	private RemindersService startReminderService() {
		// the polling thread's next round would come long after the test
		Globals.setServiceTimeout(app, Long.MAX_VALUE / 2);
		return Robolectric.buildService(RemindersService.class).create().startCommand(0, 1).get();
	}

	private List<String> searches() {
		// Search requests in the order the server logged them.
		List<String> out = new ArrayList<String>();
		for (String r : server.requests())
			if (r.startsWith("/feed/search/"))
				out.add(r);
		return out;
	}

	private static String stamp(int minutes) {
		Calendar c = Calendar.getInstance();
		// The offset in minutes from now, formatted like the reminder stamps; stamp(-70) is
		// seventy minutes ago.
		c.add(Calendar.MINUTE, minutes);
		return new SimpleDateFormat("ddMMyyyyHHmmss").format(c.getTime());
	}

	private org.robolectric.shadows.ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Texts of the NotificationService alarms set for the given time. */
	private List<String> alarmTexts(long at) {
		List<String> texts = new ArrayList<String>();
		// Each alarm must target NotificationService, trigger at the given time and carry that
		// time as its 'key' extra. The texts come back in the shadow's list order.
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			assertEquals(NotificationService.class.getName(), i.getComponent().getClassName());
			assertEquals(at, a.triggerAtTime);
			assertEquals(at, i.getLongExtra("key", 0));
			texts.add(i.getStringExtra("text"));
		}
		return texts;
	}

	private static CheckBox box(Home home, int id) {
		return (CheckBox) home.findViewById(R.id.menu_frame_filter1).findViewById(id);
	}

	private static List<Boolean> ticks(Home home) {
		List<Boolean> out = new ArrayList<Boolean>();
		// Boxes cb1 to cb6 stand for options 1 to 6 in the stored strings.
		for (int id : new int[] { R.id.cb1, R.id.cb2, R.id.cb3, R.id.cb4, R.id.cb5, R.id.cb6 })
			out.add(box(home, id).isChecked());
		return out;
	}

	/** The shown alarm button of the row of the team's match, on today's or tomorrow's page. */
	private static View alarmButton(Home home, String teamA) throws Exception {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		View[] found = new View[1];
		// after the week's matches have been fetched (the loading image hides)
		waitUntil(() -> {
			// The loading image must be gone first, or a page not yet filled would be searched.
			if (home.findViewById(R.id.imageView1).getVisibility() != View.GONE)
				return false;
			// Only pages 1 and 2 are tried, stopping at the first that holds the team's row.
			for (int page = 1; page <= 2 && found[0] == null; page++) {
				pager.setCurrentItem(page);
				// The whole window is searched, and find's isShown check keeps the result to the
				// shown page.
				found[0] = find(home.getWindow().getDecorView(), teamA);
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static View find(View v, String teamA) {
		if (v instanceof ViewGroup) {
			// findViewById returns the first match in a depth-first search, which may be v itself.
			View alarm = v.findViewById(R.id.alarm);
			TextView team = (TextView) v.findViewById(R.id.textView3);
			// the first alarm and team name below a view belong to the same row
			if (alarm != null && alarm.isShown() && team.getText().toString().equals(teamA))
				return alarm;
			// When v's first row holds another team, the search goes down into the children to
			// reach later rows.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), teamA);
				if (f != null)
					return f;
			}
		}
		return null;
	}
}
