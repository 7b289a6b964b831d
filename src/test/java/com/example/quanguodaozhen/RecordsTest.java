/*
 * Tests the tab that lists rating tasks and visit records, with the screens it opens, plus two
 * push-message screens. Each test signs in through the shared server case, drives the real views,
 * and checks both the rows shown and the values stored on the server. Network replies arrive
 * asynchronously, so each step waits on a visible result (a new adapter, a dialog, a started
 * intent) before asserting. Started activities are not launched by Robolectric, so each test
 * builds them itself from the recorded intent.
 */
package com.example.quanguodaozhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ActionSheet.MyDialog;

import Bean.MedicalRecordDetailBean;

import Comman.PublicData;

import com.baidu.android.pushservice.PushManager;
import com.example.daozhen_ggl.SecBingLing;
import com.example.daozhen_ggl.Sec_JianChaBaoGao;
import com.example.daozhen_ggl.Sec_LookBaogaoDetail;
import com.google.gson.JsonObject;

import host.Screen;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import push.TestActivity;
import support.ServerCase;

/** Tab 2 (SecYuyue): ratings and the records with their lab reports; and a push message's screen. */
public class RecordsTest extends ServerCase {

	@Test
	public void ratePendingTaskThenViewRatedOnes() {
		// The second account is used in unverifiedUserGetsDialogAndNoTasks; this one has four
		// rating tasks and records in two years.
		FragmentActivity host = recordsTab("13800000001", "123456");
		ListView list = (ListView) host.findViewById(R.id.mypingjiaListview);
		// The adapter is only set once the task reply has been handled, so its presence marks the
		// end of loading.
		Screen.idleUntil(() -> list.getAdapter() != null);
		ListAdapter tasks = list.getAdapter();
		// Rows 1 and 3 are already rated and row 2 is pending.
		assertEquals(4, tasks.getCount());
		View rated = row(list, 1);
		assertEquals(Arrays.asList("无锡市人民医院", "2026-11-20", "心血管内科", "王建国", "主任医师"), Screen.texts(rated));
		// Stars are lit up to and including the chosen index, so a stored score of n shows n + 1
		// yellow stars.
		assertEquals(5, yellowStars(rated.findViewById(R.id.yipingjiaLayout)));
		// the row reused for AS0003 (score 3) shows its own four stars
		assertEquals(4, yellowStars(tasks.getView(3, rated, list).findViewById(R.id.yipingjiaLayout)));
		View pending = row(list, 2);
		// Only a rated row shows the stars layout; a pending row shows its rate button instead.
		assertEquals(View.GONE, pending.findViewById(R.id.yipingjiaLayout).getVisibility());

		// 评价 on AS0002: the sheet refuses to submit until all three rows have a score
		pending.findViewById(R.id.assesstaskpingjiabtn).performClick();
		// The sheet is a dialog, so its views are found through the dialog's content frame rather
		// than the host.
		View sheet = latestDialogView();
		sheet.findViewById(R.id.pingjiaokbtn).performClick();
		// The three scores are checked in order (quality, attitude, environment), and the first
		// missing one names the toast.
		assertEquals("请对服务质量作出评价！", ShadowToast.getTextOfLatestToast());
		star(sheet, R.id.fuwuzhiliangxingxingLayout, 3);
		sheet.findViewById(R.id.pingjiaokbtn).performClick();
		assertEquals("请对服务态度作出评价！", ShadowToast.getTextOfLatestToast());
		star(sheet, R.id.fuwutaiduxingxingLayout, 2);
		sheet.findViewById(R.id.pingjiaokbtn).performClick();
		assertEquals("请对医院环境作出评价！", ShadowToast.getTextOfLatestToast());
		// The three refused taps sent nothing: the task is still unrated on the server.
		assertEquals("0", server.find("assessTasks", "ASSESSID", "AS0002").get("STATUS").getAsString());
		star(sheet, R.id.yiyuanhuanjingxingxingLayout, 4);
		((EditText) sheet.findViewById(R.id.contentEdit)).setText("李医生很细心");
		sheet.findViewById(R.id.pingjiaokbtn).performClick();

		// Submitting reloads the list with a new adapter, so comparing by identity with the old
		// one detects the reload.
		Screen.idleUntil(() -> list.getAdapter() != tasks);
		JsonObject stored = server.find("assessTasks", "ASSESSID", "AS0002");
		assertEquals("1", stored.get("STATUS").getAsString());
		// Tapped indexes 3, 2 and 4 are stored as the scores themselves, and the comment is stored
		// as typed.
		assertEquals(Arrays.asList("3", "2", "4", "李医生很细心"), Arrays.asList(stored.get("SERSCORE").getAsString(),
				stored.get("DOCSCORE").getAsString(), stored.get("HOSSCORE").getAsString(),
				stored.get("ASSCONTENT").getAsString()));
		// Rows must be rebuilt from the new adapter; the old row views still show the pending
		// state.
		View nowRated = row(list, 2);
		assertEquals(View.GONE, nowRated.findViewById(R.id.daibpingjiaLayout).getVisibility());
		// The list row shows four stars, the first score (3) plus one.
		assertEquals(4, yellowStars(nowRated.findViewById(R.id.yipingjiaLayout)));

		// a rated row opens the sheet read-only with its saved scores and comment
		nowRated.performClick();
		View readOnly = latestDialogView();
		// Read-only mode hides the submit button and disables the comment box.
		assertEquals(View.GONE, readOnly.findViewById(R.id.pingjiaokbtn).getVisibility());
		EditText comment = (EditText) readOnly.findViewById(R.id.contentEdit);
		assertEquals("李医生很细心", comment.getText().toString());
		assertFalse(comment.isEnabled());
		// Stored scores 3, 2 and 4 come back as 4, 3 and 5 lit stars, one more than each score.
		assertEquals(Arrays.asList(4, 3, 5), Arrays.asList(yellowStars(readOnly.findViewById(R.id.fuwuzhiliangxingxingLayout)),
				yellowStars(readOnly.findViewById(R.id.fuwutaiduxingxingLayout)),
				yellowStars(readOnly.findViewById(R.id.yiyuanhuanjingxingxingLayout))));
		// AS0003 was rated without a comment: the comment box is hidden
		row(list, 3).performClick();
		// An empty saved comment hides the whole comment layout, not just the text.
		assertEquals(View.GONE, latestDialogView().findViewById(R.id.contentLayout).getVisibility());
	}

