/*
 * Activity that reads start and end floor numbers and point IDs from its Intent, finds both points
 * in the floors already loaded in C_Caches.Floors and asks NavCalc for a list of legs. If every
 * leg is reachable, it keeps them and sums their distances into summary. Otherwise summary holds
 * the first failing leg's reason and no leg is shown. ShowLeg rebuilds the point list for one leg,
 * hands it to the inner RouteView for drawing, and updates the text and the previous and next
 * buttons, which step currentLeg by one.
 */
package com.example.daozhen_ggl;

import Navigate.C_Caches;
import Navigate.C_Floor;
import Navigate.C_NavResult;
import Navigate.C_Path;
import Navigate.C_Point;
import Navigate.NavCalc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 室内导航路线：由 NewNeiMap 传入起点、终点（楼层 + 点ID），用 NavCalc 计算路线，
 * 按段（每段在一个楼层上）画出路线，可用"上一段/下一段"切换，并显示全程距离或找不到路径的原因。
 */
public class NewMap extends Activity {

	/**
	 * Stays empty unless every leg from NavCalc is reachable; ShowLeg treats an empty list as the
	 * error state.
	 */
	private ArrayList<C_NavResult> navResults = new ArrayList<C_NavResult>();// 可走通的各段路线
	private int currentLeg = 0;// 当前显示的段
	private String summary;// 全程距离或错误信息

