/*
 * Checks the screens that pick a hospital, using the records served by ServerCase's `server`. They
 * are the appointment tab, name search, city choice, the chooser the guide tab opens (SecSelectCH
 * with its search screen) and the hospital introduction with its map. Before each test the user
 * signs in and the city is set to 无锡市, so city-limited lists start from that city's four
 * hospitals. Tests check the beans a choice leaves on the application, the intents started and the
 * rows shown. Rows are read through each adapter's getView rather than from laid-out views, except
 * where rowsShown or logoShown lay the screen out. Some tests change server records before or
 * while a screen loads to reach edge cases.
 */
package com.example.quanguodaozhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication;
import com.baidu.mapapi.map.MapView;
import com.example.daozhen_ggl.BaiDuMap;
import com.example.daozhen_ggl.Sec_GNwebview;
import com.example.daozhen_ggl.Sec_GuaHao_Wodeyuyue;
import com.example.daozhen_ggl.Sec_XuanZeGuaHaoYiYuan;
import com.example.daozhen_ggl.SecSelectCH;
import com.example.daozhen_ggl.SelectSHsousuo;

import Comman.PublicData;

import host.Screen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.ServerCase;

public class HospitalChoiceTest extends ServerCase {
	private MyApplication app;
	/**
	 * The controller is kept, not just the activity, so a test can pause and resume the host to
	 * make the tab reload.
	 */
	private ActivityController<FragmentActivity> host;

	@Before
	public void signInAsZhangSan() {
		// every screen here needs the web centre's address and the token that login sets
		signIn("13800000001", "123456");
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// PublicData.City is static. Setting it here gives every test the same city, whatever a
		// test before it chose.
		PublicData.City = "无锡市";
	}

