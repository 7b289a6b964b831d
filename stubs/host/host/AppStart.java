package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.quanguodaozhen.StartActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The app's host: starts the server replacement, then the app as its launcher starts it (StartActivity under
 * Robolectric), and follows it through the splash to the login screen, printing what each screen shows and
 * saving a PNG of it under target/.
 */
public class AppStart {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void start() throws Exception {
			StubServer server = StubServer.start();
			System.setProperty("daozhen.url", server.url());
			System.out.println("server replacement at " + server.url());
			Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
			show(splash);
			Screen.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
			Intent next = shadowOf(splash).getNextStartedActivity();
			Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			show(login);
			server.stop();
		}

		private static void show(Activity activity) throws Exception {
			String name = activity.getClass().getSimpleName();
			File png = new File("target/screens/" + name + ".png");
			Screen.png(activity, png);
			System.out.println("== " + name + " shows: " + Screen.texts(activity.getWindow().getDecorView()));
			System.out.println("   picture: " + png.getPath());
		}
	}
}
