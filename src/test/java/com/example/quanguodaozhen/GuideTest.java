/*
 * Drives the guide tab (DaoZhen) through a patient's visit, step by step, using the records that
 * ServerCase's `server` serves. Each test signs in and hosts a fresh tab in `host` through
 * openGuide. It chooses a hospital, either through the scanner or through choose, which sets the
 * application's beans and feeds SecSelectCH's result back. It then waits for the step label to
 * change. To move the visit on, tests edit live server records such as feeItems, taskFlows and
 * queueTickets, and advance the main looper's clock past the tab's time locks. Toasts and the
 * application's current beans are shared state, so tests reset ShadowToast before reading them.
 */
package com.example.quanguodaozhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import Bean.HospitalBean;
import Bean.SPAppInfoBean;

import Comman.PublicData;

import com.MyApplication;
import com.example.daozhen_ggl.JiaoFeiNews;
import com.example.daozhen_ggl.NewNeiMap;
import com.example.daozhen_ggl.SecSelectCH;
import com.example.daozhen_ggl.Sec_JsonToMoBan;
import com.example.daozhen_ggl.Sec_KeShiPaiDui;
import com.example.daozhen_ggl.Sec_ScanCode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zbar.lib.CaptureActivity;

import host.Screen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.ServerCase;

/** The guide tab (DaoZhen, tab 0 of SecMain) and the screens it opens, against the server replacement. */
public class GuideTest extends ServerCase {
	/**
	 * Set by openGuide, which every test calls again when it needs a fresh tab; all the text and
	 * click helpers read from it.
	 */
	private FragmentActivity host;

	@Test
	public void scanChoosesHospitalAndShowsItsVisitAtItsStep() throws Exception {
		signIn("13800000001", "123456");
		openGuide();
		click(host, R.id.daozhen_new_zb_saomiao);
		// Tapping scan starts CaptureActivity for a result with mark "0". The intent is taken here
		// so its result can be fed back later.
		Intent scan = shadowOf(host).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("0", scan.getSerializableExtra("mark"));
		Activity scanner = scanner(scan, "H0003");
		// The scanner finishes with result 1 once the code matches a hospital. It has already set
		// the hospital and SPAppInfo beans, which the next two lines check before the tab sees
		// anything.
		assertEquals(1, shadowOf(scanner).getResultCode());
		assertEquals("H0003", app().getCurrentHospitalBean().getSPCode());
		assertEquals(server.hospUrl("H0003"), app().getSpAppInfoBean().getBaseUrl());
		// Only when the tab gets this result does it ask the hospital for the visit and move to
		// its current step.
		shadowOf(host).receiveResult(scan, 1, shadowOf(scanner).getResultIntent());

		waitStep("检查");
		assertEquals("MZ320261212006", text(R.id.daozhen_new_code));
		assertEquals("MZ320261212006", app().getCurrentHisRegisterBean().getCLINIC_CODE());
		// These three actions appear only while a visit is loaded; endVisitAfterConfirmation
		// checks that they go back to GONE.
		for (int id : new int[] { R.id.daozhen_new_liushui, R.id.daozhen_new_map, R.id.daozhen_new_yuchongzhi }) {
			assertEquals(View.VISIBLE, host.findViewById(id).getVisibility());
		}
		// Each row reads item, department, then 已 or 未 for done or not done.
		assertEquals("[[肝功能, 检验科, 已], [腹部彩超, 超声科, 未]]", rows(R.id.daozhen_new_jiancha_list, 2));
	}

