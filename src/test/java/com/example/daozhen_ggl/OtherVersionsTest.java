package com.example.daozhen_ggl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ActionSheet.MyDialog;

import Bean.HisRegisterBean;

import Comman.PublicData;

import com.MyApplication;
import com.example.quanguodaozhen.R;
import com.example.quanguodaozhen.SecMain;
import com.example.quanguodaozhen.sec_newhome;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zbar.lib.CaptureActivity;

import host.Screen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.ServerCase;

/**
 * The other versions of the tab screens, which nothing in the app starts now: the activities DU_DaoZhen, DU_Today
 * and DU_LiShi, started with what the guide tab sets, and the earlier home fragment sec_newhome in SecMain's content.
 */
public class OtherVersionsTest extends ServerCase {

	/** The last request has closed its progress dialog (after its reply), so nothing of it reaches the next test. */
	@Test
	public void guideScreenLoadsTheRegistrationAndFollowsTheSteps() {
		// The guide screen reads the visit chosen here, so it must be chosen before the activity
		// is built.
		signIn("13800000001", "123456");
		chooseVisit("H0002", "MZ220261212012");
		DU_DaoZhen guide = Robolectric.buildActivity(DU_DaoZhen.class).setup().get();
		waitStep(guide, "缴费");
		// the registration is loaded again (tag 3), shown and kept as on the guide tab
		assertEquals(View.VISIBLE, guide.findViewById(R.id.daozhen_new_liushui).getVisibility());
		assertEquals("MZ220261212012", text(guide, R.id.daozhen_new_code));
		assertEquals("MZ220261212012",
				((HisRegisterBean) PublicData.getObject("currentHisRegisterBean.dat", guide)).getCLINIC_CODE());
		assertEquals("[[血常规, 1.0, 25.0, 25.0, 未], [胸部正位片, 1.0, 80.0, 80.0, 未], [阿莫西林胶囊, 2.0, 18.5, 37.0, 未]]",
				rows(guide, R.id.daozhen_new_jiaofei_list, 3));

		// paid at the desk: the exams come next
		for (JsonObject item : server.where("feeItems", "CLINIC_CODE", "MZ220261212012")) {
			// CHARGE_FLAG "1" marks a stored item paid, so the next load finds nothing due and
			// moves the guide on to the exams.
			item.addProperty("CHARGE_FLAG", "1");
		}
		next(guide);
		waitStep(guide, "检查");
		assertEquals("[[血常规, 检验科, 未], [胸部正位片, 放射科, 未]]", rows(guide, R.id.daozhen_new_jiancha_list, 2));
		((ListView) guide.findViewById(R.id.daozhen_new_jiancha_list)).performItemClick(null, 1, 1);
		click(guide, R.id.daozhen_new_jiancha_map);
		// The department code comes from the exam row selected above.
		assertMap(guide, "1", "2802");
	}