	@Test
	public void recordsByYear() {
		FragmentActivity host = recordsTab("13800000001", "123456");
		// Tapping the records tab switches panels in place and requests the records.
		host.findViewById(R.id.bingliLayout).performClick();
		ListView years = (ListView) host.findViewById(R.id.hisYearlistview);
		ListView records = (ListView) host.findViewById(R.id.hisDetaillistviews);
		Screen.idleUntil(() -> records.getAdapter() != null);
		// The records panel replaces the rating-task panel; both live in the same fragment.
		assertEquals(View.VISIBLE, host.findViewById(R.id.mybingliLayout).getVisibility());
		assertEquals(View.GONE, host.findViewById(R.id.AssessTaskLayout).getVisibility());
		// Years are listed newest first, one row per year that has records.
		assertEquals(2, years.getAdapter().getCount());
		assertEquals(Arrays.asList("2026"), Screen.texts(row(years, 0)));
		assertEquals(Arrays.asList("2025"), Screen.texts(row(years, 1)));
		// Three records in the newer year and one in the older.
		assertEquals(4, records.getAdapter().getCount());
		List<String> card = Screen.texts(row(records, 1));
		// The diagnosis text keeps its trailing newline as delivered.
		assertEquals(Arrays.asList("无锡市人民医院", "心血管内科", "2026-11-20", "诊断：原发性高血压（1级），高脂血症。\n"),
				card.subList(0, 4));
		// The last record belongs to the older year.
		assertEquals("2025-06-15", ((TextView) row(records, 3).findViewById(R.id.BIZDATE)).getText().toString());
	}

