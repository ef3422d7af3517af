// Stand-in for the analytics library's EasyTracker (the analytics service is not used here):
// only the calls the app makes, and they do nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
	private static EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