	private RouteView routeView;
	private TextView floorNumTextView;
	private Button frontButton;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_map);

		findViewById(R.id.newmap_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		floorNumTextView = (TextView) findViewById(R.id.floorNum);
		frontButton = (Button) findViewById(R.id.frontbtn);
		backButton = (Button) findViewById(R.id.backbtn);
		frontButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The buttons are disabled at either end, so ShowLeg only receives indexes from 0
				// to size - 1.
				ShowLeg(currentLeg - 1);
			}
		});
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowLeg(currentLeg + 1);
			}
		});
		routeView = new RouteView(this);
		((FrameLayout) findViewById(R.id.neimap)).addView(routeView);

		// A missing floor extra defaults to floor 0, and a missing ID makes FindPoint return null.
		C_Point start = FindPoint(getIntent().getIntExtra("StarNum", 0), getIntent().getStringExtra("StarId"));
		C_Point end = FindPoint(getIntent().getIntExtra("EndNum", 0), getIntent().getStringExtra("EndId"));
		if (start == null || end == null) {
			summary = "地图中找不到起点或终点";
		} else {
			ArrayList<C_NavResult> results = new NavCalc().Calc(start, end);
			double total = 0;
			for (C_NavResult result : results) {
				// The first unreachable leg stops the loop, so its RstInfo becomes the message and
				// navResults stays empty.
				if (!result.CanFind) {
					// 找不到路径时显示原因
					summary = result.RstInfo;
					break;
				}
				total += result.TotalDistance;
			}
			if (summary == null) {
				navResults = results;
				// One decimal place, e.g. legs of 40.26 and 83.2 metres total 123.46 and show
				// 全程约123.5米.
				summary = String.format(Locale.CHINA, "全程约%.1f米", total);
			}
		}
		// Called even on failure, so the error text is shown and both buttons are disabled.
		ShowLeg(0);
	}

	/**
	 * 按楼层和点ID在已加载的地图中找点
	 */
	private C_Point FindPoint(int floorNum, String id) {
		if (id == null) {
			return null;
		}
		C_Floor floor = FindFloor(floorNum);
		// Returns null when the floor is not loaded or holds no point with that ID.
		return floor == null ? null : (C_Point) floor.Floor_Path_Route_Table.get(id);
	}

	private C_Floor FindFloor(int floorNum) {
		for (C_Floor floor : C_Caches.Floors) {
			// The first floor whose number matches wins.
			if (floor.C_FloorNum == floorNum) {
				return floor;
			}
		}
		return null;
	}

	/**
	 * 显示第 index 段：所在楼层、起止点和全程距离，并画出该段路线
	 */
	private void ShowLeg(int index) {
		if (navResults.size() == 0) {
			floorNumTextView.setText(summary);
			frontButton.setEnabled(false);
			backButton.setEnabled(false);
			return;
		}
		// Callers must keep index within navResults; an out-of-range value throws from get.
		currentLeg = index;
		C_NavResult leg = navResults.get(index);
		C_Floor floor = FindFloor(leg.CurFloorNum);
		// NavPaths is a comma-separated list of point IDs, e.g. "A,B,C" gives three IDs.
		String[] ids = leg.NavPaths.split(",");

		// 路线上的点，两点之间插入该路径的拐点
		ArrayList<C_Point> line = new ArrayList<C_Point>();
		// With an unknown floor nothing is added, and an ID not found on the floor is skipped,
		// though the label text below still comes from ids.
		for (int i = 0; i < ids.length && floor != null; i++) {
			C_Point point = (C_Point) floor.Floor_Path_Route_Table.get(ids[i]);
			if (point == null) {
				continue;
			}
			line.add(point);
			if (i + 1 < ids.length) {
				// Between two listed points, this inserts the bend points of the first path from
				// this point whose end ID is the next ID, e.g. A to B through bends p1 and p2
				// yields A, p1, p2, B.
				for (C_Path path : point.Paths) {
					if (path.C_Point_ID_End.equals(ids[i + 1])) {
						line.addAll(path.PointList);
						break;
					}
				}
			}
		}
		routeView.SetRoute(floor, line);

		// E.g. leg index 0 of 3 on floor 2 from A to C reads 第1/3段 2楼：A → C.
		String text = "第" + (index + 1) + "/" + navResults.size() + "段 " + leg.CurFloorNum + "楼："
				+ ids[0] + " → " + ids[ids.length - 1];
		// A floor change to the next leg is spelled out; consecutive legs on the same floor add
		// nothing.
		if (index + 1 < navResults.size() && navResults.get(index + 1).CurFloorNum != leg.CurFloorNum) {
			text += "，再到" + navResults.get(index + 1).CurFloorNum + "楼";
		}
		floorNumTextView.setText(text + "\n" + summary);
		frontButton.setEnabled(index > 0);
		// Next stays enabled only while another leg follows this one.
		backButton.setEnabled(index < navResults.size() - 1);
	}

	/**
	 * 画一个楼层的所有点（灰）和一段路线（蓝），起点绿色、终点红色
	 */
	static class RouteView extends View {
		private C_Floor floor;
		private ArrayList<C_Point> line = new ArrayList<C_Point>();
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float density;

		public RouteView(Context context) {
			super(context);
			density = context.getResources().getDisplayMetrics().density;
			setBackgroundColor(Color.WHITE);
		}

		public void SetRoute(C_Floor tempFloor, ArrayList<C_Point> tempLine) {
			floor = tempFloor;
			line = tempLine;
			// invalidate schedules a redraw with the new floor and line.
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Nothing is drawn without a floor or with an empty line, leaving only the white
			// background.
			if (floor == null || line.size() == 0) {
				return;
			}
			// 按本层所有点的范围缩放到视图中
			ArrayList<C_Point> all = new ArrayList<C_Point>(floor.Floor_All_Points);
			all.addAll(line);
			float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
			for (C_Point p : all) {
				minX = Math.min(minX, p.X);
				minY = Math.min(minY, p.Y);
				maxX = Math.max(maxX, p.X);
				maxY = Math.max(maxY, p.Y);
			}
			float margin = 30 * density;
			// A uniform scale fitted to the tighter axis; max(1, span) prevents division by zero
			// when all points share a coordinate, e.g. width 1000 px, density 2 and an X span of
			// 200 give (1000 - 120) / 200 = 4.4.
			float scale = Math.min((getWidth() - 2 * margin) / Math.max(1, maxX - minX),
					(getHeight() - 2 * margin) / Math.max(1, maxY - minY));
			// Centres the scaled bounds, e.g. width 1000, span 200 at scale 4.4 and minX 10 give
			// (1000 - 880) / 2 - 44 = 16, so minX maps to 60, the margin.
			float offsetX = (getWidth() - (maxX - minX) * scale) / 2 - minX * scale;
			float offsetY = (getHeight() - (maxY - minY) * scale) / 2 - minY * scale;

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.LTGRAY);
			for (C_Point p : floor.Floor_All_Points) {
				canvas.drawCircle(offsetX + p.X * scale, offsetY + p.Y * scale, 4 * density, paint);
			}

			paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			paint.setStrokeWidth(5 * density);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// Consecutive points are joined, so n points give n - 1 segments.
			for (int i = 0; i + 1 < line.size(); i++) {
				canvas.drawLine(offsetX + line.get(i).X * scale, offsetY + line.get(i).Y * scale,
						offsetX + line.get(i + 1).X * scale, offsetY + line.get(i + 1).Y * scale, paint);
			}

			// The first point is painted green and the last red, each with its ID label.
			C_Point first = line.get(0);
			C_Point last = line.get(line.size() - 1);
			paint.setTextSize(14 * density);
			paint.setColor(Color.rgb(0x2E, 0x9D, 0x3A));
			canvas.drawCircle(offsetX + first.X * scale, offsetY + first.Y * scale, 8 * density, paint);
			drawLabel(canvas, first.C_PointID, offsetX + first.X * scale, offsetY + first.Y * scale);
			paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
			canvas.drawCircle(offsetX + last.X * scale, offsetY + last.Y * scale, 8 * density, paint);
			drawLabel(canvas, last.C_PointID, offsetX + last.X * scale, offsetY + last.Y * scale);
		}

		/** 点的名字画在点的右上方，靠近视图边缘时移回视图内 */
		private void drawLabel(Canvas canvas, String text, float x, float y) {
			// x is pulled left so the text ends at the right edge but never goes below 0; y, a
			// baseline, is kept at least one text size from the top so the text is not cut off.
			float left = Math.min(x + 10 * density, getWidth() - paint.measureText(text));
			canvas.drawText(text, Math.max(0, left), Math.max(paint.getTextSize(), y - 10 * density), paint);
		}
	}
}