	@Test
	public void yearColumnFollowsTheRecordsOverYearsWithoutRecords() {
		// besides 2026's three records: one in 2024, two in 2023 and one in 2022, none in 2025
		JsonObject record = server.find("navRecords", "ID", "NR0003");
		// The three copies share the moved record's content and differ only in their date.
		for (String day : new String[] { "2023-06-15", "2023-03-15", "2022-06-15" }) {
			JsonObject copy = record.deepCopy();
			copy.addProperty("BIZDATE", day);
			server.list("navRecords").add(copy);
		}
		// The source record moves to a year of its own, leaving the year that held it with no
		// record.
		record.addProperty("BIZDATE", "2024-06-15");
		FragmentActivity host = recordsTab("13800000001", "123456");
		host.findViewById(R.id.bingliLayout).performClick();
		ListView years = (ListView) host.findViewById(R.id.hisYearlistview);
		ListView records = (ListView) host.findViewById(R.id.hisDetaillistviews);
		Screen.idleUntil(() -> records.getAdapter() != null);
		// Seven records in four years; a year without records gets no row.
		assertEquals(4, years.getAdapter().getCount());
		// scrolled to the 2024 record, the year column shows 2024 at its top
		records.setSelection(3);
		// Scrolling is applied on the next layout pass, which runs when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, records.getFirstVisiblePosition());
		// The year column follows the records' scroll, so its first visible child is the year of
		// the first visible record.
		assertEquals(Arrays.asList("2024"), Screen.texts(years.getChildAt(0)));
	}

	@Test
	public void recordsTappedAgainBeforeTheyLoadShowTheNewList() throws Exception {
		FragmentActivity host = recordsTab("13800000001", "123456");
		ListView records = (ListView) host.findViewById(R.id.hisDetaillistviews);
		// 病历 tapped twice, a record added in between: both lists answer before either is handled
		host.findViewById(R.id.bingliLayout).performClick();
		// The first reply arrives but stays unhandled, so the second tap happens while it is still
		// pending.
		answered();
		JsonObject copy = server.find("navRecords", "ID", "NR0002").deepCopy();
		copy.addProperty("BIZDATE", "2026-12-12");
		// The extra record is only in the second reply.
		server.list("navRecords").add(copy);
		host.findViewById(R.id.bingliLayout).performClick();
		answered();
		// Both replies must be handled before checking, otherwise the first list could still be
		// showing.
		Screen.idleUntil(() -> records.getAdapter() != null && !requestRunning());
		// Five rows means the list from the later tap is the one kept, whatever order the replies
		// are handled in.
		assertEquals(5, records.getAdapter().getCount());
		assertEquals(Arrays.asList("无锡市第二人民医院", "呼吸内科", "2026-12-12"), Screen.texts(row(records, 1)).subList(0, 3));
		// The oldest record stays at the end after the new one is added.
		assertEquals(Arrays.asList("无锡市人民医院", "消化内科", "2025-06-15"), Screen.texts(row(records, 4)).subList(0, 3));
	}

