/*
 * Tests of the payment and visit screens, run against the server that ServerCase holds. Before
 * each test the user signs in and chooses visit VISIT at H0002, where three fee items are still
 * unpaid. Each test builds its screens with Robolectric, taps views, and waits with
 * Screen.idleUntil for the asynchronous replies. It then checks both the text shown and the
 * records the server stores. A screen another screen starts is not run on its own: the test takes
 * the started intent from the shadow and builds it, so preSettle or next must come before the
 * payment screen can exist.
 */
package com.example.daozhen_ggl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import Bean.HisRecipeDetail;
import Bean.OrderBean;

import com.MyApplication;
import com.alipay.sdk.app.PayTask;
import com.example.quanguodaozhen.R;
import com.example.quanguodaozhen.Sec_LookJF;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import support.ServerCase;

/** Today tab, fees and payment, orders, examinations and reports of the visit chosen on the guide tab. */
public class PaymentTest extends ServerCase {
	/**
	 * The clinic code chosen before each test; assertUnpaid and the settlement checks look up fee
	 * items, the register and task flows by it.
	 */
	private static final String VISIT = "MZ220261212012";
	/**
	 * Set after sign-in and used to point the base URL at an unreachable address.
	 */
	private MyApplication app;

	@Before
	public void visitAtPayment() throws Exception {
		// The flag is static and some tests set it to true, so it is reset here; until a test
		// turns it on, payment through PayTask reports failure.
		PayTask.answerPaid = false;
		signIn("13800000001", "123456");
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// Tests that need a visit with a record or reports call chooseVisit again and replace this
		// choice.
		chooseVisit("H0002", VISIT);
	}

	@Test
	public void todayTabShowsRecordReportsAndFees() {
		// The H0006 visit has a record, a report and paid fees, which the default visit at the
		// payment step lacks.
		chooseVisit("H0006", "MZ620261212010");
		// A bare FragmentActivity hosts the tab, so nothing of SecMain runs.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		View v = todayTab(host);
		// The record arrives asynchronously, so the test waits until its content is non-empty
		// before reading the rows.
		Screen.idleUntil(() -> text(v, R.id.lookContent).length() > 0);
		assertEquals(Arrays.asList("2026-12-12", "苏州大学附属第一医院", "骨科",
				"诊断：腰椎间盘突出症（L4/5）。\n处理：塞来昔布口服，卧床休息，避免弯腰负重，两周后复诊。"),
				Screen.texts(v.findViewById(R.id.lookbingli)));

		v.findViewById(R.id.baogaoimg).performClick();
		View report = row(loaded(v, R.id.baogaoistView, 1), 0);
		assertEquals(Arrays.asList("腰椎CT平扫", "2026-12-12 08:30:00", "查看"), Screen.texts(report));
		report.findViewById(R.id.btnShowReports).performClick();
		// The details screen loads its content asynchronously, hence the wait on
		// reportDetailsContent.
		Sec_ReportDetails details = next(host, Sec_ReportDetails.class);
		Screen.idleUntil(() -> text(root(details), R.id.reportDetailsContent).length() > 0);
		assertEquals("检查所见：L4/5椎间盘向后突出，硬膜囊受压。\n诊断意见：L4/5椎间盘突出。",
				text(root(details), R.id.reportDetailsContent));
		// 报告 tapped again: the row shown stays until the new list comes
		ListView reports = (ListView) v.findViewById(R.id.baogaoistView);
		// The adapter instance is kept so the reload can be detected by a new adapter replacing
		// it.
		Object shownReports = reports.getAdapter();
		v.findViewById(R.id.baogaoimg).performClick();
		assertEquals(Arrays.asList("腰椎CT平扫", "2026-12-12 08:30:00", "查看"), Screen.texts(row(reports, 0)));
		Screen.idleUntil(() -> reports.getAdapter() != shownReports);

		// Here the fee row ends in 已, because this visit's fee is paid.
		v.findViewById(R.id.feiyongimg).performClick();
		ListView fees = loaded(v, R.id.chakanfeiyonglistview, 2);
		assertEquals(Arrays.asList("腰椎CT平扫", "1.0", "280.0", "280.0", "已"), Screen.texts(row(fees, 0)));
	}