	@Test
	public void appointmentTabListsRecentDoctorsAndCityHospitals() {
		// 江南大学附属医院 has no logo
		server.find("hospitals", "SPCode", "H0003").addProperty("LOGOADDR", "");
		Sec_GuaHaoNew tab = appointmentTab();
		AdapterView<?> history = (AdapterView<?>) tab.getView().findViewById(R.id.lishi_Listview);
		AdapterView<?> hospitals = (AdapterView<?>) tab.getView().findViewById(R.id.tuijian_Listview);
		Screen.idleUntil(() -> history.getAdapter() != null && hospitals.getAdapter() != null);
		// one row per doctor, newest visit first
		assertEquals(Arrays.asList("无锡市中医医院   2026-12-12 08:40:00|黄华   主任医师|脾胃病科|再次挂号",
				"无锡市第二人民医院   2026-12-12 08:20:00|李明   副主任医师|呼吸内科|再次挂号",
				"无锡市人民医院   2026-12-12 08:05:00|王建国   主任医师|心血管内科|再次挂号",
				"江南大学附属医院   2026-12-12 07:50:00|张伟   主任医师|消化内科|再次挂号",
				"南京鼓楼医院   2026-12-12 07:35:00|钱进   副主任医师|内分泌科|再次挂号",
				"苏州大学附属第一医院   2026-12-12 07:30:00|郑洁   主任医师|骨科|再次挂号",
				"无锡市人民医院   2025-06-15 08:30:00|陈明   主任医师|消化内科|再次挂号"), rows(history));
		// Only the 无锡市 hospitals are listed, ordered by patient count from high to low.
		assertEquals(Arrays.asList("无锡市人民医院|三级甲等|患者数35600", "无锡市第二人民医院|三级甲等|患者数21800",
				"江南大学附属医院|三级甲等|患者数18900", "无锡市中医医院|三级甲等|患者数15200"), rows(hospitals));
		// the logos come from the web centre the app is set to
		Screen.idleUntil(() -> logoShown(host.get(), hospitals));
		// a row reused for that hospital shows the default picture, not the logo it had
		assertEquals(R.drawable.hospitalimg, reusedPicture(hospitals, hospitals.getChildAt(0), 2, R.id.tuijianyiyuanhosimg));
		assertEquals(R.drawable.hospitalimg, reusedPicture(history, history.getChildAt(0), 3, R.id.lishiguahaoyiyuanhosimg));

		// Row 1 is 无锡市第二人民医院. The tap sets both beans before starting the next screen, and
		// nextStarted waits because the start follows a request.
		hospitals.performItemClick(null, 1, 1);
		Intent next = nextStarted(host.get());
		assertEquals(Sec_XuanZeGuaHaoYiYuan.class.getName(), next.getComponent().getClassName());
		assertEquals("无锡市第二人民医院", app.getHospitalBean().getSPName());
		assertEquals(server.hospUrl("H0002"), app.getAppInfoBean().getBaseUrl());

		// a history row names only the hospital
		history.performItemClick(null, 4, 4);
		nextStarted(host.get());
		assertEquals("H0005", app.getHospitalBean().getSPCode());
		assertEquals("H0005", app.getAppInfoBean().getSPCode());
		assertEquals("", app.getHospitalBean().getCITY());

		tab.getView().findViewById(R.id.wodeyuyueLayout).performClick();
		assertEquals(Sec_GuaHao_Wodeyuyue.class.getName(),
				shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
		tab.getView().findViewById(R.id.sousuoyiyuan).performClick();
		assertEquals(Sousuo.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hospitalThatIsGoneOpensNothing() {
		Sec_GuaHaoNew tab = appointmentTab();
		AdapterView<?> hospitals = (AdapterView<?>) tab.getView().findViewById(R.id.tuijian_Listview);
		Screen.idleUntil(() -> hospitals.getAdapter() != null);
		// The list was loaded before the record is removed, so the row still shows and the lookup
		// on tap is what fails.
		server.list("hospitals").remove(0);
		hospitals.performItemClick(null, 0, 0);
		assertEquals("没有该医院", nextToast());
		assertNull(shadowOf(host.get()).getNextStartedActivity());
		// A failed lookup leaves the app info bean unset and starts nothing.
		assertNull(app.getAppInfoBean());
	}

	@Test
	public void searchFindsHospitalsByName() {
		Sousuo search = Robolectric.buildActivity(Sousuo.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.SOUSUO_Listview);
		click(search, R.id.sousuo_but_queren);
		assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());

		type(search, R.id.sousuoyiyuans, "没有这家");
		click(search, R.id.sousuo_but_queren);
		Screen.idleUntil(() -> search.findViewById(R.id.chawuxinxi).getVisibility() == View.VISIBLE);
		// With no match, the empty-result notice replaces the list.
		assertEquals(View.GONE, list.getVisibility());

		// the name is found in SPName or KEYWORDS, in any city
		type(search, R.id.sousuoyiyuans, "鼓楼");
		click(search, R.id.sousuo_but_queren);
		Screen.idleUntil(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.chawuxinxi).getVisibility());
		assertEquals(Arrays.asList("南京鼓楼医院|三级甲等|患者数52300"), rows(list));
		type(search, R.id.sousuoyiyuans, "人民医院");
		click(search, R.id.sousuo_but_queren);
		// a row still shown, tapped before the new results come, is the hospital it shows
		list.performItemClick(null, 0, 0);
		assertEquals("H0005", app.getHospitalBean().getSPCode());
		nextStarted(search);
		// 人民医院 matches two hospitals, 无锡市人民医院 and 无锡市第二人民医院.
		Screen.idleUntil(() -> list.getAdapter().getCount() == 2);

		list.performItemClick(null, 1, 1);
		assertEquals(Sec_XuanZeGuaHaoYiYuan.class.getName(), nextStarted(search).getComponent().getClassName());
		// Choosing from the search opens the registration screen and closes the search.
		assertTrue(search.isFinishing());
		assertEquals("H0002", app.getHospitalBean().getSPCode());
		// DataFilePath is taken as the server gives it, with backslashes.
		assertEquals("SPFiles\\H0002\\AppMenu.xml", app.getAppInfoBean().getDataFilePath());
	}

	@Test
	public void chosenCityChangesHospitalsListed() {
		Sec_GuaHaoNew tab = appointmentTab();
		AdapterView<?> hospitals = (AdapterView<?>) tab.getView().findViewById(R.id.tuijian_Listview);
		Screen.idleUntil(() -> hospitals.getAdapter() != null);
		tab.getView().findViewById(R.id.city).performClick();
		Intent open = shadowOf(host.get()).getNextStartedActivity();
		// The city screen is built from the intent the tab started.
		CityXuanZe cities = Robolectric.buildActivity(CityXuanZe.class, open).setup().get();
		AdapterView<?> provinces = (AdapterView<?>) cities.findViewById(R.id.city_gridview);
		Screen.idleUntil(() -> provinces.getAdapter() != null);
		assertEquals(Arrays.asList("江苏省", "浙江省"), rows(provinces));

		// Tapping a province opens a dialog listing its cities.
		provinces.performItemClick(null, 0, 0);
		Dialog sheet = ShadowDialog.getLatestDialog();
		AdapterView<?> inProvince = (AdapterView<?>) sheet.findViewById(R.id.city_gridviews);
		assertEquals(Arrays.asList("南京市", "无锡市", "苏州市"), rows(inProvince));
		inProvince.performItemClick(null, 2, 2);
		// Tapping a city closes both the dialog and the city screen.
		assertTrue(cities.isFinishing());
		assertTrue(!sheet.isShowing());

		// back on the tab, its list is that city's
		host.pause().resume();
		assertEquals("苏州市", ((TextView) tab.getView().findViewById(R.id.city)).getText().toString());
		Screen.idleUntil(() -> hospitals.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("苏州大学附属第一医院|三级甲等|患者数47100"), rows(hospitals));

		// and so are the guide tab chooser's list and in-page search
		SecSelectCH choose = chooser();
		// The chooser's count shows the one 苏州市 hospital.
		assertEquals("1", text(choose, R.id.Hosshuliangs));
		EditText name = (EditText) choose.findViewById(R.id.selectHo);
		name.setText("人民医院");
		name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// In-page search is limited to the chosen city, and no 苏州市 hospital matches 人民医院.
		assertEquals("没有查到符合条件的医院数据", nextToast());
	}

	@Test
	public void guideTabChoosesRecentOrCityHospital() {
		SecSelectCH choose = chooser();
		AdapterView<?> recent = (AdapterView<?>) choose.findViewById(R.id.Treatment_list);
		// hospitals of the user's visits, newest first
		assertEquals(Arrays.asList("无锡市中医医院|三级甲等 | 患者数15200", "无锡市第二人民医院|三级甲等 | 患者数21800",
				"无锡市人民医院|三级甲等 | 患者数35600", "江南大学附属医院|三级甲等 | 患者数18900",
				"南京鼓楼医院|三级甲等 | 患者数52300", "苏州大学附属第一医院|三级甲等 | 患者数47100"), rows(recent));
		// The count is that of the city list, 4, not of the six recent hospitals.
		assertEquals("4", text(choose, R.id.Hosshuliangs));
		assertEquals(4, ((AdapterView<?>) choose.findViewById(R.id.Hospital_list)).getAdapter().getCount());

		recent.performItemClick(null, 4, 4);
		assertChosen(choose, "H0005", "南京鼓楼医院");

		choose = chooser();
		((AdapterView<?>) choose.findViewById(R.id.Hospital_list)).performItemClick(null, 2, 2);
		assertChosen(choose, "H0003", "江南大学附属医院");
	}

	@Test
	public void guideTabSearchesInPageAndThroughSearchScreen() {
		SecSelectCH choose = chooser();
		AdapterView<?> list = (AdapterView<?>) choose.findViewById(R.id.Hospital_list);
		EditText name = (EditText) choose.findViewById(R.id.selectHo);
		// in-page search is limited to the city, 无锡市 when none is chosen
		name.setText("鼓楼");
		name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("没有查到符合条件的医院数据", nextToast());
		assertEquals("0", text(choose, R.id.Hosshuliangs));
		// Cancelling clears the field and brings back the full city list.
		click(choose, R.id.quxiaos);
		assertEquals("4", text(choose, R.id.Hosshuliangs));
		assertEquals("", name.getText().toString());

		name.setText("中医");
		name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Screen.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("1", text(choose, R.id.Hosshuliangs));
		// the tapped search result is chosen, not the city list's row at that place
		list.performItemClick(null, 0, 0);
		assertChosen(choose, "H0004", "无锡市中医医院");

		choose = chooser();
		name = (EditText) choose.findViewById(R.id.selectHo);
		name.performClick();
		// Tapping the name field opens SelectSHsousuo for a result, unlike the in-page search.
		Intent open = shadowOf(choose).getNextStartedActivityForResult().intent;
		SelectSHsousuo search = Robolectric.buildActivity(SelectSHsousuo.class, open).setup().get();
		click(search, R.id.xuanzeyiyuan_sousuo_queren);
		assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());
		type(search, R.id.xuanzeyiyuan_sousuo, "协和");
		click(search, R.id.xuanzeyiyuan_sousuo_queren);
		// 协和 matches nothing, so the no-result notice shows.
		Screen.idleUntil(() -> search.findViewById(R.id.xuanzeyiyuan_wuxinxi).getVisibility() == View.VISIBLE);
		type(search, R.id.xuanzeyiyuan_sousuo, "苏大");
		click(search, R.id.xuanzeyiyuan_sousuo_queren);
		AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.xuanzeyiyuan_sousuo_listview);
		Screen.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("苏州大学附属第一医院|三级甲等 | 患者数47100"), rows(found));
		// searching again leaves no row of the old results to tap before the reply
		assertEquals(1, rowsShown(search, found));
		click(search, R.id.xuanzeyiyuan_sousuo_queren);
		assertEquals(0, rowsShown(search, found));
		Screen.idleUntil(() -> found.getAdapter().getCount() > 0);
		found.performItemClick(null, 0, 0);
		Screen.idleUntil(search::isFinishing);
		// The search screen returns 1, and that result is passed on to the chooser, which then
		// finishes with the hospital.
		assertEquals(1, shadowOf(search).getResultCode());
		shadowOf(choose).receiveResult(open, 1, shadowOf(search).getResultIntent());
		assertChosen(choose, "H0006", "苏州大学附属第一医院");
	}

	@Test
	public void hospitalIntroductionShowsHospitalMenuAndMap() throws Exception {
		SecSelectCH choose = chooser();
		((AdapterView<?>) choose.findViewById(R.id.Hospital_list)).performItemClick(null, 0, 0);
		Screen.idleUntil(choose::isFinishing);
		// as the guide tab opens it after that choice
		Sec_HosIntroduce intro = Robolectric.buildActivity(Sec_HosIntroduce.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) intro.findViewById(R.id.sec_HI_gird);
		ImageView picture = (ImageView) intro.findViewById(R.id.hospital_img);
		// The picture is set as a background and its bitmap arrives later, so the wait covers
		// both.
		Screen.idleUntil(() -> grid.getAdapter() != null && picture.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getBackground()).getBitmap() != null);
		assertEquals("无锡市人民医院", text(intro, R.id.YYJS_name));
		assertEquals("  【三级甲等】", text(intro, R.id.YYJS_dengji));
		assertTrue(text(intro, R.id.YYJS_nneirong).startsWith("无锡市人民医院始建于1908年"));
		assertEquals("无锡市梁溪区清扬路299号", text(intro, R.id.YY_dizhi));
		// The width of 240 is that of the image the server gives for this hospital.
		assertEquals(240, ((BitmapDrawable) picture.getBackground()).getBitmap().getWidth());
		TextView about = (TextView) intro.findViewById(R.id.YYJS_nneirong);
		// Each tap toggles the introduction between 3 lines and no limit.
		about.performClick();
		assertEquals(Integer.MAX_VALUE, about.getMaxLines());
		about.performClick();
		assertEquals(3, about.getMaxLines());

		assertEquals(Arrays.asList("医院简介", "专家介绍", "就医指南", "预约挂号", "院内导航"), rows(grid));
		// the icons are saved and read under the last part of their server path
		Screen.idleUntil(() -> icon(grid, 4) != null);
		// The icons load one by one, so the test waits for the last one before reading the first.
		assertEquals(48, icon(grid, 0).getWidth());

		grid.performItemClick(null, 3, 3);
		// The 预约挂号 cell starts no screen.
		assertNull(shadowOf(intro).getNextStartedActivity());
		grid.performItemClick(null, 1, 1);
		Intent web = shadowOf(intro).getNextStartedActivity();
		assertEquals(Sec_GNwebview.class.getName(), web.getComponent().getClassName());
		// Web cells open Sec_GNwebview with the menu item's url and name.
		assertEquals("http://www.wxrmyy.example/experts.html", web.getStringExtra("url"));
		assertEquals("专家介绍", web.getStringExtra("name"));

		click(intro, R.id.BaiMaps);
		Intent map = shadowOf(intro).getNextStartedActivity();
		BaiDuMap baiDuMap = Robolectric.buildActivity(BaiDuMap.class, map).setup().get();
		MapView view = (MapView) baiDuMap.findViewById(R.id.map_View);
		// The map is centred on the hospital's coordinates, checked to within 1e-9 degrees.
		assertEquals(31.5538, view.getCenter().latitude, 1e-9);
		assertEquals(120.3125, view.getCenter().longitude, 1e-9);
	}

	/** The appointment tab as SecMain hosts it: a support fragment in a FragmentActivity. */
	private Sec_GuaHaoNew appointmentTab() {
		// setup runs the activity up to resumed, so the fragment added next is resumed with it.
		host = Robolectric.buildActivity(FragmentActivity.class).setup();
		Sec_GuaHaoNew tab = new Sec_GuaHaoNew();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		// Executing at once makes the fragment's view exist before tests call getView.
		host.get().getSupportFragmentManager().executePendingTransactions();
		return tab;
	}

	/** SecSelectCH opened as the guide tab opens it (mark "0"), with both lists loaded. */
	private SecSelectCH chooser() {
		Bundle bundle = new Bundle();
		// The mark goes in as a Serializable extra, as the guide tab passes it.
		bundle.putSerializable("mark", "0");
		Intent intent = new Intent(app, SecSelectCH.class).putExtras(bundle);
		SecSelectCH choose = Robolectric.buildActivity(SecSelectCH.class, intent).setup().get();
		// Both lists load from separate replies, so the test waits for both adapters.
		Screen.idleUntil(() -> ((AdapterView<?>) choose.findViewById(R.id.Treatment_list)).getAdapter() != null
				&& ((AdapterView<?>) choose.findViewById(R.id.Hospital_list)).getAdapter() != null);
		return choose;
	}

	private void assertChosen(SecSelectCH choose, String code, String name) {
		// The chooser finishes only after it has stored the hospital's beans, so waiting for that
		// covers the checks below.
		Screen.idleUntil(choose::isFinishing);
		assertEquals(1, shadowOf(choose).getResultCode());
		assertEquals(code, shadowOf(choose).getResultIntent().getStringExtra("hosCodeString"));
		assertEquals(name, shadowOf(choose).getResultIntent().getStringExtra("selectSPNameString"));
		assertEquals(name, app.getCurrentHospitalBean().getSPName());
		assertEquals(code, app.getSpAppInfoBean().getSPCode());
		// The chosen hospital's BaseUrl must be the server's address for that code.
		assertEquals(server.hospUrl(code), app.getSpAppInfoBean().getBaseUrl());
	}

	private static Intent nextStarted(Activity a) {
		// Peek leaves the intent in place. The get that follows consumes it, so each start is read
		// once.
		Screen.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The texts of each row of a list or grid, joined by "|". */
	private static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every adapter item is built through getView, laid out or not. For example, a row of
			// three texts becomes "a|b|c".
			out.add(String.join("|", Screen.texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	/** Lays the screen out and tells how many rows the list shows. */
	private static int rowsShown(Activity a, AdapterView<?> list) {
		View root = a.getWindow().getDecorView();
		// An exact 1080 × 1920 layout makes the AdapterView create its child views; before that it
		// has none.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		// Only rows laid out on screen count here, unlike rows, which asks the adapter.
		return list.getChildCount();
	}

	/** Lays the screen out (rows load their logos then) and tells whether the first row shows its logo. */
	private static boolean logoShown(Activity a, AdapterView<?> list) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		// Volley hands its images out 100 ms after they arrive
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The logo is checked on the first laid-out row only.
		return list.getChildCount() > 0
				&& ((ImageView) list.getChildAt(0).findViewById(R.id.tuijianyiyuanhosimg)).getDrawable() != null;
	}

	private static android.graphics.Bitmap icon(AdapterView<?> grid, int i) {
		// The cell is built fresh through getView, and its icon is the background of sec_HI_img.
		View cell = grid.getAdapter().getView(i, null, grid);
		BitmapDrawable d = (BitmapDrawable) cell.findViewById(R.id.sec_HI_img).getBackground();
		return d.getBitmap();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
