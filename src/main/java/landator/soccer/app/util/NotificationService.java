package landator.soccer.app.util;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import landator.soccer.app.R;
import landator.soccer.app.Splash;

import java.util.Calendar;

/**
 * Started for a reminder: posts one notification built from the "text" and "key" extras, then
 * removes the matching alarm.
 */
public class NotificationService extends Service
{
	private String text ="";
	private String ms;

	@Override
	public void onCreate() 
	{

	}

	@Override
	public IBinder onBind(Intent intent) 
	{

		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		super.onStartCommand(intent, flags, startId);

		Bundle extras   = null;
		
		try 
		{
			
			if(intent != null)
				extras = intent.getExtras();
			// A missing "text" or "key" extra throws here and is caught below. Fields keep their
			// values from an earlier start while the Service instance is reused.
			if(extras != null)
				text = extras.get("text").toString();
			if(extras != null)
				ms = extras.get("key").toString();
					
			Intent resultIntent = new Intent(NotificationService.this, Splash.class );
			// Request code 0 and flags 0, so every notification shares one PendingIntent that
			// opens Splash.
			PendingIntent pIntent = PendingIntent.getActivity(NotificationService.this, 0, resultIntent, 0);

			// build notification
			Notification notification = new Notification.Builder(this)
			.setContentTitle("LIVE Goals")
			.setContentText(text)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentIntent(pIntent)
			.getNotification();

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Hide the notification after its selected
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
			//unlock the phone if it is locked
			PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
	        // ACQUIRE_CAUSES_WAKEUP turns the screen on, and the keyguard is lifted, while the
	        // notification is posted. Both are restored right after notify.
	        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
	        wakeLock.acquire();
	        KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE);
	        KeyguardManager.KeyguardLock keyguardLock =  keyguardManager.newKeyguardLock("TAG");
	        keyguardLock.disableKeyguard();

			// The fixed id 1 makes each new notification replace the previous one.
			notificationManager.notify(1, notification);
	        wakeLock.release();
	        keyguardLock.reenableKeyguard();
			Calendar cal = Calendar.getInstance();
			// "key" carries the alarm time in epoch milliseconds. It is rebuilt into a Calendar so
			// Util.removeAlarm gets the same time and text.
			cal.setTimeInMillis(Long.parseLong(ms));
			Util.removeAlarm(cal, text, NotificationService.this);

		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		// Its one notification is done, so the service stops until the next start.
		stopSelf(startId);
		return START_STICKY_COMPATIBILITY;
	}

}
