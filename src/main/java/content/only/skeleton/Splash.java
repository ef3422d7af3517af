/*
 * Splash screen that does the startup work before handing off to the launcher activity. onCreate
 * shows a fullscreen layout, relaxes the StrictMode thread policy, records the user's country and
 * starts AssetsDownloadTask. While the task keeps a wake lock and the animation running, its
 * background step starts a service and, when the network is up, refreshes the metadata and the
 * assets zip. On completion it refreshes the app data and releases the lock. It then either
 * finishes with a toast, when the zip is missing or the server is in maintenance mode, or calls
 * proceed, which opens the launcher or first asks for a language through showDialogLang.
 */
package content.only.skeleton;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import landator.soccer.app.R;
import landator.soccer.app.util.Constants;

import content.only.skeleton.util.Globals;
import content.only.skeleton.util.WebWeb;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends Activity {
	private ImageView img;
	private AnimationDrawable anim;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.splash);
		img = (ImageView)findViewById(R.id.imageView1);
		// The image's background in the splash layout must be an AnimationDrawable, or this cast
		// throws before the task starts.
		anim = (AnimationDrawable)img.getBackground();
		
		// Build.VERSION.SDK is a string parsed to an int; from Gingerbread on, permitAll lets
		// main-thread disk or network access pass without StrictMode penalties.
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD){
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }catch (Exception e) {}
        }
		
		
		Globals.setUserCountry(Splash.this);
		new AssetsDownloadTask().execute();
		
	}

	
	
	private class AssetsDownloadTask extends AsyncTask<Void, Void, Void>{
        	
	
		@Override
		protected void onPreExecute() {
			Globals.keepTheLightsOn(Splash.this);
			anim.start();
			
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			Globals.startBackgroundService(Splash.this);
			
			// Network is checked again before each step, so the assets check runs only if
			// connectivity still holds after the metadata fetch.
			if(Globals.isNetworkAvailable(Splash.this))
				if(WebWeb.isNewMetaDataAvailable(Splash.this))
					WebWeb.fetchAppMetaData(Splash.this);
			
			if(Globals.isNetworkAvailable(Splash.this))
				if(WebWeb.isNewAssetsAvailable(Splash.this))
					WebWeb.downloadZip(Splash.this);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
		
			anim.stop();
			
			//refresh AppData
			landator.soccer.app.util.Globals.refreshAppData(Splash.this, Globals.getMetaData(Splash.this));
			
			Globals.releaseWakeLock();
			
			// Success is judged by isZipExists, not by the download steps above, which return
			// nothing; maintenance mode is read from the app data refreshed just before.
			if (Globals.isZipExists(Splash.this)){
				if(landator.soccer.app.util.Globals.getServerMode(Splash.this) == Constants.MAINTENANCE_MODE){
					Toast.makeText(Splash.this, "App under maintainence, please try again later...", Toast.LENGTH_LONG).show();
					finish();
				}else{
					proceed();
				}
			}else{
				Toast.makeText(Splash.this, "Unable to download App assets, please restart App and make sure Internet is UP on device.", Toast.LENGTH_LONG).show();
				finish();
			}
			
				
		}
		
		
	}
	
	
	
	
		
	public void proceed() {
		try{
			JSONObject jsonObject = new JSONObject(Globals.getMetaData(this));
			JSONArray jArr = jsonObject.getJSONObject(Globals.getCountry(this)).getJSONArray("lang");
			
			// The picker appears only when the country lists more than one language and none has
			// been chosen yet ("na"); English is stored first as the default.
			if(jArr.length() > 1 && Globals.getLang(this).equals("na")){
				Globals.setLang(this, "English");
				showDialogLang();
			}else{
				// Finishing before starting the launcher drops the splash from the back stack, so
				// Back from the launcher does not return here.
				finish();
				Intent intent = new Intent(this, Globals.LAUNCHER_CLASS);
				startActivity(intent);	
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
			finish();
			Intent intent = new Intent(this, Globals.LAUNCHER_CLASS);
			startActivity(intent);
		}
		
			
	}

	
	
	public void showDialogLang() {
		try{
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setTitle("Select Language");
			 
			 JSONObject jsonObject = new JSONObject(Globals.getMetaData(this));
			 JSONArray jArr = jsonObject.getJSONObject(Globals.getCountry(this)).getJSONArray("lang");
			
			 
			 // Items keep the order of the "lang" array, so the clicked index maps directly back
			 // to the chosen language string.
			 final CharSequence[] langArr = new CharSequence[jArr.length()];
			 
			 for(int i=0; i<jArr.length(); i++){
					langArr[i] = jArr.getString(i);
			 }
			 
			 builder.setItems(langArr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Globals.getLang(Splash.this);
					Globals.setLang(Splash.this, langArr[which].toString());
					
					Splash.this.finish();
					
					Intent intent = new Intent(Splash.this, Globals.LAUNCHER_CLASS);
					startActivity(intent);	
					
				}
						});
			 // Dismissing the dialog goes on with the English stored before it was shown.
			 builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Splash.this.finish();
					Intent intent = new Intent(Splash.this, Globals.LAUNCHER_CLASS);
					startActivity(intent);
				}
						});
		    builder.create();
		    
		    builder.show();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	
}
