/*
 * Tests Home's update check against FeedServer, which reports the app version stored under
 * versions.app in its data. For an apk request it serves target/resources.ap_, or the file named
 * by the data's apk key. The tests cover four cases: a newer version leads to a dialog, a download
 * and an installer intent; an APK of another package is deleted and Home stays open; an equal or
 * non-numeric version asks nothing, and Later closes the dialog; and the seventh tab shows its
 * offline text.
 */
package landator.soccer.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import content.only.skeleton.util.WebWeb;

/** Home: the update check (the server's APK is the app's packaged resources) and the seventh tab. */
public class UpdateCheckTest extends ServerTestBase {

	/** Home with the metadata fetched and the server's app version at the given number. */
	Home openHome(int serverVersion) throws Exception {
		// The metadata is fetched before the version is changed, so the two steps always run in
		// this order.
		WebWeb.fetchAppMetaData(RuntimeEnvironment.getApplication());
		synchronized (server.data()) {
			// The version is written under the data lock, which FeedServer also holds while it
			// answers.
			server.data().getJSONObject("versions").put("app", serverVersion);
		}
		return LeaguesMenuTest.openHome("");
	}

	static AlertDialog asked() {
		// A null latest dialog throws here, and a latest dialog of another type fails the cast,
		// before the assert is reached.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Taps Update and waits until the download has ended (its progress dialog is gone). */
	static void update() throws Exception {
		AlertDialog asked = asked();
		asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After Update, the latest dialog must be a new one, the progress dialog, and it must be
		// closed; testing only isShowing would pass at once on the dialog that was just tapped.
		waitUntil(() -> ShadowDialog.getLatestDialog() != asked && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void newerVersionAsksAndUpdateOpensTheInstaller() throws Exception {
		Home home = openHome(2);
		AlertDialog dialog = asked();
		// The title, message and both button labels are joined into one string, so a single
		// failure shows all four.
		assertEquals("Update available: A new version of this app is available. Update now? Update/Later",
				shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() + " "
						+ dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "/" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		update();
		// FeedServer answers any non-empty name after app/apk/, so this only confirms that the
		// download was requested.
		assertTrue(server.requests().contains("/app/apk/us"));
		assertTrue(home.isFinishing());
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
		assertEquals(Uri.fromFile(new File(home.getFilesDir(), "LiveGoals.apk")), install.getData());
	}

	@Test
	public void apkOfAnotherPackageIsDeletedAndHomeStays() throws Exception {
		// the packaged resources with another package name in the (UTF-16) manifest
		File other = new File("target/other-package.apk");
		// The zip is copied entry by entry; ISO-8859-1 maps every byte to one char and back, so
		// each byte stays the same except the replaced run. That run keeps its length, "app"
		// becoming "xyz", so the sizes and offsets inside the manifest do not move.
		try (ZipFile in = new ZipFile("target/resources.ap_"); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(other))) {
			for (ZipEntry e : Collections.list(in.entries())) {
				out.putNextEntry(new ZipEntry(e.getName()));
				out.write(new String(in.getInputStream(e).readAllBytes(), "ISO-8859-1")
						.replace("s\0o\0c\0c\0e\0r\0.\0a\0p\0p", "s\0o\0c\0c\0e\0r\0.\0x\0y\0z").getBytes("ISO-8859-1"));
			}
		}
		synchronized (server.data()) {
			// This points FeedServer's apk route at the rewritten file and away from the packaged
			// resources.
			server.data().put("apk", other.getPath());
		}
		Home home = openHome(2);
		update();
		assertTrue(server.requests().contains("/app/apk/us"));
		assertFalse(new File(home.getFilesDir(), "LiveGoals.apk").exists());
		assertFalse(home.isFinishing());
		// No installer intent may be queued once the foreign APK has been rejected.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void sameOrUnreadableVersionAsksNothingAndCancelCloses() throws Exception {
		openHome(1);
		assertTrue(server.requests().contains("/app/version"));
		assertNull(ShadowDialog.getLatestDialog());
		synchronized (server.data()) {
			// The version route returns String.valueOf of the stored value, so this sends the text
			// "2.0", which the app must not read as a newer version.
			server.data().getJSONObject("versions").put("app", "2.0");
		}
		assertFalse(LeaguesMenuTest.openHome("").isFinishing()); // its check ends before the match fetch
		assertNull(ShadowDialog.getLatestDialog());
		openHome(2);
		asked().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Later closes the dialog without any APK request reaching the server.
		assertFalse(server.requests().contains("/app/apk/us"));
	}

	@Test
	public void seventhTabOfflineSaysNoMatchesOnItsDate() throws Exception {
		// With no active network the tab cannot fetch, so it shows its empty-day text.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Home.parseResponse("{\"items\":[]}"); // Home keeps its matches in a static list: start from none
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		pager.setCurrentItem(6);
		// FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position,
		// so the seventh page can be found by this tag.
		String tag = "android:switcher:" + pager.getId() + ":6";
		waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
		TextView err = (TextView) home.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.err);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, 5);
		// Tabs start at yesterday, index 0, so index 6 falls five days after today: if today is
		// Mar 10, the text reads "No Matches Mar 15".
		assertEquals("No Matches " + new SimpleDateFormat("MMM dd").format(day.getTime()), err.getText().toString());
		assertTrue(err.isShown());
	}
}