	@Test
	public void guideScreenDepartmentStepWaitsForTheFormThenTheVisitEnds() {
		signIn("13800000001", "123456");
		chooseVisit("H0001", "MZ120261212008");
		DU_DaoZhen guide = Robolectric.buildActivity(DU_DaoZhen.class).setup().get();
		waitStep(guide, "科室");
		assertEquals("心血管内科", text(guide, R.id.daozhen_new_ks_deptname));
		Screen.idleUntil(() -> text(guide, R.id.daozhen_new_ks_paidui).equals("A015"));
		// the department has a form: it opens at once, and 下一步 waits for it
		Screen.idleUntil(() -> shadowOf(guide).peekNextStartedActivity() != null);
		Intent form = shadowOf(guide).getNextStartedActivity();
		assertEquals(Sec_JsonToMoBan.class.getName(), form.getComponent().getClassName());
		next(guide);
		// The refusal is checked straight after the tap, with no idling, so it is shown at once.
		assertEquals("请填写预诊单！", ShadowToast.getTextOfLatestToast());

		// the form is sent (its own screen is GuideTest's) and closes with 2
		server.list("perClinicContents").add(JsonParser.parseString("{BizCode:'MZ120261212008'}"));
		shadowOf(guide).receiveResult(form, 2, null);
		next(guide);
		waitStep(guide, "缴费");
		// nothing to pay, examine or take: the visit ends and the screen closes
		ShadowToast.reset();
		next(guide);
		assertEquals("您就诊结束，祝您身体健康", nextToast());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void todayScreenShowsRecordReportsAndFees() {
		signIn("13800000001", "123456");
		chooseVisit("H0006", "MZ620261212010");
		DU_Today today = Robolectric.buildActivity(DU_Today.class).setup().get();
		Screen.idleUntil(() -> text(today, R.id.lookContent).length() > 0);
		assertEquals(Arrays.asList("2026-12-12", "苏州大学附属第一医院", "骨科",
				"诊断：腰椎间盘突出症（L4/5）。\n处理：塞来昔布口服，卧床休息，避免弯腰负重，两周后复诊。"),
				Screen.texts(today.findViewById(R.id.lookbingli)));

		click(today, R.id.baogaoimg);
		View report = row(loaded(today, R.id.baogaoistView, 1), 0);
		assertEquals(Arrays.asList("腰椎CT平扫", "2026-12-12 08:30:00", "查看"), Screen.texts(report));
		report.findViewById(R.id.btnShowReport).performClick();
		Intent details = shadowOf(today).getNextStartedActivity();
		assertEquals(Sec_ReportDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("腰椎CT平扫", details.getStringExtra("name"));

		click(today, R.id.feiyongimg);
		ListView fees = loaded(today, R.id.chakanfeiyonglistview, 2);
		assertEquals(Arrays.asList("腰椎CT平扫", "1.0", "280.0", "280.0", "已"), Screen.texts(row(fees, 0)));
		assertEquals("苏州大学附属第一医院收费清单", text(today, R.id.HosName));
	}

	@Test
	public void todayScreenWithoutRecordOrServer() {
		signIn("13800000001", "123456");
		chooseVisit("H0002", "MZ220261212012");
		DU_Today today = Robolectric.buildActivity(DU_Today.class).setup().get();
		// the visit at the payment step has no record yet
		Screen.idleUntil(() -> today.findViewById(R.id.tipTxt).getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", text(today, R.id.tipTxt));
		// Nothing answers at this address, so the fee request fails and the screen shows its
		// network error.
		app().getSpAppInfoBean().setBaseUrl("http://127.0.0.1:1/");
		click(today, R.id.feiyongimg);
		assertEquals("网络异常", nextToast());
	}

	@Test
	public void historyScreenRatesATaskAndListsRecordsByYear() {
		signIn("13800000001", "123456");
		DU_LiShi history = Robolectric.buildActivity(DU_LiShi.class).setup().get();
		ListView tasks = (ListView) history.findViewById(R.id.mypingjiaListview);
		Screen.idleUntil(() -> tasks.getAdapter() != null);
		assertEquals(4, tasks.getAdapter().getCount());
		// a row reused for another rated task shows that task's stars: AS0001 (4), then AS0003 (3)
		View rated = row(tasks, 1);
		assertEquals(5, yellowStars(rated));
		// Row 1 is passed back as the recycled view. Its stars must be redrawn for task 3 and not
		// kept from task 1.
		assertEquals(4, yellowStars(tasks.getAdapter().getView(3, rated, tasks)));
		// The adapter is kept only for its identity. A reload installs a new adapter, and the wait
		// below compares against this one.
		Object loaded = tasks.getAdapter();
		row(tasks, 2).findViewById(R.id.assesstaskpingjiabtn).performClick();
		// The sheet's own layout is the first child of the dialog's content frame.
		View sheet = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// The stored score equals the child index tapped: 3, 2 and 4 give SERSCORE 3, DOCSCORE 2
		// and HOSSCORE 4.
		star(sheet, R.id.fuwuzhiliangxingxingLayout, 3);
		star(sheet, R.id.fuwutaiduxingxingLayout, 2);
		star(sheet, R.id.yiyuanhuanjingxingxingLayout, 4);
		((EditText) sheet.findViewById(R.id.contentEdit)).setText("李医生很细心");
		sheet.findViewById(R.id.pingjiaokbtn).performClick();
		// stored, and the list is loaded again with the task rated
		Screen.idleUntil(() -> tasks.getAdapter() != loaded);
		JsonObject stored = server.find("assessTasks", "ASSESSID", "AS0002");
		assertEquals(Arrays.asList("1", "3", "2", "4", "李医生很细心"), Arrays.asList(stored.get("STATUS").getAsString(),
				stored.get("SERSCORE").getAsString(), stored.get("DOCSCORE").getAsString(),
				stored.get("HOSSCORE").getAsString(), stored.get("ASSCONTENT").getAsString()));
		// Row 2 is bound fresh from the reloaded list. A rated task hides its pending-rating part.
		assertEquals(View.GONE, row(tasks, 2).findViewById(R.id.daibpingjiaLayout).getVisibility());

		click(history, R.id.bingliLayout);
		ListView years = (ListView) history.findViewById(R.id.hisYearlistview);
		ListView records = (ListView) history.findViewById(R.id.hisDetaillistviews);
		Screen.idleUntil(() -> records.getAdapter() != null);
		assertEquals(View.GONE, history.findViewById(R.id.AssessTaskLayout).getVisibility());
		assertEquals(Arrays.asList(Arrays.asList("2026"), Arrays.asList("2025")),
				Arrays.asList(Screen.texts(row(years, 0)), Screen.texts(row(years, 1))));
		assertEquals(4, records.getAdapter().getCount());
		assertEquals(Arrays.asList("无锡市人民医院", "心血管内科", "2026-11-20"), Screen.texts(row(records, 1)).subList(0, 3));
		row(records, 1).findViewById(R.id.bingliDetailbut).performClick();
		assertEquals(SecBingLing.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyScreenYearsFollowTheRecordsAndReload() throws Exception {
		signIn("13800000001", "123456");
		// two records of 2023, none of 2024
		for (String date : new String[] { "2023-05-01", "2023-03-01" }) {
			JsonObject record = server.find("navRecords", "ID", "NR0003").deepCopy();
			record.addProperty("BIZDATE", date);
			server.list("navRecords").add(record);
		}
		DU_LiShi history = Robolectric.buildActivity(DU_LiShi.class).setup().get();
		click(history, R.id.bingliLayout);
		ListView years = (ListView) history.findViewById(R.id.hisYearlistview);
		ListView records = (ListView) history.findViewById(R.id.hisDetaillistviews);
		Screen.idleUntil(() -> records.getAdapter() != null);
		// rows 2026 x3, 2025, 2023 x2: scrolled to a 2023 record, the years show 2023 on top
		records.setSelection(4);
		// The years list follows the records through posted work, which needs looper time to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The years are 2026, 2025 and 2023 with no 2024, so 2023 is at index 2, not 3.
		assertEquals(2, years.getFirstVisiblePosition());

		// 病历 again: the list shown stays whole, and scrolls, while the records' details come again (the server
		// answers no call while the test holds it)
		Object shown = records.getAdapter();
		// Holding the server's monitor keeps the reload's reply back while the click and its
		// main-thread work run.
		synchronized (server) {
			click(history, R.id.bingliLayout);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Waits up to 1500 × 10 ms, about 15 s of real time, until background work posts something
		// to the main looper.
		for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// The reply is still held here, so the scroll runs against the list shown before the
		// reload.
		synchronized (server) {
			shadowOf(Looper.getMainLooper()).idle();
			records.scrollListBy(300);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The reload only ends after the monitor is released.
		Screen.idleUntil(() -> records.getAdapter() != shown);
		// 6 = the four base records plus the two 2023 copies.
		assertEquals(6, records.getAdapter().getCount());
		// The reloaded list starts again at its first record, and the years follow it back to
		// 2026.
		assertEquals(0, years.getFirstVisiblePosition());
	}

	@Test
	public void historyScreenTellsAnUnverifiedUser() {
		signIn("13800000002", "654321");
		DU_LiShi history = Robolectric.buildActivity(DU_LiShi.class).setup().get();
		// The user with no registration gets this toast as soon as the screen opens.
		assertEquals("暂无数据！", nextToast());
		click(history, R.id.bingliLayout);
		Screen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_button).performClick();
		assertFalse(dialog.isShowing());
		// Closing the notice leaves the records list without an adapter.
		assertEquals(null, ((ListView) history.findViewById(R.id.hisDetaillistviews)).getAdapter());
	}

	@Test
	public void homeFragmentWalksTheVisitStepByStep() {
		Intent main = signIn("13800000001", "123456");
		// at the department the doctor orders two exams and a drug, and the payment screen makes an unpaid order
		for (JsonObject item : server.where("feeItems", "CLINIC_CODE", "MZ220261212012")) {
			server.list("feeItems").add(at(item.deepCopy(), "SPCode", "CLINIC_CODE"));
		}
		// The order copy is unpaid ("0"), and its total matches the three copied items: 25.0 +
		// 80.0 + 2 × 18.5 = 142.
		JsonObject order = at(server.find("payOrders", "orderguid", "PO-0001").deepCopy(), "spcode", "CLINIC_CODE");
		order.addProperty("status", "0");
		order.addProperty("total_fee", "142.00");
		server.list("payOrders").add(order);
		// This is cleared so the wait after the form's back can only pass on an entry added by
		// that back.
		PublicData.location_Depts.clear();
		SecMain home = home(main);
		View steps = home.findViewById(R.id.content);
		// With no hospital chosen, 下一步 refuses at once.
		click(home, R.id.next_but);
		assertEquals("请选择医院后再点击下一步操作", ShadowToast.getTextOfLatestToast());

		scan(home, "H0001");
		Screen.idleUntil(() -> text(home, R.id.showHosCode).length() > 0);
		assertEquals("您已经成功选择无锡市人民医院", text(home, R.id.showHosCode));
		assertEquals(View.VISIBLE, home.findViewById(R.id.make_map).getVisibility());
		// 下一步: the department's form, after a notice
		click(home, R.id.next_but);
		Screen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
		Intent formIntent = shadowOf(home).getNextStartedActivity();
		Sec_JsonToMoBan form = Robolectric.buildActivity(Sec_JsonToMoBan.class, formIntent).setup().get();
		// Back is tapped without filling the form. The wait below holds until that back has filled
		// location_Depts.
		click(form, R.id.sec_tiaocha_back);
		Screen.idleUntil(() -> !PublicData.location_Depts.isEmpty());
		// The home screen gets the form's own result code and intent, just as a real return would
		// pass them.
		shadowOf(home).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals("请去心血管内科\n门诊楼2楼东区", text(home, R.id.DepContent));

		// 下一步: the orders and items of the visit; 缴费 shows what is due, its 查看 the items
		click(home, R.id.next_but);
		Screen.idleUntil(() -> home.findViewById(R.id.sec_jiaofei1).getVisibility() == View.VISIBLE);
		// The order's 142.00 is shown as 142.
		assertEquals("当前需缴费\n142元", text(home, R.id.JiaoFeiTxtO));
		click(home, R.id.LookO);
		Intent look = shadowOf(home).getNextStartedActivity();
		assertEquals(SecLookActivity.class.getName(), look.getComponent().getClassName());
		// The three items copied to the H0001 visit.
		assertEquals(3, ((List<?>) look.getSerializableExtra("hisRecipeDetails")).size());
		click(home, R.id.next_but);
		// Of the three items, two are exams (血常规 and 胸部正位片).
		assertEquals("您有2项检查需要做", text(home, R.id.ShowJianChaO));
		click(home, R.id.BtnJianChaO);
		assertEquals(SecTJ.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(home, R.id.next_but);
		click(home, R.id.backkeshidaohangO);
		assertMap(home, "1", "1101");
		// 下一步 after the department: nothing new was ordered, so the medicine and the end
		click(home, R.id.next_but);
		Screen.idleUntil(() -> home.findViewById(R.id.sec_quyao1).getVisibility() == View.VISIBLE);
		click(home, R.id.quyaodaohang);
		assertMap(home, "2", null);
		List<String> shown = new ArrayList<String>(Screen.texts(steps));
		// Step times come from the clock, so they are dropped before comparing.
		shown.removeIf(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(Arrays.asList("选医院 · 已完成", "您已经成功选择无锡市人民医院", "去科室 · 已完成", "缴费 · 已完成", "当前需缴费\n142元",
				"查看", "检查 · 已完成", "您有2项检查需要做", "查看检查", "回科室 · 已完成", "请回心血管内科", "导航", "取药 · 当前", "去药房",
				"本次就诊流程已完成"), shown);
	}

	@Test
	public void homeFragmentWithoutVisitOrForm() {
		SecMain home = home(signIn("13800000002", "654321"));
		click(home, R.id.yufufeiButton);
		assertEquals("请挂号后再进行预付费操作", ShadowToast.getTextOfLatestToast());
		click(home, R.id.scanCode);
		assertEquals("请选择科室后再点击生成条码", ShadowToast.getTextOfLatestToast());
		scan(home, "H0002");
		// The second user has no registration at H0002. The toast may come after the reply, so the
		// test waits for it.
		Screen.idleUntil(() -> ShadowToast.showedToast("您在该医院没有挂号请重新选择医院"));

		// a department without a pre-consultation form: 下一步 goes on to 去科室 at once
		home = home(signIn("13800000001", "123456"));
		scan(home, "H0002");
		// home is reassigned above, so the lambdas need this effectively final copy.
		SecMain h = home;
		Screen.idleUntil(() -> text(h, R.id.showHosCode).length() > 0);
		click(home, R.id.next_but);
		Screen.idleUntil(() -> h.findViewById(R.id.sec_qukeshi1).getVisibility() == View.VISIBLE);
		// This department has no location line, so the text ends after the newline.
		assertEquals("请去呼吸内科\n", text(home, R.id.DepContent));
		assertEquals(View.VISIBLE, home.findViewById(R.id.sec_yiyuan2).getVisibility());
	}

	@Test
	public void homeFragmentTakesWhatTheDepartmentOrdersLaterAsANewRound() {
		SecMain home = home(signIn("13800000001", "123456"));
		scan(home, "H0002");
		Screen.idleUntil(() -> text(home, R.id.showHosCode).length() > 0);
		click(home, R.id.next_but);
		Screen.idleUntil(() -> home.findViewById(R.id.sec_qukeshi1).getVisibility() == View.VISIBLE);
		click(home, R.id.next_but);
		Screen.idleUntil(() -> home.findViewById(R.id.sec_jiaofei1).getVisibility() == View.VISIBLE);
		click(home, R.id.next_but);
		click(home, R.id.next_but);
		// back at the department the doctor orders one more exam: paid for, it is a new 检查
		JsonObject exam = server.where("feeItems", "CLINIC_CODE", "MZ220261212012").get(0).deepCopy();
		// A new RECIPE_SEQ makes this copy a fourth item, separate from the three it was copied
		// from.
		exam.addProperty("RECIPE_SEQ", "4");
		server.list("feeItems").add(exam);
		click(home, R.id.next_but);
		Screen.idleUntil(() -> home.findViewById(R.id.sec_back2).getVisibility() == View.VISIBLE);
		click(home, R.id.next_but);
		List<String> shown = new ArrayList<String>(Screen.texts(home.findViewById(R.id.content)));
		shown.removeIf(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// Only the steps from the first 回科室 onwards are compared. Those before it are covered by
		// the other home tests.
		assertEquals(Arrays.asList("回科室 · 已完成", "请回呼吸内科", "导航", "缴费 · 已完成", "查看", "检查 · 当前", "查看检查", "下一步",
				"回科室", "缴费", "取药"), shown.subList(shown.indexOf("回科室 · 已完成"), shown.size()));
	}

	/** SecMain after sign-in, with sec_newhome in its content. */
	private static SecMain home(Intent main) {
		SecMain home = Robolectric.buildActivity(SecMain.class, main).setup().get();
		home.getSupportFragmentManager().beginTransaction().replace(R.id.seccontent, new sec_newhome()).commit();
		// commit() is asynchronous. Executing it here means the fragment's views exist before the
		// caller looks them up.
		home.getSupportFragmentManager().executePendingTransactions();
		return home;
	}

	/** 扫码 on the 选医院 step: the scanner stand-in reads the code and the fragment takes its result. */
	private static void scan(Activity home, String code) {
		click(home, R.id.saomaNew);
		Intent scan = shadowOf(home).getNextStartedActivity();
		// The scan is started with mark "0".
		assertEquals("0", scan.getSerializableExtra("mark"));
		// The scan intent is copied, so the intent passed to receiveResult stays as the home
		// screen started it.
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan).putExtra("scanText", code))
				.setup().get();
		// The scanner finishes itself once it has read the code. Its result is only final after
		// that.
		Screen.idleUntil(scanner::isFinishing);
		shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/** A copy of an H0002 visit's record moved to today's H0001 visit. */
	private static JsonObject at(JsonObject o, String hospitalKey, String visitKey) {
		o.addProperty(hospitalKey, "H0001");
		o.addProperty(visitKey, "MZ120261212008");
		return o;
	}

	/** Waits out the 16 s lock of 下一步 and taps it. */
	private static void next(Activity guide) {
		// Moves the looper clock 16 s forward, past the lock, so the tap is not ignored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		click(guide, R.id.daozhen_new_bottom);
	}

	private static void waitStep(Activity guide, String step) {
		Screen.idleUntil(() -> text(guide, R.id.daozhen_new_dangqian).equals(step));
	}

	private static void assertMap(Activity from, String dizhi, String code) {
		Intent map = shadowOf(from).getNextStartedActivity();
		assertEquals(NewNeiMap.class.getName(), map.getComponent().getClassName());
		assertEquals(dizhi, map.getSerializableExtra("dizhi"));
		// A null code passes when the intent has no "code" extra.
		assertEquals(code, map.getStringExtra("code"));
	}

	/** The rows the list shows, once it holds count of them. */
	private static String rows(Activity a, int id, int count) {
		ListView list = loaded(a, id, count);
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < count; i++) {
			rows.add(Screen.texts(row(list, i)));
		}
		return rows.toString();
	}

	private static ListView loaded(Activity a, int id, int count) {
		ListView list = (ListView) a.findViewById(id);
		// The adapter must also hold exactly count rows. An adapter with a different count does
		// not end the wait.
		Screen.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	private static View row(ListView list, int i) {
		// A null convertView inflates a fresh row, so the texts come from the current data and not
		// from a recycled view.
		return list.getAdapter().getView(i, null, list);
	}

	/** The yellow stars of a rated task's row. */
	private static int yellowStars(View row) {
		ViewGroup stars = (ViewGroup) row.findViewById(R.id.yipingjiaLayout);
		int n = 0;
		for (int i = 0; i < stars.getChildCount(); i++) {
			// A star counts as yellow only if its drawable was created from xinghuang.
			n += shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.xinghuang ? 1 : 0;
		}
		return n;
	}

	/** Taps the star at index in one row of the rating sheet. */
	private static void star(View sheet, int rowId, int index) {
		((ViewGroup) sheet.findViewById(rowId)).getChildAt(index).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}
}
