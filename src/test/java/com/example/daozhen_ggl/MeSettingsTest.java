/*
 * Robolectric tests that drive the Me tab, settings, account, password, ID-card, phone-binding,
 * guide, medical-record and web screens, checking both what each screen shows and the records the
 * server replacement holds afterwards. Screens are chained by taking the next intent a screen
 * started from its shadow and building the named activity with that same intent, so each step runs
 * with the extras the previous screen really put. meTab hosts SecMe in a bare FragmentActivity,
 * and settings and account walk on from it. PublicData.bearString, the token file and the users
 * records carry state between the screens within a test.
 */
package com.example.daozhen_ggl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication;
import com.example.quanguodaozhen.R;
import com.example.quanguodaozhen.SecLogin;
import com.example.quanguodaozhen.SecMain;
import com.example.quanguodaozhen.SecMe;
import com.fch.android.guides.GuideActivity1;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import Bean.MedicalRecordDetailBean;
import Bean.UHIDContent;
import Comman.PublicData;

import host.Screen;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.ServerCase;

/**
 * The Me tab, settings and the account screens, against the server replacement.
 */
public class MeSettingsTest extends ServerCase {

	/**
	 * The two accounts the tests sign in as; ZHANG's record reads as verified (已认证) and LI's as
	 * unverified (未认证) in the account screen checks.
	 */
	private static final String ZHANG = "13800000001", LI = "13800000002";