	@Test
	public void choiceBranches() throws Exception {
		signIn("13800000001", "123456");
		openGuide();
		click(host, R.id.daozhen_new_bottom);
		// Tapping 下一步 with no hospital or visit chosen gives only this toast.
		assertEquals("请选择医院或挂号！", ShadowToast.getTextOfLatestToast());
		// an unknown code: the scanner says so and returns nothing
		click(host, R.id.daozhen_new_zb_saomiao);
		Activity scanner = scanner(shadowOf(host).getNextStartedActivity(), "H9999");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
		assertEquals("没有该医院", ShadowToast.getTextOfLatestToast());
		// A cancelled scan leaves the chosen hospital unset.
		assertNull(app().getCurrentHospitalBean());
		// a finished visit: the tab says so and is back at 准备就诊
		ShadowToast.reset();
		choose("H0006");
		assertEquals("您就诊结束，祝您身体健康", nextToast());
		// For a finished visit the tab falls back to its first step and clears all three beans.
		assertEquals("准备就诊", text(R.id.daozhen_new_dangqian));
		assertNull(app().getCurrentHisRegisterBean());
		assertNull(app().getSpAppInfoBean());

		// a user with no visit at the hospital
		signIn("13800000002", "654321");
		openGuide();
		ShadowToast.reset();
		choose("H0002");
		assertEquals("您在该医院没有挂号", nextToast());
		assertEquals("准备就诊", text(R.id.daozhen_new_dangqian));
		assertEquals("", text(R.id.daozhen_new_code));
		// The list-choice button is part of the 准备就诊 layout, so finding it shows the tab stayed at
		// that step.
		assertNotNull(host.findViewById(R.id.daozhen_new_zb_seclects));
	}

	@Test
	public void nextStepShowsTheStepTheServerGives() {
		signIn("13800000001", "123456");
		visit("H0002", "缴费");
		ShadowToast.reset();
		next();
		// No fee item of the visit is charged yet, so the step cannot end.
		assertEquals("您当前任务未完成！", nextToast());
		// paid at the desk: the exams come next
		setItems("MZ220261212012", null, "CHARGE_FLAG", "1");
		next();
		waitStep("检查");
		// lastStep reads the TaskType of the newest taskFlows record, which the tab posts when a
		// step ends.
		assertEquals("2", lastStep("MZ220261212012"));
		// exams done; a tap within the 16 s lock asks nothing
		setItems("MZ220261212012", "2", "STATUS", "2");
		// This tap comes without waiting, so it falls inside the 16 s lock started by the step
		// change above. settle checks that no step request went out, and the button still counts
		// down.
		click(host, R.id.daozhen_new_bottom);
		settle();
		assertEquals("检查", text(R.id.daozhen_new_dangqian));
		assertTrue(text(R.id.daozhen_new_text).endsWith("s后下一步"));
		next();
		waitStep("返回科室");
		assertEquals("呼吸内科", text(R.id.daozhen_new_ksback_text));
		// the doctor sees the results: the hospital adds the next step
		server.list("taskFlows").add(JsonParser.parseString("{SPCode:'H0002',BizCode:'MZ220261212012',TaskType:'1'}"));
		next();
		waitStep("缴费");
		next();
		waitStep("取药");
		setItems("MZ220261212012", "1", "STATUS", "2");
		ShadowToast.reset();
		// With the drugs done as well, the last step ends the visit and the tab returns to 准备就诊.
		next();
		assertEquals("您就诊结束，祝您身体健康", nextToast());
		assertEquals("准备就诊", text(R.id.daozhen_new_dangqian));
		// The final flow record posted is TaskType "5".
		assertEquals("5", lastStep("MZ220261212012"));
	}

