package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView: no map tiles; a plain view that draws a marker at
 * its centre and the centre's coordinate (or "暂无坐标" when none is set).
 */
public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private LatLng center;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8EEF2);
	}

	public BaiduMap getMap() {
		return map;
	}

	public LatLng getCenter() {
		return center;
	}

	void setCenter(LatLng latLng) {
		center = latLng;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float density = getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * density);
		if (center == null) {
			paint.setColor(Color.GRAY);
			canvas.drawText("暂无坐标", cx, cy, paint);
			return;
		}
		paint.setColor(Color.RED);
		canvas.drawCircle(cx, cy, 10 * density, paint);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(center.latitude + ", " + center.longitude, cx, cy + 36 * density, paint);
	}
}