	/**
	 * Tapping the head opens a three-item sheet: the camera item starts ACTION_IMAGE_CAPTURE, and
	 * the gallery item starts ACTION_GET_CONTENT, whose result then starts a crop request. The
	 * crop result's "data" bitmap is shown at once, then uploaded and saved to the file the tab
	 * reads when it opens.
	 */
	@Test
	public void meTabAvatarIsPickedCroppedUploadedAndShownNextTime() {
		signIn(ZHANG, "123456");
		SecMe me = meTab();
		ImageView head = (ImageView) me.getView().findViewById(R.id.userheadimg);
		// Before any picture is chosen, the head shows the bundled headimgs drawable.
		assertEquals(R.drawable.headimgs, shadowOf(head.getDrawable()).getCreatedFromResId());

		head.performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("拍照", "从相册选择", "取消"), Screen.texts(sheet.getWindow().getDecorView()));
		sheet.findViewById(R.id.headimgpaizhao).performClick();
		// Choosing 拍照 must dismiss the sheet before the camera intent starts.
		assertFalse(sheet.isShowing());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next(me.getActivity()).getAction());

		head.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.headfromphoto).performClick();
		Intent gallery = next(me.getActivity());
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Returning a gallery URI through receiveResult is what makes the tab start the crop
		// request read next.
		shadowOf(me.getActivity()).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = next(me.getActivity());
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(320, crop.getIntExtra("outputX", 0));
		// A solid red 320×320 bitmap lets the saved file be recognised by its width and one pixel
		// colour.
		Bitmap picked = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.RED);
		shadowOf(me.getActivity()).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		assertEquals(picked, ((BitmapDrawable) head.getDrawable()).getBitmap());

		// uploaded, set as the user's face, and kept as the picture the tab shows when it opens
		File shown = new File(Environment.getExternalStorageDirectory(), "mandala/downheadimg.png");
		// Polls until the saved file is the cropped picture: 320 wide with red at its centre
		// (160,160). An older or half-written file fails the check and the loop keeps waiting.
		Screen.idleUntil(() -> {
			// read the file only once no download is writing it
			Bitmap b = requestRunning() ? null : PublicData.getDiskBitmap(shown.getPath());
			return b != null && b.getWidth() == 320 && b.getPixel(160, 160) == Color.RED;
		});
		// After the upload, the user's face field on the server starts with "Upload\".
		assertTrue(user(ZHANG).get("face").getAsString().startsWith("Upload\\"));
		// A fresh Me tab loads the picture again, so red at (10,10) shows it came from the saved
		// file and not from the tab that did the crop.
		Bitmap again = ((BitmapDrawable) ((ImageView) meTab().getView().findViewById(R.id.userheadimg))
				.getDrawable()).getBitmap();
		assertEquals(Color.RED, again.getPixel(10, 10));

		// a picture cropped, then the tab gone (its screen closed) before the upload answers
		SecMe gone = meTab();
		// startPhotoZoom is called directly with the earlier gallery URI, skipping the sheet and
		// gallery steps.
		gone.startPhotoZoom(gallery.getData());
		shadowOf(gone.getActivity()).receiveResult(next(gone.getActivity()), Activity.RESULT_OK,
				new Intent().putExtra("data", picked));
		android.support.v4.app.FragmentManager tabs = gone.getFragmentManager();
		tabs.beginTransaction().remove(gone).commit();
		tabs.executePendingTransactions();
		// The request must finish first; idling the main looper then runs its callbacks while the
		// fragment is gone.
		Screen.idleUntil(() -> !requestRunning());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsShowAccountAndVersionAndSendFeedback() {
		signIn(ZHANG, "123456");
		SecSZ sz = settings();
		click(sz, R.id.SZ_ZH);
		SecZH zh = open(next(sz), SecZH.class);
		assertEquals(ZHANG, text(zh, R.id.telphone));
		assertEquals("U0001", text(zh, R.id.usercode));
		assertEquals("已认证", text(zh, R.id.ZH_SFRZ));
		// For a verified account the ID-card change row is hidden.
		assertEquals(View.GONE, zh.findViewById(R.id.ZH_XGSFZ).getVisibility());

		click(sz, R.id.SZ_GNJS);
		assertEquals("当前版本：1.0.0", text(open(next(sz), Mandata.class), R.id.daozhen_dangqianbanben));

		click(sz, R.id.SZ_PJ);
		SecAdvise advise = open(next(sz), SecAdvise.class);
		// Whitespace alone counts as empty: the toast appears and nothing is sent, which the
		// single stored advise later confirms.
		type(advise, R.id.contentEditText, "   ");
		click(advise, R.id.commitBtn);
		assertEquals("请填写评价！", ShadowToast.getTextOfLatestToast());
		// Clears the toast so the next check sees only what the second submit shows.
		ShadowToast.reset();
		// The space, line break and & must reach the server unchanged, as the stored advise text
		// shows.
		type(advise, R.id.contentEditText, "挂号很方便 谢谢\n医生&护士都好");
		type(advise, R.id.ContactEditText, "13900001111");
		click(advise, R.id.commitBtn);
		assertEquals("提交成功!", nextToast());
		assertTrue(advise.isFinishing());
		// Exactly one entry shows the blank submit sent nothing.
		assertEquals(1, server.list("advises").size());
		JsonObject sent = server.list("advises").get(0).getAsJsonObject();
		assertEquals("挂号很方便 谢谢\n医生&护士都好", sent.get("advise").getAsString());
		assertEquals("13900001111", sent.get("telephone").getAsString());
	}

	@Test
	public void logOutForgetsTokenSoTheNextRequestIsNotSignedIn() {
		signIn(ZHANG, "123456");
		SecSZ sz = settings();
		// Sign-in leaves bearString.dat in the app's files directory; logging out must delete it
		// and set PublicData.bearString to null.
		File token = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bearString.dat");
		assertTrue(token.exists());
		click(sz, R.id.SZ_TC);
		assertEquals(SecLogin.class.getName(), next(sz).getComponent().getClassName());
		assertTrue(sz.isFinishing());
		assertNull(PublicData.bearString);
		assertFalse(token.exists());

		// a signed-in call made now is refused and sends the user back to the login screen
		SecMMXG mmxg = Robolectric.buildActivity(SecMMXG.class).setup().get();
		fillPassword(mmxg, "123456", "abcdef", "1234");
		// peekNextStartedActivity waits without consuming the intent, so next(mmxg) below still
		// gets it.
		Screen.idleUntil(() -> shadowOf(mmxg).peekNextStartedActivity() != null);
		assertEquals("1", next(mmxg).getStringExtra("Token"));
		assertEquals("123456", user(ZHANG).get("password").getAsString());
	}

	@Test
	public void changePasswordThenOnlyTheNewOneLogsIn() {
		signIn(ZHANG, "123456");
		SecZH zh = account();
		click(zh, R.id.ZH_MMXG);
		SecMMXG mmxg = open(next(zh), SecMMXG.class);
		// A wrong old password fails even with the right ID ending.
		fillPassword(mmxg, "654321", "abcdef", "1234");
		assertEquals("修改失败!", nextToast());
		ShadowToast.reset();
		// The right old password with a wrong ID ending ("1235") fails too; the server password is
		// unchanged after both.
		fillPassword(mmxg, "123456", "abcdef", "1235");
		assertEquals("修改失败!", nextToast());
		assertEquals("123456", user(ZHANG).get("password").getAsString());

		ShadowToast.reset();
		fillPassword(mmxg, "123456", "abcdef", "1234");
		assertEquals("修改成功!", nextToast());
		// A successful change goes to the login screen and clears bearString.
		assertEquals(SecLogin.class.getName(), next(mmxg).getComponent().getClassName());
		assertNull(PublicData.bearString);

		SecLogin login = loginScreen(null);
		type(login, R.id.seclogin_numberEdit, ZHANG);
		type(login, R.id.seclogin_pwdEdit, "123456");
		ShadowToast.reset();
		// The old password is now refused, and the new one signs in through to SecMain.
		click(login, R.id.secloginBtn);
		assertEquals("用户名或密码错误", nextToast());
		assertEquals(SecMain.class.getName(), signIn(ZHANG, "abcdef").getComponent().getClassName());
	}

	@Test
	public void unverifiedChangesIdCardAndSeesQrCodeVerifiedSeesDetails() throws Exception {
		signIn(LI, "654321");
		SecZH zh = account();
		assertEquals("未认证", text(zh, R.id.ZH_SFRZ));
		click(zh, R.id.ZH_RZ);
		ErWeiMa code = open(next(zh), ErWeiMa.class);
		// The QR image's pixels are decoded with ZXing's QRCodeReader, and the text must equal
		// LI's uguid on the server.
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.erweima_Img)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals(user(LI).get("uguid").getAsString(), new QRCodeReader().decode(new BinaryBitmap(
				new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

		click(zh, R.id.ZH_XGSFZ);
		SFZ_XG xg = open(next(zh), SFZ_XG.class);
		type(xg, R.id.XGSFZ_name, "李思");
		// This number differs from the accepted one below only in its date digits (19921302, month
		// 13, against 19920212), and is refused with a toast.
		type(xg, R.id.XGSFZ_edit, "32010219921302567X");
		click(xg, R.id.XGSFZ_next);
		assertEquals("请输入有效身份证号", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(xg, R.id.XGSFZ_edit, "32010219920212567X");
		click(xg, R.id.XGSFZ_next);
		assertEquals("修改成功!", nextToast());
		// Changing the ID card leads to the login screen; the server record then holds the new
		// name and number.
		assertEquals(SecLogin.class.getName(), next(xg).getComponent().getClassName());
		assertEquals("李思", user(LI).get("name").getAsString());
		assertEquals("32010219920212567X", user(LI).get("idcard").getAsString());

		// A verified account's 认证 row opens SecRZ showing the name and ID number from its record.
		signIn(ZHANG, "123456");
		zh = account();
		click(zh, R.id.ZH_RZ);
		SecRZ rz = open(next(zh), SecRZ.class);
		assertEquals("张三", text(rz, R.id.userName));
		assertEquals("320102198801011234", text(rz, R.id.userID));
	}

	/**
	 * Binding runs SecSJBD, then SecSJYZ, which returns to SecSZ and finishes itself.
	 */
	@Test
	public void phoneBindingPagesLeadBackToSettings() {
		signIn(ZHANG, "123456");
		SecZH zh = account();
		click(zh, R.id.ZH_SJBD);
		SecSJBD bd = open(next(zh), SecSJBD.class);
		click(bd, R.id.BD_next);
		SecSJYZ yz = open(next(bd), SecSJYZ.class);
		click(yz, R.id.YZ);
		assertEquals(SecSZ.class.getName(), next(yz).getComponent().getClassName());
		assertTrue(yz.isFinishing());
	}

	/**
	 * Needs no sign-in. The guide has three pages, and the selected dot follows the pager's
	 * current page.
	 */
	@Test
	public void welcomeRowOpensGuidePagesWhoseDotFollowsThePage() {
		SecSZ sz = settings();
		click(sz, R.id.SZ_HY);
		GuideActivity1 guide = open(next(sz), GuideActivity1.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(guide.findViewById(R.id.dot01).isSelected());
		pager.setCurrentItem(1);
		assertTrue(guide.findViewById(R.id.dot02).isSelected());
		assertFalse(guide.findViewById(R.id.dot01).isSelected());
	}

	/**
	 * The bean's fields are copied from the navRecords row NR0004 and passed to SecBingLing as a
	 * Serializable extra.
	 */
	@Test
	public void medicalRecordShowsDetailsAndOpensItsReport() {
		// the bean as the records tab (SecYuyue) fills it from GetNavUMIDS and GetNavBizResult
		JsonObject nr = server.find("navRecords", "ID", "NR0004");
		UHIDContent visit = new UHIDContent();
		visit.setUHID(nr.get("UHID").getAsString());
		MedicalRecordDetailBean record = new MedicalRecordDetailBean();
		record.SPNAME = nr.get("SPNAME").getAsString();
		record.DEPTNAME = nr.get("DEPTNAME").getAsString();
		record.CONTENT = nr.get("CONTENT").getAsString();
		record.BIZDATE = nr.get("BIZDATE").getAsString();
		record.date_validated = nr.get("date_validated").getAsString();
		record.uhidContent = visit;
		SecBingLing bl = Robolectric.buildActivity(SecBingLing.class,
				new Intent(RuntimeEnvironment.getApplication(), SecBingLing.class).putExtra("MedicalRecordDetailBean", record))
				.setup().get();
		assertEquals("2026-12-12", text(bl, R.id.DetailBIZDATE));
		assertEquals("苏州大学附属第一医院", text(bl, R.id.detailHospitalName));
		assertEquals("骨科", text(bl, R.id.detailDepartmentName));
		assertEquals(record.CONTENT, text(bl, R.id.detailContent));

		// The report button forwards the same bean, with its UHID and date_validated, to
		// Sec_JianChaBaoGao.
		click(bl, R.id.bingliDetailbaogao);
		Intent report = next(bl);
		assertEquals(Sec_JianChaBaoGao.class.getName(), report.getComponent().getClassName());
		MedicalRecordDetailBean passed = (MedicalRecordDetailBean) report.getSerializableExtra("MedicalRecordDetailBean");
		assertEquals("6000678901", passed.getUhidContent().getUHID());
		assertEquals("2026-12-12", passed.getDate_validated());
	}

	@Test
	public void webPageCarriesBearAndDuMeOpensSettings() {
		signIn(ZHANG, "123456");
		// the extras Sec_HosIntroduce puts for a "外接" item of GetSPAppMenu
		JsonObject item = server.find("appMenus", "MDNAME", "医院简介");
		Sec_GNwebview web = Robolectric.buildActivity(Sec_GNwebview.class, new Intent()
				.putExtra("url", item.get("URLADDRESS").getAsString()).putExtra("name", "医院简介")).setup().get();
		assertEquals("医院简介", text(web, R.id.web_name));
		WebView view = (WebView) web.findViewById(R.id.gn_webView);
		assertEquals("http://www.wxrmyy.example/intro.html", shadowOf(view).getLastLoadedUrl());
		// The page load carries a "Bear" header equal to the current bearString; the length check
		// below rules out passing with an empty token.
		assertEquals(PublicData.bearString, shadowOf(view).getLastAdditionalHttpHeaders().get("Bear"));
		assertTrue(PublicData.bearString.length() > 0);

		DU_ME du = Robolectric.buildActivity(DU_ME.class).setup().get();
		// On setup, DU_ME becomes the activity MyApplication returns from getActivity.
		assertEquals(du, ((MyApplication) du.getApplication()).getActivity());
		click(du, R.id.du_me_shezhi);
		assertEquals(SecSZ.class.getName(), next(du).getComponent().getClassName());
	}

	/** The Me tab in a plain host, as SecMain's PublicMenu adds it (SecMain's layout belongs to another part). */
	private static SecMe meTab() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SecMe me = new SecMe();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commit();
		// Running the pending transaction now makes getView non-null by the time the fragment is
		// returned.
		host.getSupportFragmentManager().executePendingTransactions();
		return me;
	}

	/** Me tab → 设置. */
	private static SecSZ settings() {
		SecMe me = meTab();
		me.getView().findViewById(R.id.set).performClick();
		return open(next(me.getActivity()), SecSZ.class);
	}

	/** Me tab → 设置 → 账号信息. */
	private static SecZH account() {
		SecSZ sz = settings();
		click(sz, R.id.SZ_ZH);
		return open(next(sz), SecZH.class);
	}

	/**
	 * Asserts that the intent names the expected screen before building it, so a wrong navigation
	 * fails here with the class names compared.
	 */
	private static <T extends Activity> T open(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call returns the
	 * next start that has not been read yet.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the current server row each call, so it reflects changes the screens just made.
	 */
	private static JsonObject user(String phone) {
		return server.find("users", "telephone", phone);
	}

	/**
	 * Fills the old password, the new password and the last four ID-card digits, then presses ok.
	 */
	private static void fillPassword(SecMMXG mmxg, String old, String now, String idEnd) {
		type(mmxg, R.id.oldpwd, old);
		type(mmxg, R.id.newpwd, now);
		type(mmxg, R.id.IDCard_EndFour, idEnd);
		click(mmxg, R.id.ok);
	}
}