	@Test
	public void departmentStepWaitsForThePreConsultationForm() throws Exception {
		signIn("13800000001", "123456");
		visit("H0001", "科室");
		assertEquals("心血管内科", text(R.id.daozhen_new_ks_deptname));
		// the department has a form: it opens at once
		Screen.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent formIntent = shadowOf(host).getNextStartedActivity();
		assertEquals(Sec_JsonToMoBan.class.getName(), formIntent.getComponent().getClassName());
		next();
		// Ending the step before the form is sent only asks for the form, and no flow record is
		// added, so the last one stays "0".
		assertTrue(ShadowToast.showedToast("请填写预诊单！"));
		assertEquals("0", lastStep("MZ120261212008"));

		Sec_JsonToMoBan form = Robolectric.buildActivity(Sec_JsonToMoBan.class, formIntent).setup().get();
		LinearLayout questions = form.findViewById(R.id.yuzhendanContentLayout);
		// The template has four questions; the form adds a view for each once its reply arrives.
		Screen.idleUntil(() -> questions.getChildCount() == 4);
		assertEquals("心血管内科", ((TextView) form.findViewById(R.id.yuzhendan_biaoti)).getText().toString());
		// Each question's texts are its title, its options, and the hint of its free-text box,
		// which Screen.texts shows as "[hint]".
		assertEquals("[您本次就诊的主要症状是？, 胸闷, 胸痛, 心慌, 其它, [其它]]", Screen.texts(questions.getChildAt(0)).toString());
		widget(questions.getChildAt(0), "胸痛").performClick();
		widget(questions.getChildAt(1), "高血压").performClick();
		widget(questions.getChildAt(1), "其它").performClick();
		((EditText) widget(questions.getChildAt(1), "[其它]")).setText("哮喘");
		((EditText) widget(questions.getChildAt(2), "[请输入要填写的内容]")).setText("三天");
		widget(questions.getChildAt(3), "否").performClick();
		// the hospital does not answer: the form stays open to be sent again
		app().getSpAppInfoBean().setBaseUrl("http://127.0.0.1:1/");
		ShadowToast.reset();
		click(form, R.id.SJ_tijiao);
		assertEquals("网络异常", nextToast());
		// On a failed send the form stays open, so the same answers can be sent again below.
		assertFalse(form.isFinishing());
		app().getSpAppInfoBean().setBaseUrl(server.hospUrl("H0001"));
		click(form, R.id.SJ_tijiao);
		Screen.idleUntil(form::isFinishing);
		// Result code 2 is what the tab's receiveResult is given further down to let the step end.
		assertEquals(2, shadowOf(form).getResultCode());
		Screen.idleUntil(() -> server.list("perClinicContents").size() == 1);
		JsonObject sent = server.list("perClinicContents").get(0).getAsJsonObject();
		// The record the form sent names the visit, department code, form name, template id and
		// the signed-in user's real name.
		assertEquals("MZ120261212008 1101 心血管内科预诊单 TPL-1101 张三", sent.get("BizCode").getAsString() + " "
				+ sent.get("DEPTCODE").getAsString() + " " + sent.get("ADV_NAME").getAsString() + " "
				+ sent.get("Adv_FT_GUID").getAsString() + " " + sent.get("U_REALNAME").getAsString());
		// ADV_RD_DETAIL is a JSON string. Parsing both sides compares the structure and object
		// fields regardless of key order or spacing, but array order still counts. Free text
		// appears as Content or TextContent, and IsCanWriteText marks the option that has a text
		// box.
		assertEquals(JsonParser.parseString("[{Num:'3',Type:'3',Title:'症状持续多长时间了？',Content:'三天'},"
				+ "{Num:'2',Type:'2',Title:'您有以下哪些病史？（可多选）',ContentList:[{Num:'1',ItemContent:'高血压',IsCanWriteText:false},"
				+ "{Num:'4',ItemContent:'其它',TextContent:'哮喘',IsCanWriteText:true}]},"
				+ "{Num:'1',Type:'1',Title:'您本次就诊的主要症状是？',ContentList:[{Num:'2',ItemContent:'胸痛',IsCanWriteText:false}]},"
				+ "{Num:'4',Type:'4',Title:'您是否吸烟？',ContentList:[{Num:'2',ItemContent:'否',IsCanWriteText:false}]}]"),
				JsonParser.parseString(sent.get("ADV_RD_DETAIL").getAsString()));

		// with the form done the department step ends
		shadowOf(host).receiveResult(formIntent, 2, shadowOf(form).getResultIntent());
		next();
		waitStep("缴费");
		assertEquals("1", lastStep("MZ120261212008"));
	}

