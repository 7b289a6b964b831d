/*
 * Activity that shows a Baidu map centred on the current hospital, whose coordinate string it
 * reads from the application's current hospital bean; the back button finishes it.
 */
package com.example.daozhen_ggl;

import Comman.PublicData;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.MyApplication;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

/**
 * 作用：在百度地图上显示当前医院的位置（医院介绍页的“地图”进入）
 */
public class BaiDuMap extends Activity {

	private MapView mapView;
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(), this, getResources()
				.getColor(R.color.top));
		setContentView(R.layout.baidumap);
		// The cast requires the application class to be MyApplication.
		app = (MyApplication) getApplication();
		mapView = (MapView) findViewById(R.id.map_View);

		findViewById(R.id.ditu_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 医院坐标按百度坐标拾取的格式 "经度,纬度"
		String[] zuobiao = app.getCurrentHospitalBean().getMAPCOORDINATE().split(",");
		// Only a string with exactly one comma is used, e.g. "120.5,31.5" becomes LatLng(31.5,
		// 120.5), since LatLng takes latitude first.
		if (zuobiao.length == 2) {
			try {
				LatLng point = new LatLng(Double.parseDouble(zuobiao[1].trim()),
						Double.parseDouble(zuobiao[0].trim()));
				// Only the centre changes and the zoom stays at the map's current level; on bad
				// input the map keeps its default position.
				mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(point));
			} catch (NumberFormatException e) {
				// 坐标不是数字时地图不定位
			}
		}
	}
}