	@Test
	public void todayTabWithoutDataOrServer() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		View v = todayTab(host);
		// the visit at the payment step has no record yet
		Screen.idleUntil(() -> v.findViewById(R.id.tipTxt).getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", text(v, R.id.tipTxt));
		// Even without a record, the fees of the visit still load: its three items, each marked 未.
		v.findViewById(R.id.feiyongimg).performClick();
		ListView fees = loaded(v, R.id.chakanfeiyonglistview, 3);
		assertEquals(Arrays.asList("血常规", "1.0", "25.0", "25.0", "未"), Screen.texts(row(fees, 0)));

		// Nothing listens on port 1 of the local host, so the next request fails and shows 网络异常.
		app.getSpAppInfoBean().setBaseUrl("http://127.0.0.1:1/");
		v.findViewById(R.id.baogaoimg).performClick();
		assertEquals("网络异常", nextToast());
	}

	@Test
	public void payMakesOrderAndTheAlipayAnswerDecides() {
		JiaoFeiNews pay = feeScreen();
		assertEquals("当前余额：200.00元", text(root(pay), R.id.jiaofeinew_money_textview));
		ListView list = (ListView) pay.findViewById(R.id.jiaofeinew_listview);
		// Row 0 of the adapter holds the column titles, so three items give a count of 4.
		assertEquals(Arrays.asList("名称", "数量", "单价", "单位", "总额"), Screen.texts(row(list, 0)));
		assertEquals(Arrays.asList("胸部正位片", "1", "80.00", "次", "80.00"), Screen.texts(row(list, 2)));
		assertEquals(4, list.getAdapter().getCount());

		// The pre-settlement order totals the three items: 25.00 + 80.00 + 2 × 18.50 = 142.00,
		// with one body entry per item.
		IntentForResult started = preSettle(pay);
		JsonObject order = server.find("payOrders", "OrderType", "1");
		assertEquals("142.00", order.get("total_fee").getAsString());
		assertEquals(3, order.getAsJsonArray("body").size());
		Sec_ToJiaoFei toPay = Robolectric.buildActivity(Sec_ToJiaoFei.class, started.intent).setup().get();
		assertEquals("当前需要缴费金额：142.00元", text(root(toPay), R.id.tojiaofeitip));

		// the order reply carries no merchant signing key (privte_key): Alipay gets the server's signed order string
		click(toPay, R.id.truejiaofei);
		// With answerPaid false the order is marked as an Alipay payment but keeps status 0. The
		// screen stays open and all three items stay unpaid.
		assertEquals("支付失败", nextToast());
		assertEquals("alipay", order.get("PayModeCode").getAsString());
		assertEquals("0", order.get("status").getAsString());
		assertFalse(toPay.isFinishing());
		assertUnpaid(3);

		PayTask.answerPaid = true;
		ShadowToast.reset();
		click(toPay, R.id.truejiaofei);
		assertEquals("支付成功", nextToast());
		// On success the screen finishes with result 1, which the test hands back to the fee
		// screen as Robolectric would not.
		assertTrue(toPay.isFinishing());
		assertEquals(1, shadowOf(toPay).getResultCode());
		shadowOf(pay).receiveResult(started.intent, 1, shadowOf(toPay).getResultIntent());
		// The total is cleared at once on result 1. The reload from the server then shows 142.00
		// again.
		assertEquals("需缴费总额：0元", text(root(pay), R.id.jiaofeinew_money_zonge));
		Screen.idleUntil(() -> text(root(pay), R.id.jiaofeinew_money_zonge).equals("需缴费总额：142.00元"));
	}