	@Test
	public void unverifiedUserGetsDialogAndNoTasks() {
		FragmentActivity host = recordsTab("13800000002", "654321");
		// This account has no rating tasks, which opening the tab reports with a toast.
		assertEquals("暂无数据！", nextToast());
		host.findViewById(R.id.bingliLayout).performClick();
		// The records request for an unverified user answers with the app's own dialog, not a
		// list.
		Screen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_button).performClick();
		// Its button dismisses the dialog.
		assertFalse(dialog.isShowing());
		// No records list was built for this account.
		assertEquals(null, ((ListView) host.findViewById(R.id.hisDetaillistviews)).getAdapter());
	}

	@Test
	public void recordDetailAndItsLabReport() {
		FragmentActivity host = recordsTab("13800000001", "123456");
		host.findViewById(R.id.bingliLayout).performClick();
		ListView records = (ListView) host.findViewById(R.id.hisDetaillistviews);
		Screen.idleUntil(() -> records.getAdapter() != null);
		View card = row(records, 1);

		// the record's detail screen (its layout is the settings part's): the intent carries the whole record
		card.findViewById(R.id.bingliDetailbut).performClick();
		// The started intent is only recorded, so the test reads it instead of waiting for a
		// screen.
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(SecBingLing.class.getName(), detail.getComponent().getClassName());
		// The whole record travels as a Serializable extra, so the detail screen needs no further
		// request.
		MedicalRecordDetailBean bean = (MedicalRecordDetailBean) detail.getSerializableExtra("MedicalRecordDetailBean");
		assertEquals("心血管内科", bean.getDEPTNAME());
		assertTrue(bean.getCONTENT().endsWith("一个月后复诊。"));

		// The second button of the same card opens the record's lab-report list.
		card.findViewById(R.id.c_item_but).performClick();
		Intent reports = shadowOf(host).getNextStartedActivity();
		// The report list screen is built from the recorded intent, so it gets the same extras the
		// app passed.
		Sec_JianChaBaoGao lis = Robolectric.buildActivity(Sec_JianChaBaoGao.class, reports).setup().get();
		ListView lisList = (ListView) lis.findViewById(R.id.jianchabaogao_listview);
		Screen.idleUntil(() -> lisList.getAdapter() != null);
		assertEquals(1, lisList.getAdapter().getCount());
		View report = row(lisList, 0);
		// The row shows the report's name, its time, and the view button's label.
		assertEquals(Arrays.asList("血脂四项", "2026-11-20 10:05:00", "查看"), Screen.texts(report));

		// The report row starts the detail screen from the report list screen, not from the host.
		report.findViewById(R.id.showReportButton).performClick();
		Sec_LookBaogaoDetail lines = Robolectric
				.buildActivity(Sec_LookBaogaoDetail.class, shadowOf(lis).getNextStartedActivity()).setup().get();
		TableLayout table = (TableLayout) lines.findViewById(R.id.Listablelayout);
		// Table rows are added only after the report lines arrive.
		Screen.idleUntil(() -> table.getChildCount() > 0);
		assertEquals("血脂四项", text(lines, R.id.Lis_Name));
		assertEquals("2026-11-20 10:05:00", text(lines, R.id.Lis_Time));
		// One table row per result line, four in all.
		assertEquals(4, table.getChildCount());
		// Each row gives the item, its code, the value, the reference range and the flag.
		assertEquals(Arrays.asList("总胆固醇", "TC", "6.2", "0-5.2", "偏高"), Screen.texts((TableRow) table.getChildAt(0)));

		// a record of a visit without lab reports shows an empty list
		row(records, 3).findViewById(R.id.c_item_but).performClick();
		lis = Robolectric.buildActivity(Sec_JianChaBaoGao.class, shadowOf(host).getNextStartedActivity()).setup().get();
		ListView none = (ListView) lis.findViewById(R.id.jianchabaogao_listview);
		Screen.idleUntil(() -> none.getAdapter() != null);
		assertEquals(0, none.getAdapter().getCount());
	}

	@Test
	public void pushMessageOpensItsScreenWithTheAssessments() {
		// the app's start binds the push service: the channel id goes to the server at login
		PublicData.channelId = null;
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The splash both binds the service and finishes before opening login.
		Screen.idleUntil(() -> PublicData.channelId != null && splash.isFinishing());
		assertEquals(SecLogin.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		signIn("13800000001", "123456");
		// Login sends the channel id, which the server stores as the user's PhoneCard.
		assertEquals(PublicData.channelId, server.find("users", "telephone", "13800000001").get("PhoneCard").getAsString());

		// An assessment message whose content is a task id.
		String message = "{\"BeepMsgType\":\"BeepAssess\",\"BeepMsgContent\":\"AS0004\","
				+ "\"BeepMsgUGuid\":\"8f0c6a52-0001-4d8e-9a51-2f0e5d1c0001\"}";
		// Simulates the user tapping the notification; the app answers by starting a screen from
		// the application context.
		PushManager.notificationClicked(RuntimeEnvironment.getApplication(), "满意度评价", message);
		// peek leaves the intent queued so it can be read on the next line.
		Screen.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), opened.getComponent().getClassName());
		TestActivity screen = Robolectric.buildActivity(TestActivity.class, opened).setup().get();
		// The screen shows the notification's title and its raw message.
		assertEquals("满意度评价", text(screen, R.id.Message_title));
		assertEquals(message, text(screen, R.id.Message_text));

		ListView list = (ListView) screen.findViewById(R.id.Message_listview);
		Screen.idleUntil(() -> list.getAdapter() != null);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Once the list is loaded it replaces the raw text.
		assertEquals(View.GONE, screen.findViewById(R.id.Message_text).getVisibility());
		// The assessment message lists the signed-in user's four rating tasks, the same ones the
		// records tab shows.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("苏州大学附属第一医院", ((TextView) row(list, 0).findViewById(R.id.assesstask_spname)).getText().toString());
	}

	@Test
	public void pushCheckFinishedListsTheVisitsReports() {
		signIn("13800000001", "123456");
		// Selecting the hospital first gives the later reports request its hospital context.
		scanHospital("H0004");

		String data = "{\"spcode\":\"H0004\",\"BizCode\":\"MZ420261212021\",\"CardNo\":\"4000456789\","
				+ "\"RegDate\":\"2026-12-12\",\"Reportno\":\"\"}";
		// quote escapes the data object, so the message carries it as a JSON string that is parsed
		// a second time.
		String message = "{\"BeepMsgType\":\"BeepCheckFinish\",\"BeepMsgContent\":" + JSONObject.quote(data)
				+ ",\"BeepMsgUGuid\":\"8f0c6a52-0001-4d8e-9a51-2f0e5d1c0001\"}";
		PushManager.notificationClicked(RuntimeEnvironment.getApplication(), "检查完成", message);
		Screen.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		TestActivity screen = Robolectric.buildActivity(TestActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.Message_listview);
		Screen.idleUntil(() -> list.getAdapter() != null);
		// The visit's two reports are listed.
		assertEquals(2, list.getAdapter().getCount());
		// The visit from the message is saved as the current register entry, its BizCode becoming
		// the clinic code.
		assertEquals("MZ420261212021", ((Bean.HisRegisterBean) PublicData.getObject("currentHisRegisterBean.dat",
				screen)).getCLINIC_CODE());
	}

	/** Signs in and opens tab 2, hosted in a plain FragmentActivity (SecMain's layout is another part's). */
	private FragmentActivity recordsTab(String phone, String pwd) {
		// Signing in first, so the fragment starts with a session.
		signIn(phone, pwd);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment is placed in the activity's root content view.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SecYuyue()).commit();
		// Running the commit now creates the fragment's views, so callers can look them up
		// straight after this returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/** Waits until the requests sent so far have answered, without handling their answers. */
	private static void answered() throws InterruptedException {
		// The sleep comes before the first check, so a request just sent gets at least 50 ms to
		// register as running.
		do {
			// Sleeping blocks the test thread while the main looper is not run, so replies wait in
			// its queue instead of being handled.
			Thread.sleep(50);
		} while (requestRunning());
	}

	/** The row the list's adapter gives for a position. */
	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row from its current data; it is not
		// the view on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static View latestDialogView() {
		// The sheet's inflated layout is the only child of the dialog's content frame.
		return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Taps the star at index in one row of the rating sheet. */
	private static void star(View sheet, int rowId, int index) {
		((ViewGroup) sheet.findViewById(rowId)).getChildAt(index).performClick();
	}

	/**
	 * Counts the yellow stars in one star row; every child of the row must be an ImageView.
	 */
	private static int yellowStars(View stars) {
		int n = 0;
		for (int i = 0; i < ((ViewGroup) stars).getChildCount(); i++) {
			ImageView star = (ImageView) ((ViewGroup) stars).getChildAt(i);
			// The shadow records the resource a drawable was loaded from, which tells the yellow
			// star from the others.
			n += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.xinghuang ? 1 : 0;
		}
		return n;
	}

	/**
	 * Reads a TextView's text from an activity, for screens other than the fragment host.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
