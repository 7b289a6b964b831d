package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import Bean.HisRegisterBean;

import com.MyApplication;

import com.example.quanguodaozhen.R;
import com.example.quanguodaozhen.SecLogin;
import com.google.gson.Gson;
import com.zbar.lib.CaptureActivity;

import Comman.PublicData;

import host.Screen;

import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Base of the app's tests: the server replacement in the same JVM, fresh seed data for each test, and the
 * steps a user takes before a job (signing in on the login screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
	/**
	 * Shared by every test of a class: started once in startServer and stopped once in stopServer.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
		// Set once per class, before any test builds a screen.
		System.setProperty("daozhen.url", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Lets the app's last requests end (their threads close the progress dialog) before the next test. */
	@After
	public void requestsDone() {
		// This also idles the main looper, so the replies those threads post are handled within
		// this test and not after the next test's reset.
		Screen.idleUntil(() -> !requestRunning());
	}

	/** Whether a request thread of the app is still running (only the main looper starts them). */
	protected static boolean requestRunning() {
		// The trailing ".*" also matches inner and anonymous classes of those three.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().matches("Comman\\.(PublicLinkService|DownLoadFile|UpLoadFile).*")));
	}

	@Before
	public void freshData() throws Exception {
		// bearString and CookieContiner are cleared along with the seed data, so a sign-in from
		// the previous test does not carry over.
		server.reset();
		PublicData.bearString = null;
		PublicData.CookieContiner.clear();
	}

	/** Opens the login screen, as the splash does. */
	protected SecLogin loginScreen(Intent intent) {
		return Robolectric.buildActivity(SecLogin.class, intent).setup().get();
	}

	/** Signs in on the login screen and returns the intent of the screen it opens. */
	protected Intent signIn(String phone, String password) {
		// With a null intent, Robolectric builds a default one for SecLogin.
		SecLogin login = loginScreen(null);
		type(login, R.id.seclogin_numberEdit, phone);
		type(login, R.id.seclogin_pwdEdit, password);
		login.findViewById(R.id.secloginBtn).performClick();
		// The reply comes on a request thread, so this waits. Peek leaves the intent queued for
		// getNextStartedActivity to take.
		Screen.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** The guide tab's scan of a hospital code: the scanner stand-in sets the hospital and its SPAppInfo. */
	protected static void scanHospital(String spCode) {
		Intent scan = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("mark", "0")
				.putExtra("scanText", spCode);
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The scanner finishes only after both replies arrive, or on the first failed one.
		Screen.idleUntil(scanner::isFinishing);
	}

	/**
	 * The visit as the guide tab leaves it: the hospital scanned, and the registration as DaoZhen fills it from the
	 * visit's LoadHisRegister record (REG_DATE cut to the day).
	 */
	protected static void chooseVisit(String spCode, String clinicCode) {
		scanHospital(spCode);
		HisRegisterBean visit = new Gson().fromJson(server.find("hisRegisters", "CLINIC_CODE", clinicCode),
				HisRegisterBean.class);
		// Keeps the first ten characters, the yyyy-MM-dd day. A shorter REG_DATE would throw.
		visit.setREG_DATE(visit.getREG_DATE().substring(0, 10));
		((MyApplication) RuntimeEnvironment.getApplication()).setCurrentHisRegisterBean(visit);
	}

	/** Waits for the next toast and returns its text. */
	protected static String nextToast() {
		// Returns at once if this test has already shown a toast, since only the latest toast is
		// checked.
		Screen.idleUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The picture a row shows once it is reused, as a list reuses its rows, for another position. */
	protected static int reusedPicture(AdapterView<?> list, View row, int position, int imageId) {
		// getView rebinds the given row in place for the new position, as a list does when it
		// reuses the row.
		list.getAdapter().getView(position, row, list);
		Drawable shown = ((ImageView) row.findViewById(imageId)).getDrawable();
		// Gives 0 when the row shows no picture; otherwise it gives the resource id the drawable
		// was made from.
		return shown == null ? 0 : shadowOf(shown).getCreatedFromResId();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}
}