	@Test
	public void departmentQueueAndItsRefreshLock() throws Exception {
		signIn("13800000001", "123456");
		visit("H0001", "科室");
		// The queue reply arrives after the step is shown, so the test waits for the ticket
		// number.
		Screen.idleUntil(() -> text(R.id.daozhen_new_ks_paidui).equals("A015"));
		assertEquals("前面还有3人候诊", text(R.id.daozhen_new_ks_houzhen));
		assertEquals("门诊楼2楼东区", text(R.id.daozhen_new_ke_didian));

		// find returns the live record, so changing it changes the next queue reply.
		JsonObject ticket = server.find("queueTickets", "SortNo", "A015");
		ticket.addProperty("appointinfo", "前面还有1人候诊");
		ticket.addProperty("MyQueuing", "1");
		click(host, R.id.daozhen_new_keshi_ref);
		Screen.idleUntil(() -> text(R.id.daozhen_new_ks_houzhen).equals("前面还有1人候诊"));
		ticket.addProperty("appointinfo", "前面还有0人候诊");
		// Five seconds after the refresh at 218, the button counts down from a 30 s lock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("25s后可刷新", text(R.id.daozhen_new_keshi_ref));
		// A tap inside the lock sends nothing, so the older count stays.
		click(host, R.id.daozhen_new_keshi_ref);
		settle();
		assertEquals("前面还有1人候诊", text(R.id.daozhen_new_ks_houzhen));
		// That adds up to 31 s since the refresh, past the lock, and the button's label comes
		// back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
		assertEquals("刷新状态", text(R.id.daozhen_new_keshi_ref));
		click(host, R.id.daozhen_new_keshi_ref);
		Screen.idleUntil(() -> text(R.id.daozhen_new_ks_houzhen).equals("前面还有0人候诊"));

		// the queue screen of the same visit
		Sec_KeShiPaiDui queue = Robolectric.buildActivity(Sec_KeShiPaiDui.class).setup().get();
		Screen.idleUntil(() -> text(queue, R.id.keshipaiduiTotalQueuing).length() > 0);
		// The screen shows 1 ahead of the patient out of 12 queuing.
		assertEquals("[返回, 科室排队, 心血管内科, 门诊楼2楼东区, 您前面还有：, 1, 科室排队人数：, 12]",
				Screen.texts(queue.getWindow().getDecorView()).toString());
		// once called in, the patient is out of the queue: the server says so
		server.list("queueTickets").remove(ticket);
		Robolectric.buildActivity(Sec_KeShiPaiDui.class).setup();
		assertEquals("您不在该科室的排队中", nextToast());
		// and the guide tab shows no ticket
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		click(host, R.id.daozhen_new_keshi_ref);
		Screen.idleUntil(() -> text(R.id.daozhen_new_ks_paidui).equals("无"));
		assertEquals("无", text(R.id.daozhen_new_ks_houzhen));
	}