	@Test
	public void settleFromBalancePaysTheItems() {
		JiaoFeiNews pay = feeScreen();
		// an order 缴费 made for these items is paid with them
		preSettle(pay);
		click(pay, R.id.jiaofeinew_jiesuan);
		assertEquals("结算成功", nextToast());
		// Settlement takes 200.00 − 142.00 = 58.00 from the balance and leaves only the title row
		// in the list.
		Screen.idleUntil(() -> text(root(pay), R.id.jiaofeinew_money_textview).equals("当前余额：58.00元")
				&& text(root(pay), R.id.jiaofeinew_money_zonge).equals("需缴费总额：0.00元"));
		assertEquals(1, ((ListView) pay.findViewById(R.id.jiaofeinew_listview)).getAdapter().getCount());
		assertUnpaid(0);
		assertEquals("58.00", server.find("hisRegisters", "CLINIC_CODE", VISIT).get("Balance").getAsString());
		assertEquals("1", server.find("payOrders", "OrderType", "1").get("status").getAsString());
		List<JsonObject> steps = server.where("taskFlows", "BizCode", VISIT);
		// The newest task flow of the visit records step type 2 after settling.
		assertEquals("2", steps.get(steps.size() - 1).get("TaskType").getAsString());

		// nothing left to settle
		ShadowToast.reset();
		click(pay, R.id.jiaofeinew_jiesuan);
		assertEquals("没有待缴费用", nextToast());
	}

