/*
 * Fetches the metadata through WebWeb, then opens InfoScreen and waits for both banner images to
 * load from the test server. The request paths must carry the expected language prefix. Clicks on
 * each banner and on the help text must start ACTION_VIEW intents. The Spanish case runs under an
 * es-rES locale and allows no English banner request.
 */
package landator.soccer.app;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import content.only.skeleton.util.Globals;
import content.only.skeleton.util.WebWeb;

/** The info screen's banners and links, from the metadata the launcher shell fetches. */
public class InfoScreenTest extends ServerTestBase {

	InfoScreen openWithBanners(String lang) throws Exception {
		WebWeb.fetchAppMetaData(RuntimeEnvironment.getApplication());
		// Clearing the memory cache makes each test request the images again, so the request
		// checks cannot pass on images loaded by an earlier test.
		ImageLoader.getInstance().clearMemoryCache();
		InfoScreen info = Robolectric.buildActivity(InfoScreen.class).setup().get();
		ImageView one = (ImageView) info.findViewById(R.id.imageView1), two = (ImageView) info.findViewById(R.id.imageView2);
		waitUntil(() -> one.getDrawable() != null && two.getDrawable() != null);
		assertTrue(server.requests().contains("/img/" + lang + "_ad1.png"));
		assertTrue(server.requests().contains("/img/" + lang + "_ad2.png"));
		return info;
	}

	static String viewed() throws Exception {
		Intent in = nextStarted();
		assertEquals(Intent.ACTION_VIEW, in.getAction());
		return in.getDataString();
	}

	@Test
	public void englishBannersAndTheirLinks() throws Exception {
		InfoScreen info = openWithBanners("en");
		info.findViewById(R.id.imageView1).performClick();
		// The link differs from the loaded image: the banner loads /img/en_ad1.png but opens
		// img/ad1_us.png.
		assertEquals(Globals.BASE_URL + "img/ad1_us.png", viewed());
		info.findViewById(R.id.imageView2).performClick();
		assertEquals(Globals.BASE_URL + "img/ad2_us.png", viewed());
		info.findViewById(R.id.textView2).performClick();
		assertEquals("http://www.helpdesk.example", viewed());
	}

	@Test
	@Config(qualifiers = "es-rES")
	public void spanishBannersInSpain() throws Exception {
		openWithBanners("es");
		assertTrue(server.requests().stream().noneMatch(r -> r.contains("/en_")));
	}
}
