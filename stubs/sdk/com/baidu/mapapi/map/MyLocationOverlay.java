// Plain stand-in for the Baidu map SDK's own-position layer: the stand-in map draws no position mark.
package com.baidu.mapapi.map;

public class MyLocationOverlay {

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	public void enableCompass() {
	}
}
