/*
 * Sets up process-wide services when the app starts: ACRA crash reporting first, then the shared
 * Universal Image Loader singleton.
 */
package landator.soccer.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", formUri = "https://apps.sam-platform.com/YOUR_ACCOUNT_ID/YOUR_APP_ID/acra")
public class MyApplication extends Application {
	@Override
	public void onCreate() {
		ACRA.init(this);

		// Memory-cached images are capped at 480 by 800 and kept at one size each; loads run at
		// thread priority 4 with debug logging.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(480, 800)
				.threadPriority(4)
				.denyCacheImageMultipleSizesInMemory().writeDebugLogs().build();

		ImageLoader.getInstance().init(config);
	}

}
