/*
 * Walks the booking flow on real screens under Robolectric against ServerCase's server. It covers
 * the hospital page, departments, doctor schedules, the booking form, rebooking from history and
 * the appointment list. Helpers chain the clicks: openHospital signs in and sets the hospital, and
 * openForm goes on to a schedule slot. After each screen is built, settle idles until every
 * progress dialog has closed, which marks its requests as answered. row and column lay the window
 * out on a fixed screen before reading rows, because an AdapterView creates its children only
 * during layout.
 */
package com.example.daozhen_ggl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.MyApplication;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.example.quanguodaozhen.R;
import com.example.quanguodaozhen.adapter.Sec_GuaHao_LiShiAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import Bean.DeptBean;
import Bean.HospitalBean;
import Bean.SPAppInfoBean;
import Bean.Sec_LiShiGuaHaoBean;

import Comman.PublicData;

import host.Screen;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.ServerCase;

public class BookingTest extends ServerCase {

	/**
	 * One department icon and one doctor photo are blanked on the server before the page opens, so
	 * the default pictures can be checked in reused cells.
	 */
	@Test
	public void hospitalPageHotDepartmentsDoctorsAndAllDepartments() throws Exception {
		// 消化内科 has no icon, 陈明 no photo
		server.find("depts", "DEPT_CODE", "1102").addProperty("Icon", "");
		server.find("doctors", "DOCT_CODE", "D11021").addProperty("PhotoAddr", "");
		Sec_XuanZeGuaHaoYiYuan home = openHospital("H0001");
		assertEquals("无锡市人民医院", text(home, R.id.guahaohosTextView));
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.remenkeshiGridView);
		// The server's departments are followed by a fixed last cell that opens all departments.
		assertEquals(Arrays.asList("心血管内科", "消化内科", "儿科", "更多科室"), column(grid, R.id.hotkeshiName));
		AdapterView<?> hot = (AdapterView<?>) home.findViewById(R.id.xuanzeguahaoyiyuan_Listview);
		assertEquals(Arrays.asList("王建国", "陈明", "吴敏"), column(hot, R.id.remenyishengmingzi));
		// a cell or row reused for an entry without a picture shows the default one, not the picture it had
		assertEquals(R.drawable.morenkeshiimg, reusedPicture(grid, row(grid, 0), 1, R.id.hotkeshi_CircleNetworkImage));
		assertEquals(R.drawable.gengduoicon, reusedPicture(grid, row(grid, 2), 3, R.id.hotkeshi_CircleNetworkImage));
		assertEquals(R.drawable.morenkeshi1, reusedPicture(hot, row(hot, 0), 1, R.id.remenyishengtouxiang));

