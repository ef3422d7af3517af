/*
 * Shows an info screen with two banner images, a help link and a left slide-out drawer of leagues.
 * onCreate builds the layout and the drawer, then setDrawables loads the banner images. The image
 * URLs come from the "links" object in the app's metadata JSON, with fixed URLs used when an entry
 * is missing. onClick sends each tap to the drawer toggle or to a browser intent. Analytics
 * tracking is started in onStart and stopped in onStop.
 */
package landator.soccer.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import landator.soccer.app.sidemenu.LeaguesMenu;
import landator.soccer.app.util.Globals;

import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoScreen extends FragmentActivity implements View.OnClickListener {

	private SlidingMenu drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_info);

		Button menuButton = (Button) findViewById(R.id.button1);
		menuButton.setOnClickListener(this);

		drawer = new SlidingMenu(this);
		// With TOUCHMODE_NONE, swiping the content does not open the drawer, so the menu button is
		// the only way to toggle it.
		drawer.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		drawer.setFadeDegree(0.35f);
		drawer.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		drawer.setMenu(R.layout.frame);
		// The drawer width is a quarter plus half of the screen width, each rounded down
		// separately. A 1080-pixel screen gives 270 + 540 = 810.
		int wid = Globals.getScreenWidth(this) / 4;
		wid += Globals.getScreenWidth(this) / 2;
		drawer.setBehindWidth(wid);
		drawer.setMode(SlidingMenu.LEFT);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment gets the drawer itself, so the menu can act on the same SlidingMenu
		// instance.
		Fragment mFrag = new LeaguesMenu(drawer);

		ft.replace(R.id.menu_frame_filter, mFrag);
		ft.commit();
		drawer.setOnOpenListener(new OnOpenListener() {

			@Override
			public void onOpen() {
				// Rebuild the leagues menu each time the drawer opens
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();

				Fragment frag = new LeaguesMenu(drawer);
				ft.replace(R.id.menu_frame_filter, frag);
				ft.commit();

			}
		});

		// The two banners and the help text all use this activity as their listener, and onClick
		// tells them apart by view id.
		findViewById(R.id.imageView1).setOnClickListener(this);
		findViewById(R.id.imageView2).setOnClickListener(this);
		TextView txt = (TextView) findViewById(R.id.textView2);
		txt.setText(Html.fromHtml("Help? <u>www.helpdesk.example</u>"));
		txt.setOnClickListener(this);
		setDrawables();
	}

	/**
	 * Loads the two banner images asynchronously. A missing "links" object or unparsable metadata
	 * throws, which the catch below absorbs, so neither banner is loaded. A missing individual key
	 * only falls back to the fixed URL.
	 */
	private void setDrawables() {
		try {
			// No placeholder is shown for an empty URI or a failed load. RGB_565 uses two bytes
			// per pixel instead of ARGB_8888's four. Images fade in over 300 ms.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(null).showImageOnFail(null)
					.resetViewBeforeLoading(true)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
			String url1 = null, url2 = null;
			// The match ignores case, so "ES" also selects the es_ad keys. Every other country
			// uses the en_ad keys.
			if (content.only.skeleton.util.Globals.getCountry(this).equalsIgnoreCase("es")) {
				url1 = new JSONObject(content.only.skeleton.util.Globals.getMetaData(this))
						.getJSONObject("links").optString("es_ad1", null);
				url2 = new JSONObject(content.only.skeleton.util.Globals.getMetaData(this))
						.getJSONObject("links").optString("es_ad2", null);

			} else {
				url1 = new JSONObject(content.only.skeleton.util.Globals.getMetaData(this))
						.getJSONObject("links").optString("en_ad1", null);
				url2 = new JSONObject(content.only.skeleton.util.Globals.getMetaData(this))
						.getJSONObject("links").optString("en_ad2", null);
			}

			// optString with a null fallback returns null for an absent key, and that triggers the
			// default URL here.
			if (url1 == null)
				url1 = "http://www.helpdesk.example/online_ads/banners/IE/IE_BATTERY_300x250.jpg";
			if (url2 == null)
				url2 = "http://www.helpdesk.example/online_ads/banners/IE/IE_CLEANERAPP_300x250.gif";
			ImageLoader.getInstance().displayImage(url1,
					(ImageView) findViewById(R.id.imageView1), options);
			ImageLoader.getInstance().displayImage(url2,
					(ImageView) findViewById(R.id.imageView2), options);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The activityStart call here is paired with activityStop in onStop.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.button1) {
			drawer.toggle();
		} else if (v.getId() == R.id.imageView1) {
			// Tap targets use the "ad1" key rather than the country-specific keys used for the
			// images. getString throws when the key is absent, which leaves url1 null for the
			// fallback below.
			String url1 = null;
			try {
				url1 = new JSONObject(
						content.only.skeleton.util.Globals.getMetaData(this))
						.getJSONObject("links").getString("ad1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (url1 == null)
				url1 = "https://apps.sam-platform.com/download/AD1_APP_ID?country=*&tag=AdVersion";
			// Every "*" becomes the country code. For example, country "fr" gives
			// "...?country=fr&tag=AdVersion".
			url1 = url1.replace("*",
					content.only.skeleton.util.Globals.getCountry(this));
			Log.e("url", url1);
			// ACTION_VIEW with an http(s) URI is handed to whatever app handles that link, usually
			// a browser.
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse(url1));
			startActivity(in);
		} else if (v.getId() == R.id.imageView2) {
			String url1 = null;
			try {
				url1 = new JSONObject(
						content.only.skeleton.util.Globals.getMetaData(this))
						.getJSONObject("links").getString("ad2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (url1 == null)
				url1 = "https://apps.sam-platform.com/download/AD2_APP_ID?country=*&tag=AdVersion";
			url1 = url1.replace("*",
					content.only.skeleton.util.Globals.getCountry(this));
			Log.e("url", url1);

			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse(url1));
			startActivity(in);
		} else if (v.getId() == R.id.textView2) {
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse("http://www.helpdesk.example"));
			startActivity(in);
		}
	}
}
