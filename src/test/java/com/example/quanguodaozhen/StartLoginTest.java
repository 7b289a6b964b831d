/*
 * Tests the splash screen, login and the login screen's controls, against the shared test server.
 * A successful login must keep the token in memory and on file, store the user's details, remember
 * the phone number and open the main screen. Refused logins must show a toast and start no screen.
 * Ticking remember-password decides whether the next login screen comes back with the password
 * filled in.
 */
package com.example.quanguodaozhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.MyApplication;

import Comman.PublicData;

import host.Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.ServerCase;

public class StartLoginTest extends ServerCase {

	@Test
	public void splashOpensLoginAfterThreeSeconds() {
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		long start = System.currentTimeMillis();
		// Waits on wall-clock time, since the splash delay runs on its own.
		Screen.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// The 2500 ms lower bound allows slack below the three-second delay.
		assertTrue(System.currentTimeMillis() - start >= 2500);
		assertEquals(SecLogin.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The splash finishes itself after starting login.
		Screen.idleUntil(splash::isFinishing);
	}

	@Test
	public void loginKeepsTokenAndUserAndOpensMain() {
		Intent next = signIn("13800000001", "123456");
		assertEquals(SecMain.class.getName(), next.getComponent().getClassName());
		Context app = RuntimeEnvironment.getApplication();
		// The token is non-empty and matches the copy saved in bearString.dat.
		assertTrue(PublicData.bearString.length() > 0);
		assertEquals(PublicData.bearString, PublicData.getObject("bearString.dat", app));
		assertEquals("张三", ((MyApplication) app).getUserInfoBean().getName());
		// The phone number is always kept, in the userdataPreferences file.
		SharedPreferences prefs = app.getSharedPreferences("userdataPreferences", Context.MODE_PRIVATE);
		assertEquals("13800000001", prefs.getString("userNumber", ""));
		// 记住密码 not ticked: the password is not kept
		assertEquals("", prefs.getString("pwd", ""));
	}

	@Test
	public void loginRefusals() {
		SecLogin login = loginScreen(null);
		type(login, R.id.seclogin_numberEdit, "13800000001");
		type(login, R.id.seclogin_pwdEdit, "wrong");
		click(login, R.id.secloginBtn);
		assertEquals("用户名或密码错误", nextToast());
		// No screen opens on a refused login.
		assertNull(shadowOf(login).getNextStartedActivity());

		// Cleared so the next toast checked is one this step caused.
		ShadowToast.reset();
		type(login, R.id.seclogin_pwdEdit, "");
		click(login, R.id.secloginBtn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// The password is still empty here, yet the username toast wins, so a blank username is
		// checked first and spaces count as blank.
		type(login, R.id.seclogin_numberEdit, " ");
		click(login, R.id.secloginBtn);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

		// the web centre is out of reach: the screen says so and opens no other
		((MyApplication) login.getApplication()).setUrl("http://127.0.0.1:1/SC_CenterWeb/");
		ShadowToast.reset();
		type(login, R.id.seclogin_numberEdit, "13800000001");
		type(login, R.id.seclogin_pwdEdit, "123456");
		click(login, R.id.secloginBtn);
		// An unreachable server gives a timeout toast.
		assertEquals("连接服务器超时", nextToast());
		// The request must end before checking that nothing was started.
		Screen.idleUntil(() -> !requestRunning());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginScreenControls() {
		SecLogin login = loginScreen(null);
		EditText pwd = (EditText) login.findViewById(R.id.seclogin_pwdEdit);
		type(login, R.id.seclogin_pwdEdit, "123456");
		click(login, R.id.secbut_eyes);
		// The eye button turns masking off.
		assertTrue(!(pwd.getTransformationMethod() instanceof PasswordTransformationMethod));
		// The cursor is moved to the end, after the six characters typed.
		assertEquals(6, pwd.getSelectionStart());
		click(login, R.id.secbut_eyes);
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

		type(login, R.id.seclogin_numberEdit, "13800000001");
		// The delete button clears the phone number.
		click(login, R.id.login_delete);
		assertEquals("", ((EditText) login.findViewById(R.id.seclogin_numberEdit)).getText().toString());

		// 记住密码: the password comes back on the next start only while ticked
		SecLogin again = rememberAndLogin(login);
		assertEquals("123456", ((EditText) again.findViewById(R.id.seclogin_pwdEdit)).getText().toString());
		// The tick is tapped again, so this time it is cleared and the next screen shows no
		// password.
		again = rememberAndLogin(again);
		assertEquals("", ((EditText) again.findViewById(R.id.seclogin_pwdEdit)).getText().toString());

		// Any Token extra makes the login screen show the expired-session toast.
		Intent expired = new Intent().putExtra("Token", "1");
		loginScreen(expired);
		assertEquals("您的登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the remember tick, logs in, and opens the login screen again. */
	private SecLogin rememberAndLogin(SecLogin login) {
		type(login, R.id.seclogin_numberEdit, "13800000001");
		type(login, R.id.seclogin_pwdEdit, "123456");
		// Each tap toggles the tick, so alternate calls turn remember-password on and off.
		click(login, R.id.seclogin_xuanze);
		click(login, R.id.secloginBtn);
		// getNextStartedActivity consumes the intent, so the wait ends on the first started
		// screen.
		Screen.idleUntil(() -> shadowOf(login).getNextStartedActivity() != null);
		return loginScreen(null);
	}
}
