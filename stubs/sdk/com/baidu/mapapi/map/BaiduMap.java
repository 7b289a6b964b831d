package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BaiduMap controller: setting the map status moves the
 * stand-in MapView's centre.
 */
public class BaiduMap {
	private final MapView mapView;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapView.setCenter(update.target);
	}
}
