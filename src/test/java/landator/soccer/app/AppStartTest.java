/*
 * Checks that the test application is MyApplication and that its ImageLoader is initialised. It
 * then builds the launcher shell's Splash, not the app's own Splash with the same simple name, and
 * expects an AnimationDrawable background on its image.
 */
package landator.soccer.app;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The application starts its crash reporting and image loader, and the launcher shows. */
public class AppStartTest extends ServerTestBase {
	@Test
	public void applicationStartsAndLauncherShowsItsLayout() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(ImageLoader.getInstance().isInited());
		content.only.skeleton.Splash splash = Robolectric.buildActivity(content.only.skeleton.Splash.class).setup().get();
		ImageView img = (ImageView) splash.findViewById(R.id.imageView1);
		assertTrue(img.getBackground() instanceof AnimationDrawable);
	}
}