		// Tapping that last cell opens the full department list and passes the same hospital code.
		row(grid, 3).findViewById(R.id.remenkeshiitemLayout).performClick();
		Intent more = shadowOf(home).getNextStartedActivity();
		assertEquals("H0001", more.getExtras().getSerializable("HospCode"));
		Sec_GuaHaoGetDep all = open(Sec_GuaHaoGetDep.class, more);
		ListView parents = (ListView) all.findViewById(R.id.BdeptListView);
		ListView children = (ListView) all.findViewById(R.id.SdeptListView);
		assertEquals(Arrays.asList("内科", "外科", "儿科"), column(parents, R.id.deptName));
		assertEquals(Arrays.asList("心血管内科", "消化内科", "呼吸内科"), column(children, R.id.childdeptName));
		// Picking the second parent department replaces the child list with its departments.
		// Tapping the second child then opens the doctor list for that department.
		parents.performItemClick(row(parents, 1), 1, 1);
		assertEquals(Arrays.asList("普外科", "骨科"), column(children, R.id.childdeptName));
		children.performItemClick(row(children, 1), 1, 1);
		Intent doctors = shadowOf(all).getNextStartedActivity();
		assertEquals(Sec_GuaHaoYiShengLieBiao.class.getName(), doctors.getComponent().getClassName());
		assertEquals("1202", ((DeptBean) doctors.getExtras().getSerializable("DeptBean")).getDEPT_CODE());
	}

	/**
	 * Goes from the first hot department to its doctors, then to the first doctor's schedule and
	 * booking rules. It also checks that closing the schedule ends its image request threads.
	 */
	@Test
	public void departmentDoctorsAndScheduleWithRules() throws Exception {
		Sec_XuanZeGuaHaoYiYuan home = openHospital("H0001");
		row((AdapterView<?>) home.findViewById(R.id.remenkeshiGridView), 0).findViewById(R.id.remenkeshiitemLayout).performClick();
		Sec_GuaHaoYiShengLieBiao dept = open(Sec_GuaHaoYiShengLieBiao.class, shadowOf(home).getNextStartedActivity());
		assertEquals("心血管内科", text(dept, R.id.guahaoyishengliebiaoTextView));
		AdapterView<?> doctors = (AdapterView<?>) dept.findViewById(R.id.guahaolishengliebiao_Listview);
		assertEquals(Arrays.asList("王建国", "刘芳"), column(doctors, R.id.remenyishengmingzi));

		row(doctors, 0).findViewById(R.id.remenyishengitemLayout).performClick();
		// The count is taken before the schedule opens, so any rise can be tied to that screen's
		// request queue.
		long dispatchers = volleyThreads();
		ActivityController<Sec_GuaHaoYiShengPaiBan> screen = Robolectric.buildActivity(Sec_GuaHaoYiShengPaiBan.class,
				shadowOf(dept).getNextStartedActivity()).setup();
		settle();
		Sec_GuaHaoYiShengPaiBan schedule = screen.get();
		assertEquals("王建国   主任医师", text(schedule, R.id.paibantouyisheng));
		assertEquals("无锡市人民医院", text(schedule, R.id.paibantouyiyuan));
		assertEquals("心血管内科", text(schedule, R.id.paibantoukeshi));
		// The same-day list offers 挂号 and the advance list offers 预约. A full slot shows only its
		// date and title, with no button.
		assertEquals(Arrays.asList("2026-12-12 星期六 上午", "主任医师", "挂号"),
				shown((AdapterView<?>) schedule.findViewById(R.id.yishengguahao_Listview)));
		// S1003 is full: its row has no button
		assertEquals(Arrays.asList("2026-12-14 星期一 上午", "主任医师", "预约", "2026-12-15 星期二 下午", "主任医师"),
				shown((AdapterView<?>) schedule.findViewById(R.id.yishengyuyue_Listview)));

		schedule.findViewById(R.id.yuyueguizeLayout).performClick();
		Activity rules = open(Sec_ZhuanJiaYuYueGuiZe.class, shadowOf(schedule).getNextStartedActivity());
		assertEquals("无锡市人民医院", text(rules, R.id.yuyueguize_spname));

		// closing the schedule stops the threads of its image request queue
		assertTrue(volleyThreads() > dispatchers);
		// The schedule is driven through pause, stop and destroy, then the test waits until the
		// thread count falls back to the earlier figure.
		screen.pause().stop().destroy();
		Screen.idleUntil(() -> volleyThreads() <= dispatchers);
	}

	/**
	 * Books the first advance slot in its second period with the second card type. It checks the
	 * stored record, the period and schedule counters, and the toast shown when the form resumes
	 * after payment.
	 */
	@Test
	public void bookAPeriodTakesItsPlace() throws Exception {
		ActivityController<Sec_GuaHaoShiJianDuanXuanZe> controller = openForm(R.id.yishengyuyue_Listview);
		Sec_GuaHaoShiJianDuanXuanZe form = controller.get();
		assertEquals("预约信息", text(form, R.id.guahaotoumingchengTextView));
		assertEquals("就诊医院   无锡市人民医院", text(form, R.id.yuyuedanyiyuanTextView));
		assertEquals("2026-12-14 星期一 上午", text(form, R.id.yuyuedanshijianTextView));
		assertEquals("张三", text(form, R.id.jiuzhenrenTextView));
		// pick returns the options offered and selects index 1; the chosen period then fills the
		// period field.
		assertEquals(Arrays.asList("08:00-09:00", "09:00-10:00"), pick(form, R.id.xuanzeshijianduanLayout, 1));
		assertEquals("09:00-10:00", text(form, R.id.shijianduanTextView));
		assertEquals(Arrays.asList("初诊", "复诊"), pick(form, R.id.chufuzhenLayout, 1));
		assertEquals(View.VISIBLE, form.findViewById(R.id.kahaozhiLayout).getVisibility());
		assertEquals(Arrays.asList("病历卡号", "自费卡号"), pick(form, R.id.kahaoleixingLayout, 1));
		type(form, R.id.kahaozhiEditText, "1000123456");
		click(form, R.id.yuyuetijiaoTextView);

		// Submitting finishes the form and reopens the hospital page with CLEAR_TOP, which drops
		// the screens stacked above it.
		Screen.idleUntil(form::isFinishing);
		Intent back = shadowOf(form).getNextStartedActivity();
		assertEquals(Sec_XuanZeGuaHaoYiYuan.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		JsonObject reg = server.find("regCaches", "RegCacheID", "RC0005");
		assertEquals("8f0c6a52-0001-4d8e-9a51-2f0e5d1c0001", reg.get("UGUID").getAsString());
		// fields joins the values with single spaces, so six record fields are checked in one
		// assertion.
		assertEquals("P100202 王建国 1 自费卡号 1000123456 1", fields(reg, "SubPeriodID", "DoctName", "RegType",
				"RegContentType", "RegContent", "RegState"));
		assertEquals("6", server.find("subPeriods", "SubPeriodID", "P100202").get("SC_Current").getAsString());
		assertEquals("11", server.find("schedules", "ScheduleID", "S1002").get("SC_Current").getAsString());

		// the result of the booking, as when a payment screen returns here having set payIsSucceed: "1" is 上午
		PublicData.payIsSucceed = true;
		try {
			// pause then resume runs the form's resume path, where the flag is read.
			controller.pause().resume();
			assertEquals("挂号成功\n请于2026-12-14上午到无锡市人民医院心血管内科就诊", nextToast());
		} finally {
			PublicData.payIsSucceed = false;
		}
	}

	@Test
	public void bookingRefusesMissingChoicesAndAFullPeriod() throws Exception {
		Sec_GuaHaoShiJianDuanXuanZe form = openForm(R.id.yishengguahao_Listview).get();
		assertEquals("挂号信息", text(form, R.id.guahaotoumingchengTextView));
		// A missing period is reported before a missing card number. Both are read at once, since
		// the form refuses them without a request.
		click(form, R.id.yuyuetijiaoTextView);
		assertEquals("请选择时间!", ShadowToast.getTextOfLatestToast());
		pick(form, R.id.chufuzhenLayout, 1);
		click(form, R.id.yuyuetijiaoTextView);
		assertEquals("请填写卡号!", ShadowToast.getTextOfLatestToast());

		type(form, R.id.kahaozhiEditText, "1000123456");
		// Period 0 is full, so the server refuses the booking. No record is added, the screen
		// stays open, and both counters keep their values.
		pick(form, R.id.xuanzeshijianduanLayout, 0);
		ShadowToast.reset();
		click(form, R.id.yuyuetijiaoTextView);
		assertEquals("挂号失败该时段号源已满", nextToast());
		assertFalse(form.isFinishing());
		assertEquals(4, server.list("regCaches").size());
		assertEquals("0", server.find("subPeriods", "SubPeriodID", "P100101").get("SC_Current").getAsString());
		assertEquals("5", server.find("schedules", "ScheduleID", "S1001").get("SC_Current").getAsString());

		// a booking request that fails on the way closes its progress dialog too
		((MyApplication) RuntimeEnvironment.getApplication()).getAppInfoBean().setBaseUrl("http://127.0.0.1:1/");
		ShadowToast.reset();
		click(form, R.id.yuyuetijiaoTextView);
		assertEquals("网络异常", nextToast());
		Screen.idleUntil(() -> !requestRunning());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void historyRowBooksTheSameDoctorAtItsHospital() throws Exception {
		signIn("13800000001", "123456");
		// the row as MyRecentDoct gives it: 张三's visit to 李明 at H0002, with the hospital's SPName and LOGOADDR
		JsonObject visit = server.find("hisRegisters", "CLINIC_CODE", "MZ220261212012");
		JsonObject hospital = server.find("hospitals", "SPCode", "H0002");
		// The row bean is built from the visit record plus the hospital name, logo and date fields
		// that the history list supplies.
		Sec_LiShiGuaHaoBean bean = new Gson().fromJson(visit, Sec_LiShiGuaHaoBean.class);
		bean.setSPCode("H0002");
		bean.setSPName(hospital.get("SPName").getAsString());
		bean.setLOGOADDR(hospital.get("LOGOADDR").getAsString());
		bean.setBizDate(visit.get("REG_DATE").getAsString());
		// a hospital chosen before, as the schedule screen would otherwise read it
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Another hospital is chosen first, so the row must switch the application to its own
		// hospital.
		setHospital("H0001");

		// the tab's list: an adapter over its activity, the row's 挂号 button
		Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
		Sec_GuaHao_LiShiAdapter adapter = new Sec_GuaHao_LiShiAdapter(tab, tab, new ArrayList<Sec_LiShiGuaHaoBean>(Arrays.asList(bean)));
		adapter.getView(0, null, new ListView(tab)).findViewById(R.id.guhao_lishiitem_guhaoButton).performClick();
		// The schedule is started some time after the click, so the test idles until it appears.
		// By then the hospital bean and base URL belong to the row's hospital.
		Screen.idleUntil(() -> shadowOf(tab).peekNextStartedActivity() != null);
		assertEquals("H0002", app.getHospitalBean().getSPCode());
		assertEquals(server.hospUrl("H0002"), app.getAppInfoBean().getBaseUrl());

		Sec_GuaHaoYiShengPaiBan schedule = open(Sec_GuaHaoYiShengPaiBan.class, shadowOf(tab).getNextStartedActivity());
		assertEquals("李明   副主任医师", text(schedule, R.id.paibantouyisheng));
		assertEquals("无锡市第二人民医院", text(schedule, R.id.paibantouyiyuan));
		assertEquals(Arrays.asList("2026-12-13 星期日 上午", "副主任医师", "预约"),
				shown((AdapterView<?>) schedule.findViewById(R.id.yishengyuyue_Listview)));
	}

	@Test
	public void myAppointmentsAndCancellingOne() throws Exception {
		signIn("13800000001", "123456");
		// the list hides 取消预约 once the appointment day is over: the seed's "today" (2026-12-12) is moved to today
		long days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 12), LocalDate.now()));
		for (String id : new String[] { "RC0001", "RC0002", "RC0003", "RC0004" }) {
			JsonObject reg = server.find("regCaches", "RegCacheID", id);
			reg.addProperty("SC_Date", LocalDate.parse(reg.get("SC_Date").getAsString()).plusDays(days).toString());
		}
		Sec_GuaHao_Wodeyuyue mine = open(Sec_GuaHao_Wodeyuyue.class, null);
		ListView list = (ListView) mine.findViewById(R.id.guahaojieguoliebiao_Listview);
		assertEquals(Arrays.asList("王建国", "赵丽", "陈明", "李明"), column(list, R.id.guhaoliebiaoitemyishengTextView));
		List<String> shown = new ArrayList<String>();
		for (String day : new String[] { "2026-12-12 上午", "2026-12-13 上午", "2026-12-15 下午", "2026-12-13 上午" }) {
			LocalDate date = LocalDate.parse(day.substring(0, 10)).plusDays(days);
			// The expected label is the date, 星期 with the weekday character, and the half-day
			// part. getValue is 1 for Monday, so subtracting one indexes the string.
			shown.add(date + " 星期" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1) + day.substring(10));
		}
		assertEquals(shown, column(list, R.id.guhaoliebiaoitemshijianTextView));
		assertEquals(Arrays.asList("预约成功", "预约成功", "预约成功", "取消预约成功"), column(list, R.id.yuyuezhuangtai));
		// The already-cancelled row hides its cancel button, which column reads as an empty
		// string.
		assertEquals(Arrays.asList("取消预约", "取消预约", "取消预约", ""), column(list, R.id.yuyue_quxiao));

		row(list, 1).findViewById(R.id.yuyue_quxiao).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The status changes only when the cancel reply arrives, so the test waits for the second
		// row to update.
		Screen.idleUntil(() -> column(list, R.id.yuyuezhuangtai).get(1).equals("取消预约成功"));
		assertEquals(Arrays.asList("取消预约", "", "取消预约", ""), column(list, R.id.yuyue_quxiao));
		assertEquals("4", server.find("regCaches", "RegCacheID", "RC0002").get("RegState").getAsString());
		assertEquals("14", server.find("subPeriods", "SubPeriodID", "P100801").get("SC_Current").getAsString());
		assertEquals("29", server.find("schedules", "ScheduleID", "S1008").get("SC_Current").getAsString());

		// the screen's own cancel asks the appointment's hospital for its address, with another one chosen
		scanHospital("H0002");
		mine.GetHosData("H0001", 2);
		Screen.idleUntil(() -> column(list, R.id.yuyuezhuangtai).get(2).equals("取消预约成功"));
		assertEquals("4", server.find("regCaches", "RegCacheID", "RC0003").get("RegState").getAsString());
		// RC0001 keeps state 1, which shows that only the targeted appointments changed.
		assertEquals("1", server.find("regCaches", "RegCacheID", "RC0001").get("RegState").getAsString());
	}

	/** MyApplication's hospital as Sec_GuaHaoNew sets it after a hospital tap: the MyCityHosps row, the SPAppInfo reply. */
	private void setHospital(String spCode) throws Exception {
		// The hospital bean is the server's hospital record. The app info bean is RstData from the
		// SPAppInfo reply, read as UTF-8 JSON.
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setHospitalBean(new Gson().fromJson(server.find("hospitals", "SPCode", spCode), HospitalBean.class));
		try (InputStream in = new URL(server.url() + "MobileAPIs/api/SPHosp/SPAppInfo?SPCode=" + spCode).openStream()) {
			JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			app.setAppInfoBean(new Gson().fromJson(reply.get("RstData"), SPAppInfoBean.class));
		}
	}

	/** Signs in, chooses the hospital and opens its booking page. */
	private Sec_XuanZeGuaHaoYiYuan openHospital(String spCode) throws Exception {
		signIn("13800000001", "123456");
		setHospital(spCode);
		return open(Sec_XuanZeGuaHaoYiYuan.class, null);
	}

	/** From H0001's page, 王建国's schedule, then the first slot of one of its two lists. */
	private ActivityController<Sec_GuaHaoShiJianDuanXuanZe> openForm(int listId) throws Exception {
		// listId picks the same-day or the advance list, and the first row's button opens the
		// form. The form is settled before it is returned, so its requests have been answered.
		Sec_XuanZeGuaHaoYiYuan home = openHospital("H0001");
		row((AdapterView<?>) home.findViewById(R.id.xuanzeguahaoyiyuan_Listview), 0).findViewById(R.id.remenyishengitemLayout).performClick();
		Sec_GuaHaoYiShengPaiBan schedule = open(Sec_GuaHaoYiShengPaiBan.class, shadowOf(home).getNextStartedActivity());
		row((AdapterView<?>) schedule.findViewById(listId), 0).findViewById(R.id.paibanitemButton).performClick();
		ActivityController<Sec_GuaHaoShiJianDuanXuanZe> form = Robolectric.buildActivity(
				Sec_GuaHaoShiJianDuanXuanZe.class, shadowOf(schedule).getNextStartedActivity()).setup();
		settle();
		return form;
	}

	/** Opens a choice sheet with its row, taps one of its rows and returns the rows it offered. */
	private static List<String> pick(Activity a, int rowId, int index) {
		// This relies on the choice sheet being the latest dialog, with its rows shown in tongyong
		// views.
		click(a, rowId);
		ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tongyongListView);
		List<String> offered = column(sheet, R.id.tongyongTextView);
		sheet.performItemClick(row(sheet, index), index, index);
		return offered;
	}

	/**
	 * setup runs create, start and resume, and settle then waits for the requests the screen made.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return a;
	}

	/** Waits for the replies of the requests a screen made (each shows a progress dialog until it is answered). */
	private static void settle() {
		// Polls until no shown dialog is still showing. A screen whose requests show no dialog
		// passes at once.
		Screen.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	/** The running dispatcher threads of Volley request queues. */
	private static long volleyThreads() {
		// Counts live threads of Volley's two dispatcher classes across all request queues in the
		// process.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher
				|| t instanceof CacheDispatcher).count();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A missing key makes get return null and getAsString throw, so every key must be present.
	 */
	private static String fields(JsonObject o, String... keys) {
		StringBuilder s = new StringBuilder();
		for (String k : keys) {
			s.append(s.length() > 0 ? " " : "").append(o.get(k).getAsString());
		}
		return s.toString();
	}

	/** The row at a position of a list, once laid out on a 1080x1920 screen. */
	private static View row(AdapterView<?> list, int position) {
		// Measuring and laying out the whole window makes the list create its visible children.
		// The child index is the position minus the first visible position, so only rows that fit
		// on 1920 px can be read.
		View root = list.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The text of one view in each row ("" where that view is not shown). */
	private static List<String> column(AdapterView<?> list, int id) {
		// Each row is read through row, so every row must fit on the laid-out screen.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			TextView t = (TextView) row(list, i).findViewById(id);
			out.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "");
		}
		return out;
	}

	/** The texts the rows of a list show. */
	private static List<String> shown(AdapterView<?> list) {
		// Each row's texts are added in order, so the rows of one list appear back to back in a
		// single flat list.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			out.addAll(Screen.texts(row(list, i)));
		}
		return out;
	}
}
