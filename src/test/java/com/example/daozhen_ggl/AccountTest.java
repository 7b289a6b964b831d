/*
 * Drives the registration and forgotten-password flows through real screens under Robolectric. It
 * checks toasts, started intents and the records held by ServerCase's server. Each flow starts
 * from the login screen through registerScreen, forgotScreen or codeScreen. nextScreen idles the
 * main looper until the current screen has started its successor.
 */
package com.example.daozhen_ggl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.MyApplication;
import com.example.quanguodaozhen.R;
import com.example.quanguodaozhen.SecLogin;
import com.example.quanguodaozhen.SecMain;
import com.google.gson.JsonObject;

import host.Screen;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.ServerCase;

public class AccountTest extends ServerCase {

	/** The screens stay open after a test; forget their SMS handlers as their onDestroy would. */
	@After
	public void forgetSmsHandlers() {
		SMSSDK.unregisterAllEventHandler();
	}

	/**
	 * Follows one registration from end to end: code sent, countdown, account stored on the
	 * server, success screen, then the login screen with the phone filled in and the user already
	 * set in the application.
	 */
	@Test
	public void registerSignsInByItselfAndSavesTheAccount() {
		SecRegister reg = registerScreen();
		fill(reg, "13800000009", "abc123", "abc123");
		click(reg, R.id.getcode);
		assertEquals("验证码已经发送", nextToast());
		TextView getcode = (TextView) reg.findViewById(R.id.getcode);
		// The label starts at 59s. Ten seconds of looper time later it reads 49s, which shows one
		// tick per second.
		assertEquals("59s重新获取", getcode.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("49s重新获取", getcode.getText().toString());

		// 1234 is the code the server accepts; registerRefusals shows that 4321 is refused.
		type(reg, R.id.yanzhengcode, "1234");
		click(reg, R.id.secregisters);
		Intent next = nextScreen(reg);
		JsonObject user = server.find("users", "telephone", "13800000009");
		assertEquals("王五", user.get("name").getAsString());
		assertEquals("320102199003031235", user.get("idcard").getAsString());
		assertEquals("abc123", user.get("password").getAsString());

		assertEquals(SecRegisterSuccess.class.getName(), next.getComponent().getClassName());
		SecRegisterSuccess done = Robolectric.buildActivity(SecRegisterSuccess.class, next).setup().get();
		assertEquals("王五", ((TextView) done.findViewById(R.id.successname)).getText().toString());
		// The success screen moves on by itself. Four seconds of looper time let it start the
		// login screen that nextScreen then picks up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		next = nextScreen(done);
		assertEquals(SecLogin.class.getName(), next.getComponent().getClassName());
		assertEquals(user.get("uguid").getAsString(), app().getUserInfoBean().getUguid());
		SharedPreferences prefs = app().getSharedPreferences("userdataPreferences", Context.MODE_PRIVATE);
		// The default is abc123, so this passes only if a pwd entry exists and is empty. The
		// password is therefore stored blank, not left absent.
		assertEquals("", prefs.getString("pwd", "abc123"));
		SecLogin login = loginScreen(next);
		assertEquals("13800000009", ((EditText) login.findViewById(R.id.seclogin_numberEdit)).getText().toString());
	}

	@Test
	public void registerRefusals() {
		SecRegister reg = registerScreen();
		int users = server.list("users").size();
		// 李四's phone: CheckPhone says registered and no code is sent
		fill(reg, "13800000002", "abc123", "abc123");
		click(reg, R.id.getcode);
		// The button keeps its first label, which shows that no countdown began.
		assertEquals("此手机号码已注册！", nextToast());
		assertEquals("获取验证码", ((TextView) reg.findViewById(R.id.getcode)).getText().toString());

		fill(reg, "13800000009", "abc123", "abc124");
		type(reg, R.id.yanzhengcode, "1234");
		click(reg, R.id.secregisters);
		// These checks read the latest toast at once, because the form refuses the input before
		// any request is sent. The wrong code below needs nextToast because the server answers it.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.passwordsecond, "abc123");
		type(reg, R.id.IDcard, "");
		click(reg, R.id.secregisters);
		assertEquals("请输入有效身份证号", ShadowToast.getTextOfLatestToast());
		fill(reg, "13800000009", "abc123", "abc123");
		type(reg, R.id.yanzhengcode, "");
		click(reg, R.id.secregisters);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// the server takes only the code the SMS stand-in stands for
		ShadowToast.reset();
		type(reg, R.id.yanzhengcode, "4321");
		click(reg, R.id.secregisters);
		assertEquals("验证码错误", nextToast());
		// The unchanged user count and the absence of any started screen show that none of the
		// refused attempts created an account.
		assertEquals(users, server.list("users").size());
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void registerScreenControls() {
		SecRegister reg = registerScreen();
		click(reg, R.id.MandalaUserAgreement);
		Intent next = shadowOf(reg).getNextStartedActivity();
		Sec_UserAgreement agreement = Robolectric.buildActivity(Sec_UserAgreement.class, next).setup().get();
		// The agreement screen's text begins with its title and its first numbered clause.
		assertTrue(Screen.texts(agreement.getWindow().getDecorView()).stream()
				.anyMatch(t -> t.startsWith("用户协议\n\n1. ")));
		click(agreement, R.id.sec_useragreement_back);
		assertTrue(agreement.isFinishing());

		EditText first = (EditText) reg.findViewById(R.id.passwordfirst);
		EditText second = (EditText) reg.findViewById(R.id.passwordsecond);
		click(reg, R.id.secbut_eye1);
		assertFalse(first.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertTrue(second.getTransformationMethod() instanceof PasswordTransformationMethod);
		// After eye2 and then eye1, the first field is masked again and the second is shown, so
		// each eye toggles only its own field.
		click(reg, R.id.secbut_eye2);
		click(reg, R.id.secbut_eye1);
		assertTrue(first.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertFalse(second.getTransformationMethod() instanceof PasswordTransformationMethod);

		assertTrue(reg.findViewById(R.id.secregisters).isClickable());
		// Clicking agree once makes the submit button unclickable, and a second click restores it.
		click(reg, R.id.agree);
		assertFalse(reg.findViewById(R.id.secregisters).isClickable());
		click(reg, R.id.agree);
		assertTrue(reg.findViewById(R.id.secregisters).isClickable());
	}

	@Test
	public void forgotPasswordSetsANewOne() {
		Secmimashenfenyanzheng code = codeScreen("13800000001");
		// Tapping keys one to four enters the accepted code. The fourth digit alone moves the
		// screen on, with no separate submit.
		for (int key : new int[] { R.id.onelayout, R.id.twolayout, R.id.threelayout, R.id.fourlayout }) {
			click(code, key);
		}
		Intent next = nextScreen(code);
		Secnewpassword pwd = Robolectric.buildActivity(Secnewpassword.class, next).setup().get();
		type(pwd, R.id.setnewpwd, "newpass1");
		type(pwd, R.id.setnewpwdtwo, "newpass1");
		click(pwd, R.id.trueupdatepwd);
		assertEquals(SecLogin.class.getName(), nextScreen(pwd).getComponent().getClassName());
		assertEquals("密码重置成功!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		assertEquals(SecMain.class.getName(), signIn("13800000001", "newpass1").getComponent().getClassName());
		SecLogin login = loginScreen(null);
		type(login, R.id.seclogin_numberEdit, "13800000001");
		type(login, R.id.seclogin_pwdEdit, "123456");
		click(login, R.id.secloginBtn);
		assertEquals("用户名或密码错误", nextToast());

		// the RetrieveGuid served once
		ShadowToast.reset();
		// A second password screen built from the same intent is refused by the server, and the
		// stored password stays the one set first.
		pwd = Robolectric.buildActivity(Secnewpassword.class, next).setup().get();
		type(pwd, R.id.setnewpwd, "again123");
		type(pwd, R.id.setnewpwdtwo, "again123");
		click(pwd, R.id.trueupdatepwd);
		assertEquals("验证已失效，请重新获取验证码", nextToast());
		assertEquals("newpass1", server.find("users", "telephone", "13800000001").get("password").getAsString());
	}

	@Test
	public void forgotPasswordRefusals() {
		Activity wjmm = forgotScreen();
		type(wjmm, R.id.secphoneAccount, "13900000000");
		click(wjmm, R.id.phoneSubmit);
		assertEquals("此手机号码未注册！", nextToast());
		assertNull(shadowOf(wjmm).getNextStartedActivity());

		ShadowToast.reset();
		Secmimashenfenyanzheng code = codeScreen("13800000001");
		// Ending with key five gives a wrong code. The screen refuses it, empties all four boxes
		// and starts nothing.
		for (int key : new int[] { R.id.onelayout, R.id.twolayout, R.id.threelayout, R.id.fivelayout }) {
			click(code, key);
		}
		assertEquals("验证码错误", nextToast());
		for (int box : new int[] { R.id.one, R.id.two, R.id.three, R.id.four }) {
			assertEquals("", ((EditText) code.findViewById(box)).getText().toString());
		}
		assertNull(shadowOf(code).getNextStartedActivity());
	}

	private MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** The login screen's 注册. */
	private SecRegister registerScreen() {
		// The new screen is built from the intent the login screen started when its register
		// button was clicked.
		SecLogin login = loginScreen(null);
		click(login, R.id.secregisterBtn);
		return Robolectric.buildActivity(SecRegister.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** The login screen's 忘记密码. */
	private SecWJMM forgotScreen() {
		SecLogin login = loginScreen(null);
		click(login, R.id.WJMM);
		return Robolectric.buildActivity(SecWJMM.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** 忘记密码 with a registered phone: the SMS is sent and the keypad screen opens. */
	private Secmimashenfenyanzheng codeScreen(String phone) {
		SecWJMM wjmm = forgotScreen();
		type(wjmm, R.id.secphoneAccount, phone);
		click(wjmm, R.id.phoneSubmit);
		Intent next = nextScreen(wjmm);
		// Besides the next screen, this waits for the sent-code toast and then clears it, so later
		// toast checks start empty.
		Screen.idleUntil(() -> "验证码已经发送".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		return Robolectric.buildActivity(Secmimashenfenyanzheng.class, next).setup().get();
	}

	/**
	 * Fills name, ID number, phone and both password fields; the code field is left to each test.
	 */
	private static void fill(SecRegister reg, String phone, String pwd, String pwd2) {
		type(reg, R.id.RelName, "王五");
		type(reg, R.id.IDcard, "320102199003031235");
		type(reg, R.id.registertelPhone, phone);
		type(reg, R.id.passwordfirst, pwd);
		type(reg, R.id.passwordsecond, pwd2);
	}

	/**
	 * Idles until a started activity exists, then takes it off the queue so the next call sees the
	 * following one.
	 */
	private static Intent nextScreen(Activity a) {
		Screen.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}
}
