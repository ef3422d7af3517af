/*
 * Shows a full-screen animated splash and then chooses the next screen. When online, it fetches
 * the league feed into Globals on a background task. It then opens Home if setup is complete and
 * MainActivity otherwise, and closes itself in each case.
 */
package landator.soccer.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import landator.soccer.app.util.Globals;
import landator.soccer.app.util.ServerCommunication;
import landator.soccer.app.util.Util;

public class Splash extends Activity
{

	private ImageView img;
	private AnimationDrawable anim;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Build.VERSION.SDK is the API level as a string. On Gingerbread and later the thread
		// policy is relaxed to permit all operations, and any failure in doing so is ignored.
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD)
		{
			try
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			} catch (Exception e)
			{
			}
		}
		setContentView(R.layout.splash);
		img = (ImageView) findViewById(R.id.imageView1);
		// The image's background in the layout must be an AnimationDrawable, or this cast throws.
		anim = (AnimationDrawable) img.getBackground();
		if (Util.isNetworkAvailable(this))
		{
			new SplashTask().execute();
		} else
		{
			// When offline with no league feed in Globals, the user is told and the activity closes.
			// When offline with a feed present, the next screen opens on that feed.
			if (Globals.leaguesNamesJSON == null || Globals.leaguesNamesJSON.length() == 0)
			{
				Toast.makeText(this,"This App requires an active internet connection, please connect to internet and try again.", Toast.LENGTH_LONG).show();
				finish();
			} else
			{
				startActivity(new Intent(this, Globals.isSetupComplete(this) ? Home.class : MainActivity.class));
				finish();
			}

		}
	}

	private class SplashTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			// Cleared before the fetch so that whatever Globals holds afterwards comes from this
			// fetch alone.
			Globals.leaguesNamesJSON = null;
			anim.start();
		}

		@Override
		protected Void doInBackground(final Void... params)
		{
			// Runs off the main thread; the feed URL is built from this activity's context.
			Globals.leaguesNamesJSON = ServerCommunication.fetchData(Globals.getFeedURL(Splash.this));
			return null;
		}

		@Override
		protected void onPostExecute(final Void result)
		{
			anim.stop();
			if(Globals.isSetupComplete(Splash.this))
			{
				startActivity(new Intent(Splash.this, Home.class));
			}
			else
			{
				startActivity(new Intent(Splash.this, MainActivity.class));
			}
			// finish removes the splash from the back stack, so pressing Back on the next screen
			// does not return here.
			finish();
		}
	}

}
