// Plain stand-in for the Baidu map SDK's marker: a point and the marker image the map draws there.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

	private final GeoPoint point;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public Drawable getMarker() {
		return marker;
	}
}