	@Test
	public void stepsListTheirItemsAndOpenPaymentAndMap() {
		signIn("13800000001", "123456");
		visit("H0002", "缴费");
		// Rows read name, quantity, unit price, amount and status. The amount is quantity times
		// price, for example 2.0 × 18.5 = 37.0.
		assertEquals("[[血常规, 1.0, 25.0, 25.0, 未], [胸部正位片, 1.0, 80.0, 80.0, 未], [阿莫西林胶囊, 2.0, 18.5, 37.0, 未]]",
				rows(R.id.daozhen_new_jiaofei_list, 3));
		click(host, R.id.daozhen_new_jiaofei_zhifu);
		assertEquals(JiaoFeiNews.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		click(host, R.id.daozhen_new_jiaofei_map);
		// The fee step's map gets dizhi "3" and no code extra.
		assertMap("3", null);

		visit("H0003", "检查");
		ListView exams = host.findViewById(R.id.daozhen_new_jiancha_list);
		rows(R.id.daozhen_new_jiancha_list, 2);
		// The map button of the exam and drug steps uses the row tapped first. Here it is exam row
		// 1, whose map carries dizhi "1" and that row's code.
		exams.performItemClick(null, 1, 1);
		click(host, R.id.daozhen_new_jiancha_map);
		assertMap("1", "3802");

		visit("H0005", "取药");
		// Drug rows read name, frequency, dose, way of taking and status.
		assertEquals("[[二甲双胍缓释片, 每日两次, 0.5g, 口服, 未], [阿卡波糖片, 每日三次, 50.0mg, 嚼服, 未]]",
				rows(R.id.daozhen_new_quyao_list, 2));
		((ListView) host.findViewById(R.id.daozhen_new_quyao_list)).performItemClick(null, 0, 0);
		click(host, R.id.daozhen_new_quyao_map);
		assertMap("1", "5902");
	}

	@Test
	public void visitCodeShowsTheRegistrationAsTextAndQrCode() throws Exception {
		signIn("13800000001", "123456");
		openGuide();
		click(host, R.id.daozhen_new_scan);
		// Without a chosen hospital the visit code screen does not open.
		assertEquals("请选择医院！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
		choose("H0004");
		waitStep("返回科室");
		click(host, R.id.daozhen_new_scan);
		Intent codeIntent = shadowOf(host).getNextStartedActivity();
		assertEquals(Sec_ScanCode.class.getName(), codeIntent.getComponent().getClassName());
		Sec_ScanCode code = Robolectric.buildActivity(Sec_ScanCode.class, codeIntent).setup().get();
		assertEquals("MZ420261212021", text(code, R.id.scancodeTxt));
		// The QR image is decoded back with ZXing from its ARGB pixels, so the check covers the
		// content and not just that some image was set.
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.scancodeImg)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals("MZ420261212021", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
	}

	@Test
	public void endVisitAfterConfirmation() {
		signIn("13800000001", "123456");
		visit("H0004", "返回科室");
		click(host, R.id.daozhen_new_ksback_stop);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Cancelling only closes the dialog; the step is unchanged.
		confirm.findViewById(R.id.dialog_normal_quxiao).performClick();
		assertFalse(confirm.isShowing());
		assertEquals("返回科室", text(R.id.daozhen_new_dangqian));

		click(host, R.id.daozhen_new_ksback_stop);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_queren).performClick();
		// Confirming clears the tab back to 准备就诊, hides the visit actions and nulls the three
		// beans and PublicData.RecipeDetails.
		assertEquals("准备就诊", text(R.id.daozhen_new_dangqian));
		assertEquals("", text(R.id.daozhen_new_code));
		assertNotNull(host.findViewById(R.id.daozhen_new_zb_saomiao));
		for (int id : new int[] { R.id.daozhen_new_liushui, R.id.daozhen_new_map, R.id.daozhen_new_yuchongzhi }) {
			assertEquals(View.GONE, host.findViewById(id).getVisibility());
		}
		assertNull(app().getCurrentHospitalBean());
		assertNull(app().getCurrentHisRegisterBean());
		assertNull(app().getSpAppInfoBean());
		assertNull(PublicData.RecipeDetails);
	}

	/** The guide tab as SecMain shows it (tab 0), hosted in a plain FragmentActivity. */
	private void openGuide() {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment goes into the activity's content view. executePendingTransactions makes it
		// create its view now, so the lookups by id find it.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DaoZhen()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
	}

	/** Opens the guide tab, chooses the hospital by list and waits for its visit's step. */
	private void visit(String code, String step) {
		openGuide();
		choose(code);
		waitStep(step);
	}

	/** Runs the scanner stand-in on the guide's intent, with the scanned text, until it returns. */
	private Activity scanner(Intent scan, String scanned) {
		// A copy of the guide's intent keeps its extras and adds scanText, the text the scanner
		// reads.
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan).putExtra("scanText", scanned))
				.setup().get();
		// The scanner answers after a server lookup, so the test idles until it finishes.
		Screen.idleUntil(scanner::isFinishing);
		return scanner;
	}

	/** Chooses the hospital by list: the guide opens SecSelectCH (mark "0") and takes its result. */
	private void choose(String code) {
		click(host, R.id.daozhen_new_zb_seclects);
		Intent select = shadowOf(host).getNextStartedActivity();
		assertEquals(SecSelectCH.class.getName(), select.getComponent().getClassName());
		assertEquals("0", select.getSerializableExtra("mark"));
		// SecSelectCH (the hospital issue's screen, not rendered here) sets the tapped row's HospitalBean, which its
		// list reply gives with Gson from the hospital record, then the SPAppInfoBean of its SPAppInfo reply (the
		// record's SPAppInfo fields and BaseUrl), and returns 1 with the code
		JsonObject h = server.find("hospitals", "SPCode", code);
		app().setCurrentHospitalBean(new Gson().fromJson(h, HospitalBean.class));
		SPAppInfoBean sp = new Gson().fromJson(h, SPAppInfoBean.class);
		// BaseUrl points at the server's address for that hospital, which the tab's later requests
		// go to.
		sp.setBaseUrl(server.hospUrl(code));
		app().setSpAppInfoBean(sp);
		// Result code 1 with hosCodeString is the result the tab acts on. Other codes are not
		// exercised here.
		shadowOf(host).receiveResult(select, 1, new Intent().putExtra("hosCodeString", code));
	}

	/** Waits out the 16 s lock of 下一步 and taps it. */
	private void next() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		click(host, R.id.daozhen_new_bottom);
	}

	/** Lets a request that should not have been sent have its time, then runs what is due. */
	private static void settle() {
		try {
			// This is real time, because a request would be answered off the main looper, and
			// idling the looper's clock would not give it time.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// This runs anything the reply posted, so a request sent by mistake would show up in the
		// assertions that follow.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitStep(String step) {
		// The step label daozhen_new_dangqian shows the current step's name.
		Screen.idleUntil(() -> text(R.id.daozhen_new_dangqian).equals(step));
	}

	/** The rows the list shows, once it holds count of them. */
	private String rows(int id, int count) {
		ListView list = host.findViewById(id);
		// The count must match exactly, so a list still loading or holding stale rows keeps
		// waiting.
		Screen.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < count; i++) {
			// Each row is built fresh through the adapter, so rows outside the screen are read
			// too. The result looks like "[[a, b], [c, d]]".
			rows.add(Screen.texts(list.getAdapter().getView(i, null, list)));
		}
		return rows.toString();
	}

	private void assertMap(String dizhi, String code) {
		Intent map = shadowOf(host).getNextStartedActivity();
		assertEquals(NewNeiMap.class.getName(), map.getComponent().getClassName());
		// dizhi is read as a Serializable extra and code as a String. code is null when the intent
		// has none.
		assertEquals(dizhi, map.getSerializableExtra("dizhi"));
		assertEquals(code, map.getStringExtra("code"));
	}

	/** Sets a field of the visit's fee items (of one DRUG_FLAG, or all), as the hospital's desks do. */
	private void setItems(String visit, String drugFlag, String key, String value) {
		// where returns the live records, so these changes show in the server's next replies.
		for (JsonObject item : server.where("feeItems", "CLINIC_CODE", visit)) {
			if (drugFlag == null || item.get("DRUG_FLAG").getAsString().equals(drugFlag)) {
				item.addProperty(key, value);
			}
		}
	}

	private String lastStep(String visit) {
		List<JsonObject> flow = server.where("taskFlows", "BizCode", visit);
		// This is the newest record for the visit; it throws if the visit has no flow record.
		return flow.get(flow.size() - 1).get("TaskType").getAsString();
	}

	/** The first text view under root showing the text (or "[hint]"). */
	private static TextView widget(View root, String shown) {
		// The search is depth first in child order. A hint counts, as "[hint]", because
		// Screen.texts lists it that way.
		if (root instanceof TextView && Screen.texts(root).contains(shown)) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = widget(((ViewGroup) root).getChildAt(i), shown);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private String text(int id) {
		return text(host, id);
	}

	private static String text(Activity a, int id) {
		// This throws ClassCastException if the id is not a TextView, and NullPointerException if
		// the view is absent.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}
}
