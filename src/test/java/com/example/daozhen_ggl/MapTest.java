package com.example.daozhen_ggl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zbar.lib.CaptureActivity;

import Bean.Location_Dept;
import Comman.PublicData;
import Navigate.C_Caches;

import host.Screen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import support.ServerCase;

/** The indoor map: NewNeiMap's end presets and map package, KSBiao with NewMapFC, the scan, NewMap's route. */
public class MapTest extends ServerCase {

	/**
	 * Each test starts signed in as the first test user, with H0001 scanned and its department
	 * locations loaded, but with no map package loaded.
	 */
	@Before
	public void guideHospitalChosen() throws Exception {
		signIn("13800000001", "123456");
		scanHospital("H0001");
		// As DaoZhen's tag 4 branch fills location_Depts from the LoadLocation rows of H0001
		PublicData.location_Depts.clear();
		for (JsonObject row : server.where("deptLocations", "SPCode", "H0001")) {
			Location_Dept d = new Location_Dept();
			d.setDeptCode(row.get("DeptCode").getAsString());
			d.setDeptName(row.get("DeptName").getAsString());
			d.setLoaction(row.get("Loaction").getAsString());
			d.setSrcBuilding(row.get("SrcBuilding").getAsString());
			d.setDesc(row.get("Desc").getAsString());
			// The floor is the part of Loaction before the first underscore, so a Loaction
			// starting "2_" gives floor "2". A Loaction with no underscore becomes the floor as a
			// whole.
			d.setFloor(row.get("Loaction").getAsString().split("_")[0]);
			PublicData.location_Depts.add(d);
		}
		// A fresh process (Robolectric gives each test an empty storage): no map package yet, nothing loaded
		C_Caches.Floors.clear();
		C_Caches.Cross_Channels.clear();
		C_Caches.TypeMemberList.clear();
	}

