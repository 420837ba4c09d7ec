// Plain stand-in for the Baidu map SDK's map controller: it keeps the centre and the zoom level.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	GeoPoint center = new GeoPoint(39915000, 116404000);
	int zoom = 12;

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void enableClick(boolean enable) {
	}
}
