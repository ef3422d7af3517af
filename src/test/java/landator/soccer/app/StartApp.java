package landator.soccer.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import content.only.skeleton.util.Globals;
import feedserver.FeedServer;

/**
 * The start command (mvn -q test-compile exec:java): serves the sample data with the stand-in
 * server, then runs the app under Robolectric from its launcher, following every screen it opens
 * until one waits for the user. Prints that screen's visible text and, on x86-64, saves
 * target/screen.png.
 */
public class StartApp {
	public static void main(String[] args) throws Exception {
		FeedServer server = FeedServer.start(URI.create(Globals.BASE_URL).getPort(), new File("stubs/data/sample.json"));
		// Robolectric's native graphics (needed for the picture) ship for x86-64 Linux only.
		boolean x86 = System.getProperty("os.arch").matches("amd64|x86_64");
		Result result = JUnitCore.runClasses(x86 ? RunWithPicture.class : Run.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class RunWithPicture extends Run {
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() throws Exception {
			Activity screen = Robolectric.buildActivity(content.only.skeleton.Splash.class).setup().get();
			System.out.println("started " + screen.getClass().getName());
			Intent next;
			while ((next = nextStart()) != null) {
				screen = ServerTestBase.launch(next);
				System.out.println("started " + screen.getClass().getName());
			}
			System.out.println("waiting for the user on " + screen.getClass().getName() + ":");
			Dialog dialog = ShadowDialog.getLatestDialog();
			View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
			StringBuilder text = new StringBuilder();
			collectText(root, text);
			System.out.print(text);
			if (getClass() == RunWithPicture.class)
				save(root, new File("target/screen.png"));
		}

		/** The next screen the app opens within a few seconds, or null when it waits. */
		private static Intent nextStart() throws Exception {
			for (int i = 0; i < 150; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (intent != null)
					return intent;
				Thread.sleep(20);
			}
			return null;
		}

		private static void collectText(View v, StringBuilder out) {
			if (!v.isShown())
				return;
			if (v instanceof TextView && ((TextView) v).getText().length() > 0)
				out.append("  ").append(((TextView) v).getText()).append('\n');
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					collectText(((ViewGroup) v).getChildAt(i), out);
		}

		private static void save(View root, File file) throws Exception {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screen saved to " + file);
		}
	}
}