	@Test
	public void guideMapButtonsOpenWithTheirEndPoint() {
		// 缴费 map (dizhi 3) before the package is on the device: NewNeiMap fetches it, and the end appears once it is unpacked
		NewNeiMap map = openMap("3", null);
		// The end stays empty until the package is fetched and unpacked, so wait on it rather than
		// on a fixed idle.
		Screen.idleUntil(() -> !endText(map).isEmpty());
		assertEquals("收费挂号 (1楼)", endText(map));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "mandala/H0001/DaoZhen/map.xml").isFile());

		// With the package now on the device, later opens fill the end without any wait.
		assertEquals("心血管内科 (2楼)", endText(openMap("1", "1101")));
		assertEquals("药房 (1楼)", endText(openMap("2", null)));
		// the exam map before a row is tapped passes no code: no end point
		assertEquals("", endText(openMap("1", null)));
	}

	@Test
	public void startAndEndPickedFromTheListWithFloorAndCategoryFilters() {
		NewNeiMap map = loadedMap();
		map.findViewById(R.id.xuanzekeshi_img).performClick();
		IntentForResult request = shadowOf(map).getNextStartedActivityForResult();
		KSBiao list = Robolectric.buildActivity(KSBiao.class, request.intent).setup().get();
		assertEquals("选择起点", text(list, R.id.newmap_top));
		List<String> all = rows(list);
		// The start list holds 14 points and leaves out lift points (L1) and halls (大厅).
		assertEquals(14, all.size());
		assertTrue(all.containsAll(Arrays.asList("收费挂号 1楼", "心血管内科 2楼", "住院病房 3楼")));
		assertFalse(all.toString().contains("L1") || all.toString().contains("大厅"));

		Dialog sheet = filterSheet(list);
		AdapterView<?> floors = (AdapterView<?>) sheet.findViewById(R.id.mapkeshi_GridView);
		// One grid cell per loaded floor, matching the three floors waited for.
		assertEquals(Arrays.asList("1楼", "2楼", "3楼"), items(floors));
		AdapterView<?> kinds = (AdapterView<?>) sheet.findViewById(R.id.mapkeshi_ListView);
		assertEquals(6, items(kinds).size());
		tap(floors, items(floors).indexOf("2楼"));
		tap(kinds, items(kinds).indexOf("科室"));
		// The chosen floor and kind apply only once shuaixuans is tapped.
		sheet.findViewById(R.id.shuaixuans).performClick();
		assertEquals(Arrays.asList("心血管内科 2楼", "消化内科 2楼", "呼吸内科 2楼"), rows(list));

		sheet = filterSheet(list);
		kinds = (AdapterView<?>) sheet.findViewById(R.id.mapkeshi_ListView);
		tap(kinds, items(kinds).indexOf("检查"));
		sheet.findViewById(R.id.shuaixuans).performClick();
		// Only a kind was tapped on this sheet, and the rows span 1楼 and 2楼, so the floor picked
		// on the first sheet no longer narrows the list.
		assertEquals(Arrays.asList("放射科 1楼", "检验科 1楼", "心电图室 2楼"), rows(list));

		// Position 2 counts in the filtered rows (心电图室), not the full list.
		tap((AdapterView<?>) list.findViewById(R.id.mapkeshis_ListView), 2);
		assertTrue(list.isFinishing());
		// Robolectric does not pass results between separately built activities, so the result is
		// handed back here.
		shadowOf(map).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("心电图室 (2楼)", ((EditText) map.findViewById(R.id.qidianE)).getText().toString());

		pick(map, R.id.xuanzekeshi_imgs, "骨科");
		assertEquals("骨科 (3楼)", endText(map));
	}

	@Test
	public void navigationShowsTheRouteByLiftAcrossFloors() {
		NewNeiMap map = openMap("1", "1101");
		Screen.idleUntil(() -> C_Caches.Floors.size() == 3);
		pick(map, R.id.xuanzekeshi_img, "收费挂号");
		NewMap route = navigate(map);
		// Each leg reads "leg/count floor: from → to", and the whole-route length is repeated on
		// every leg.
		assertEquals("第1/2段 1楼：收费挂号 → L1，再到2楼\n全程约300.0米", text(route, R.id.floorNum));
		// frontbtn is off on the first leg and backbtn is off on the last.
		assertFalse(route.findViewById(R.id.frontbtn).isEnabled());
		route.findViewById(R.id.backbtn).performClick();
		assertEquals("第2/2段 2楼：L2 → 心血管内科\n全程约300.0米", text(route, R.id.floorNum));
		assertFalse(route.findViewById(R.id.backbtn).isEnabled());
	}

	@Test
	public void navigationRulesAndFailures() {
		NewNeiMap map = loadedMap();
		map.findViewById(R.id.daohang_btn).performClick();
		assertEquals("地点不能为空！", nextToast());
		// With no points chosen, only the toast appears and nothing is started.
		assertEquals(null, shadowOf(map).getNextStartedActivity());

		// same floor: one leg, the shorter way with its bend rather than round by the lift
		pick(map, R.id.xuanzekeshi_img, "收费挂号");
		pick(map, R.id.xuanzekeshi_imgs, "儿科");
		// 140.0 m on one floor, against the 300.0 m route that changes floor by lift.
		assertEquals("第1/1段 1楼：收费挂号 → 儿科\n全程约140.0米", text(navigate(map), R.id.floorNum));

		// the inpatient ward has no way in from the clinic floor: NavCalc's message, nothing to page through
		pick(map, R.id.xuanzekeshi_img, "普外科");
		pick(map, R.id.xuanzekeshi_imgs, "住院病房");
		NewMap none = navigate(map);
		assertEquals("点普外科点住院病房之间无有效路径。", text(none, R.id.floorNum));
		assertFalse(((Button) none.findViewById(R.id.backbtn)).isEnabled());
		// from another floor the lift leg is found, then the same message on the ward's floor
		pick(map, R.id.xuanzekeshi_img, "药房");
		// From 药房 on 1楼 the route reaches L3 by lift, so the failing pair named is L3 and the ward
		// rather than 药房.
		assertEquals("点L3点住院病房之间无有效路径。", text(navigate(map), R.id.floorNum));
	}

	@Test
	public void scanningAPlaceCodeSetsTheStart() {
		NewNeiMap map = loadedMap();
		// The place text carries Floor "2" and Position 心血管内科, shown as the point with its floor
		// in brackets.
		scan(map, R.id.qidian_erweima, "\"BeepThunderboltBee\":\"{\\\"Floor\\\":\\\"2\\\",\\\"Position\\\":\\\"心血管内科\\\"}\"");
		assertEquals("心血管内科 (2楼)", ((EditText) map.findViewById(R.id.qidianE)).getText().toString());

		// Text not in the place form only raises the toast and leaves the end empty.
		scan(map, R.id.zhongdian_erweima, "http://example.com/not-a-place");
		assertEquals("地点有误！", nextToast());
		assertEquals("", endText(map));
	}

	/** Opens NewNeiMap with the extras of DaoZhen's map buttons ("dizhi" Serializable, "code"). */
	private NewNeiMap openMap(String dizhi, String code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewNeiMap.class);
		if (dizhi != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("dizhi", dizhi);
			intent.putExtras(bundle);
			intent.putExtra("code", code);
		}
		return Robolectric.buildActivity(NewNeiMap.class, intent).setup().get();
	}

	/** DaoZhen's header map text (no extras), once the map package is loaded. */
	private NewNeiMap loadedMap() {
		NewNeiMap map = openMap(null, null);
		// Three floors in C_Caches means H0001's package has been loaded.
		Screen.idleUntil(() -> C_Caches.Floors.size() == 3);
		return map;
	}

	private static String endText(NewNeiMap map) {
		return ((EditText) map.findViewById(R.id.zhongdianE)).getText().toString();
	}

	/** Taps a point button, picks the row of pointId on KSBiao and hands its result back. */
	private static void pick(NewNeiMap map, int button, String pointId) {
		map.findViewById(button).performClick();
		IntentForResult request = shadowOf(map).getNextStartedActivityForResult();
		KSBiao list = Robolectric.buildActivity(KSBiao.class, request.intent).setup().get();
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			// The trailing space stops a name matching a longer name that starts with it. If no
			// row matches, nothing is tapped and KSBiao's default result is handed back.
			if (rows.get(i).startsWith(pointId + " ")) {
				tap((AdapterView<?>) list.findViewById(R.id.mapkeshis_ListView), i);
			}
		}
		shadowOf(map).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** Taps a scan button; the scanner stand-in reads the given text. */
	private static void scan(NewNeiMap map, int button, String scanned) {
		map.findViewById(button).performClick();
		IntentForResult request = shadowOf(map).getNextStartedActivityForResult();
		assertEquals("3", request.intent.getSerializableExtra("mark"));
		// The text goes on a copy of the request intent, so the request's own extras, mark among
		// them, reach CaptureActivity too.
		Intent camera = new Intent(request.intent).putExtra(CaptureActivity.EXTRA_SCAN_TEXT, scanned);
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
		shadowOf(map).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/** 开始导航 and the NewMap screen it opens. */
	private static NewMap navigate(NewNeiMap map) {
		map.findViewById(R.id.daohang_btn).performClick();
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(NewMap.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(NewMap.class, next).setup().get();
	}

	private static Dialog filterSheet(KSBiao list) {
		list.findViewById(R.id.shaixuan).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** The texts of each row of KSBiao's list, as shown. */
	private static List<String> rows(KSBiao list) {
		return items((AdapterView<?>) list.findViewById(R.id.mapkeshis_ListView));
	}

	private static List<String> items(AdapterView<?> view) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// A row's text is all its TextViews joined by a space, hence forms like "收费挂号 1楼".
			out.add(String.join(" ", Screen.texts(view.getAdapter().getView(i, null, view))));
		}
		return out;
	}

	private static void tap(AdapterView<?> view, int position) {
		// The row view is built fresh for the click, and its id is the same as its position.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