	@Test
	public void settleRefusals() {
		// A balance of 100.00 is below the 142.00 due, so nothing is paid and the balance stays as
		// it was.
		JsonObject visit = server.find("hisRegisters", "CLINIC_CODE", VISIT);
		visit.addProperty("Balance", "100.00");
		click(feeScreen(), R.id.jiaofeinew_jiesuan);
		assertEquals("余额不足", nextToast());
		assertUnpaid(3);
		assertEquals("100.00", visit.get("Balance").getAsString());

		// Each call to feeScreen builds a new screen, so the zero balance set here is read afresh.
		visit.addProperty("Balance", "0.00");
		ShadowToast.reset();
		click(feeScreen(), R.id.jiaofeinew_jiesuan);
		assertEquals("无缴费清单或余额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void prepayMakesAnOrderPaidThroughToJiaoFei() {
		// The controller is kept so the screen can be paused and resumed after paying.
		ActivityController<Sec_YuFuFei> controller = Robolectric.buildActivity(Sec_YuFuFei.class).setup();
		Sec_YuFuFei prepay = controller.get();
		click(prepay, R.id.yufufeiButton);
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		type(prepay, R.id.yufufeiEditText, "0");
		ShadowToast.reset();
		click(prepay, R.id.yufufeiButton);
		assertEquals("请输入正确的金额", nextToast());
		// Neither refused amount creates an order; the one order already stored is all there is.
		assertEquals(1, server.list("payOrders").size());

		type(prepay, R.id.yufufeiEditText, "50");
		click(prepay, R.id.yufufeiButton);
		Screen.idleUntil(() -> shadowOf(prepay).peekNextStartedActivity() != null);
		// The new order is the second entry: type 2, 50.00, unpaid, for the chosen visit.
		JsonObject order = server.list("payOrders").get(1).getAsJsonObject();
		assertEquals(Arrays.asList("2", "50.00", "0", VISIT), Arrays.asList(order.get("OrderType").getAsString(),
				order.get("total_fee").getAsString(), order.get("status").getAsString(),
				order.get("CLINIC_CODE").getAsString()));
		Sec_ToJiaoFei toPay = next(prepay, Sec_ToJiaoFei.class);
		assertEquals("当前需要缴费金额：50.00元", text(root(toPay), R.id.tojiaofeitip));
		PayTask.answerPaid = true;
		ShadowToast.reset();
		click(toPay, R.id.truejiaofei);
		assertEquals("支付成功", nextToast());
		// Returning to the screen after a successful payment disables both the amount entry and
		// its button.
		controller.pause().resume();
		assertFalse(prepay.findViewById(R.id.yufufeiEditText).isEnabled());
		assertFalse(prepay.findViewById(R.id.yufufeiButton).isEnabled());
	}

	@Test
	public void ordersOfTheVisitOpenTheirPayment() {
		preSettle(feeScreen());
		JsonObject unpaid = server.find("payOrders", "OrderType", "1");
		// the payment step's 查看 passes the visit's fee items
		ArrayList<HisRecipeDetail> items = new ArrayList<HisRecipeDetail>();
		for (JsonObject item : server.where("feeItems", "CLINIC_CODE", VISIT)) {
			items.add(new Gson().fromJson(item, HisRecipeDetail.class));
		}
		SecLookActivity orders = Robolectric
				.buildActivity(SecLookActivity.class, new Intent().putExtra("hisRecipeDetails", items)).setup().get();
		assertEquals("无锡市第二人民医院门诊收费清单", text(root(orders), R.id.SecLookActivityHosName));
		assertEquals("当前需要缴费金额为：142.0", text(root(orders), R.id.jiaofeitip));
		// Two orders: the paid prepay order already stored and the unpaid one preSettle made.
		ListView list = loaded(root(orders), R.id.orderdata_listview, 2);
		View paid = row(list, 0);
		assertEquals("预付费充值", text(paid, R.id.orderitemname));
		assertEquals(View.GONE, paid.findViewById(R.id.weijiaofeiayout).getVisibility());
		View toPay = row(list, 1);
		assertEquals(Arrays.asList("门诊缴费", unpaid.get("createtime").getAsString(), "名称", "单价", "数量", "总价",
				"血常规", "25.00", "1", "25.00"), Screen.texts(toPay).subList(0, 10));
		assertEquals(View.GONE, toPay.findViewById(R.id.yijiaofeiLayout).getVisibility());
		// the paid row reused for the unpaid order shows that order's items, and its 缴费 pays that order
		View reused = list.getAdapter().getView(1, paid, list);
		assertEquals(Screen.texts(toPay), Screen.texts(reused));
		reused.findViewById(R.id.jiaofeiBtn).performClick();
		assertEquals(unpaid.get("orderguid").getAsString(), orderOf(shadowOf(orders).getNextStartedActivity()));

		// Each of the three ways to pay, the recycled row, a fresh row and the screen's own
		// button, opens Sec_ToJiaoFei with the unpaid order's guid.
		toPay.findViewById(R.id.jiaofeiBtn).performClick();
		assertEquals(unpaid.get("orderguid").getAsString(), orderOf(shadowOf(orders).getNextStartedActivity()));
		click(orders, R.id.tojiaofeibtn);
		assertEquals(unpaid.get("orderguid").getAsString(), orderOf(shadowOf(orders).getNextStartedActivity()));
	}

	@Test
	public void examinationsListTheirDepartments() {
		// 检验科 has 4 waiting, one of them 张三; 放射科 has 7
		server.list("queues").add(JsonParser.parseString("{SPCode:'H0002',DeptNo:'2801',TotalQueuing:'4'}"));
		server.list("queues").add(JsonParser.parseString("{SPCode:'H0002',DeptNo:'2802',TotalQueuing:'7'}"));
		// Only 检验科 has a ticket for this visit, at position 3; 放射科 has none, so its row shows the
		// refusal text.
		server.list("queueTickets").add(JsonParser.parseString("{SPCode:'H0002',BizCode:'" + VISIT + "',DeptNo:'2801',MyQueuing:'3'}"));
		SecTJ exams = Robolectric.buildActivity(SecTJ.class).setup().get();
		ListView list = loaded(root(exams), R.id.xListView, 2);
		// the rows shown (each getView binds a row anew)
		View first = list.getChildAt(list.getHeaderViewsCount());
		View second = list.getChildAt(list.getHeaderViewsCount() + 1);
		assertEquals("检验科", text(first, R.id.myjcdeptname));
		assertEquals("放射科", text(second, R.id.myjcdeptname));
		Screen.idleUntil(() -> text(first, R.id.myjctotalQueuing).equals("4") && text(second, R.id.myjctotalQueuing).equals("7"));
		// 我的排队 of both rows before either answers: each answer, or the reason it is refused, shows in its row
		first.findViewById(R.id.myjcPaidui).performClick();
		second.findViewById(R.id.myjcPaidui).performClick();
		Screen.idleUntil(() -> text(first, R.id.myjcmyQueuing).equals("3")
				&& text(second, R.id.myjcmyQueuing).equals("您不在该科室的排队中"));
		// a row bound anew, as when the list scrolls back to it, shows its own queue
		View again = row(list, 1);
		Screen.idleUntil(() -> text(again, R.id.myjctotalQueuing).equals("7"));
	}

	@Test
	public void reportsOfTheVisitOpenTheirTable() {
		// The H0004 visit has a report given as a table, which the details screen renders in a
		// WebView.
		chooseVisit("H0004", "MZ420261212021");
		Sec_MyReport reports = Robolectric.buildActivity(Sec_MyReport.class).setup().get();
		View report = row(loaded(root(reports), R.id.secbl_listview, 2), 0);
		assertEquals(Arrays.asList("血常规", "2026-12-12 09:10:00", "查看"), Screen.texts(report));
		report.findViewById(R.id.btnShowReport).performClick();
		Sec_ReportDetails details = next(reports, Sec_ReportDetails.class);
		WebView web = (WebView) details.findViewById(R.id.WEB);
		Screen.idleUntil(() -> web.getVisibility() == View.VISIBLE);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("血红蛋白(HGB)") && page.contains("130-175") && page.contains("偏低"));
		// The table opens inside the details screen; no further screen is started.
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	/** Tab 1 (Sec_LookJF), hosted as SecMain hosts it. */
	private static View todayTab(FragmentActivity host) {
		Sec_LookJF today = new Sec_LookJF();
		// The fragment goes into android.R.id.content, and executePendingTransactions runs the
		// commit at once so getView is non-null on return.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, today).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return today.getView();
	}

	/** JiaoFeiNews as the guide tab's pay button opens it, once its balance and fee list are shown. */
	private static JiaoFeiNews feeScreen() {
		JiaoFeiNews pay = Robolectric.buildActivity(JiaoFeiNews.class).setup().get();
		Screen.idleUntil(() -> text(root(pay), R.id.jiaofeinew_money_textview).length() > 0
				&& ((ListView) pay.findViewById(R.id.jiaofeinew_listview)).getAdapter() != null);
		return pay;
	}

	/** 缴费 on JiaoFeiNews: the pre-settlement order and the payment screen it opens. */
	private static IntentForResult preSettle(JiaoFeiNews pay) {
		click(pay, R.id.jiaofeinew_jiaofei);
		// the list of started-for-result screens also holds those started earlier (SecMain at login)
		Screen.idleUntil(() -> {
			IntentForResult top = shadowOf(pay).peekNextStartedActivityForResult();
			return top != null && top.intent.getComponent().getClassName().equals(Sec_ToJiaoFei.class.getName());
		});
		// Taking the entry removes it from the shadow's list of screens started for a result.
		return shadowOf(pay).getNextStartedActivityForResult();
	}

	private static void assertUnpaid(int count) {
		int unpaid = 0;
		for (JsonObject item : server.where("feeItems", "CLINIC_CODE", VISIT)) {
			// An item counts as unpaid when its CHARGE_FLAG is "0".
			unpaid += item.get("CHARGE_FLAG").getAsString().equals("0") ? 1 : 0;
		}
		assertEquals(count, unpaid);
	}

	private static String orderOf(Intent intent) {
		assertEquals(Sec_ToJiaoFei.class.getName(), intent.getComponent().getClassName());
		return ((OrderBean) intent.getSerializableExtra("OrderBean")).getOrderguid();
	}

	/** Waits for the list's rows and checks how many there are. */
	private static ListView loaded(View root, int id, int count) {
		ListView list = (ListView) root.findViewById(id);
		Screen.idleUntil(() -> list.getAdapter() != null);
		// The header views are subtracted, so count is the number of data rows.
		assertEquals(count, list.getAdapter().getCount() - list.getHeaderViewsCount());
		return list;
	}

	/** The screen that from started, created. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// The started intent is taken, not peeked, so a second call sees the next screen started.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private static View row(ListView list, int i) {
		// Indexes are shifted past the header views, and each call binds a new view with no
		// recycled one.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static View root(Activity a) {
		// Lookups go through the decor view so that any view in the window can be found.
		return a.getWindow().getDecorView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
