/*
 * Polls stored match reminders and posts notifications for match events. onCreate starts a worker
 * thread that, on each cycle, posts a message to a Handler on the service's main thread, which
 * runs checkReminders. That method starts WebTasks for reminder ids whose entries hold past dates;
 * each task fetches the feed for its id off the main thread and passes the text to parseEvents
 * back on it. parseEvents notifies according to the codes stored for the id, records events in the
 * notified set so later polls skip them, and removes the reminder when the match ends; the service
 * stops itself once no reminder ids remain.
 */
package landator.soccer.app;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import landator.soccer.app.beans.Event;
import landator.soccer.app.util.Constants;
import landator.soccer.app.util.Globals;
import landator.soccer.app.util.ServerCommunication;
import landator.soccer.app.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindersService extends Service {
	private Handler handler;

	/**
	 * Scratch list of one reminder's comma-separated entries, cleared for each id.
	 */
	ArrayList<String> ids = new ArrayList<String>();
	/** Events already notified, by reminder id and event, so a later poll skips them. */
	private HashSet<String> notified = new HashSet<String>();
	/**
	 * Kept so onDestroy can interrupt it.
	 */
	private Thread worker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created on the thread running onCreate, so messages from the worker run checkReminders
		// on that thread rather than on the worker.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				Log.e("here", "bg service");
				checkReminders();

			}
		};
		worker = new Thread(null, new ServiceWorker(), "BackgroundService");
		worker.setDaemon(true);
		worker.start();

	}

	protected void checkReminders() {
		try {
			// Fourteen digits: day, month, year, hour, minute, second.
			SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");

			ArrayList<String> matches = new ArrayList<String>();

			String[] arr = Globals.getReminderIds(RemindersService.this).split(
					",");

			Log.e("reminder id", Globals.getReminderIds(RemindersService.this)
					+ ";;");

			for (int i = 0; i < arr.length; i++)
				if (arr[i].length() != 0)
					matches.add(arr[i]);

			// No non-empty ids remain, so the service stops itself.
			if (matches.isEmpty())
				this.stopSelf();
			else
				for (int i = 0; i < matches.size(); i++) {
					String id = matches.get(i);
					Log.e("reminder id", id);

					ids.clear();
					arr = Globals.getReminder(this, id).split(",");
					for (int j = 0; j < arr.length; j++)
						ids.add(arr[j]);

					Log.e("ids", ids.size() + ";;");

					Calendar cal = Calendar.getInstance();
					Calendar now = Calendar.getInstance();

					// Holds the date part of the last entry parsed, so only adjacent entries are
					// merged: two neighbouring past entries sharing a date start one task, while
					// the same date split by another entry starts two.
					String previous = "";
					for (int k = 0; k < ids.size(); k++)
						try {
							// the first four characters are the reminder type, the rest is its date
							if (ids.get(k) != null && ids.get(k).length() != 0
									&& ids.get(k).length() > 4) {
								// A parse failure is printed and only that entry is skipped.
								cal.setTime(s.parse(ids.get(k)
										.substring(4)));

								// Each past, non-repeated entry starts its own WebTask for this
								// id.
								if (now.after(cal)
										&& !previous.equals(ids.get(k)
												.substring(4)))
									new WebTask(matches.get(i)).execute();
								previous = ids.get(k).substring(4);
								Log.e("prev", previous + ";;");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One feed request: doInBackground runs off the main thread and onPostExecute back on it,
	 * where a null response is dropped.
	 */
	private class WebTask extends AsyncTask<Void, Void, Void> {
		private String id = "";
		private String res;

		public WebTask(String id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(final Void... unused) {
			Log.e("service", Globals.getFeedSearchURL(RemindersService.this));
			// The id is appended directly to the feed search URL.
			res = ServerCommunication.fetchData(Globals
					.getFeedSearchURL(RemindersService.this) + id);

			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			if (res != null) {
				parseEvents(res, id);
			}
		}

	}

	/**
	 * Parses one feed response for a reminder id. The item whose uid ends like the id is the
	 * match, its first two teams name it, and its events are walked in order, each type notifying
	 * only when the id's stored reminder contains that type's code. score carries the latest goal
	 * forward, so half-time and end texts include only goals listed before them.
	 */
	public synchronized void parseEvents(String res, String id) {
		try {
			JSONObject root = new JSONObject(res);
			JSONArray items = root.getJSONArray("items");
			// The first item is used when no uid matches below.
			JSONObject content = items.getJSONObject(0)
					.getJSONObject("content");
			for (int i = 0; i < items.length(); i++) {

				JSONObject item = items.getJSONObject(i).getJSONObject(
						"content");

				String uid = item.getString("uid");

				// match on the last dot-separated segment of the id
				uid = uid.substring(uid.lastIndexOf(".") + 1);
				// Both sides keep only the part after the last dot; for example uid "a.b.17" and
				// id "x.17" both reduce to "17" and match.
				if (uid.equals(id.substring(id.lastIndexOf(".") + 1))) {
					content = item;
					break;
				}
			}

			// Index 0 of "team" is team A, shown first; index 1 is team B.
			String team1 = content.getJSONArray("team").getJSONObject(0)
					.getString("name");
			String team2 = content.getJSONArray("team").getJSONObject(1)
					.getString("name");
			String match = team1 + " vs " + team2;
			// Text of this match's latest goal's score; "0-0" until a goal is seen.
			String score = "0-0";

			JSONArray eventsArray = content.getJSONArray("event");

			for (int i = 0; i < eventsArray.length(); i++) {
				// notified is keyed by id plus the event's full JSON text, so the same event with
				// any field changed counts as new.
				Event event = new Event();
				JSONObject obj = eventsArray.getJSONObject(i);
				// false when an earlier poll saw this event
				boolean isNew = notified.add(id + obj);

				if (obj.getString("type").equalsIgnoreCase("score")) {
					event.setTime(obj.getJSONObject("time").getString("minute"));
					event.setPlayerName(obj.getJSONObject("player").getString(
							"nickname"));
					event.setType(Constants.GOAL);
					// "this-team" is the scorer's team's score, so it goes after team1 when the
					// scorer's team id is team A's. For example, "A", "2", "B", "1" give "A 2 - B 1".
					boolean isA = obj.getJSONObject("player").getJSONObject("team")
							.getString("id").equals(content.getJSONArray("team")
									.getJSONObject(0).getString("id"));
					score = team1
							+ " "
							+ obj.getJSONObject("score").getString(
									isA ? "this-team" : "opposing-team")
							+ " - "
							+ team2
							+ " "
							+ obj.getJSONObject("score").getString(
									isA ? "opposing-team" : "this-team");

					// Each notification is sent only for a new event and only if this id's stored
					// reminder string contains the matching code.
					if (obj.getJSONObject("time").getString("period")
							.contains("first-half") && isNew
							&& Globals.getReminder(RemindersService.this, id)
									.contains("3987"))
						Util.showNotification(
								RemindersService.this,
								"Goal scored in first half. Score: " + score
										+ " (Match: " + match + ").");
					else if (obj.getJSONObject("time").getString("period")
							.contains("second-half") && isNew
							&& Globals.getReminder(RemindersService.this, id)
									.contains("3987"))
						Util.showNotification(
								RemindersService.this,
								"Goal scored in second half. Score: " + score
										+ " (Match: " + match + ").");
				} else if (obj.getString("type").equalsIgnoreCase("penalty")) {
					// Penalty events set only the event fields; they never notify.
					event.setTime(obj.getJSONObject("time").getString("minute"));
					event.setPlayerName(obj.getJSONObject("player").getString(
							"nickname"));
					if ((obj.getString("level").contains("yellow"))) {
						event.setType(Constants.YELLOW_CARD);
					}
				} else if (obj.getString("type").equalsIgnoreCase("foul")) {
					event.setTime(obj.getJSONObject("time").getString("minute"));
					event.setPlayerName(obj.getJSONObject("player").getString(
							"nickname"));
					// Only fouls whose penalty level contains "red-card" notify, and only once per
					// event.
					if ((obj.getString("penalty-level").contains("red-card"))) {
						event.setType(Constants.RED_CARD);
						if (isNew && Globals.getReminder(RemindersService.this, id)
								.contains("4987")) {
							Util.showNotification(RemindersService.this,
									"Red card to player: "
											+ event.getPlayerName()
											+ " (Match: " + match + ").");
						}
					}
				} else if (obj.getString("type").equalsIgnoreCase("status")) {
					// score holds only goals earlier in the array, so a goal listed after this
					// status is missing from the half-time text.
					if ((obj.getJSONObject("time").getString("period"))
							.equals("half-time") && isNew
							&& Globals.getReminder(RemindersService.this, id)
									.contains("5987")) {

						Util.showNotification(RemindersService.this,
								"Half time score: " + score + " (Match: "
										+ match + ").");
					}
				}

				// A separate check from the chain above; unlike the other notifications it does
				// not test isNew, and the reminder is removed whether or not a notification is
				// sent.
				if (obj.getString("type").equalsIgnoreCase("status")
						&& (obj.getJSONObject("time").getString("period"))
								.equals("end")) {
					if (Globals.getReminder(RemindersService.this, id)
							.contains("6987")) {
						Util.showNotification(RemindersService.this,
								"Final result: " + score + " (Match: " + match
										+ ").");
					}
					Globals.removeReminder(RemindersService.this, id);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Signals a check, then waits the configured timeout plus 30 s. For example, a timeout of
	 * 60000 gives one check every 90 s. An interrupt, sent when the service is destroyed, is
	 * printed and ends the loop.
	 */
	class ServiceWorker implements Runnable {

		@Override
		public void run() {
			boolean run = true;
			while (run) {
				Message msg = new Message();
				// The message goes out before the first sleep, so a check runs as soon as the
				// worker starts.
				handler.sendMessage(msg);
				try {
					// The timeout is read again each cycle, so a changed value applies from the
					// next wait.
					Thread.sleep(Globals.getServiceTimeout(RemindersService.this));
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				try {
					Thread.sleep(30 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupting the sleeping worker makes it return, which ends the polling.
		worker.interrupt();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
