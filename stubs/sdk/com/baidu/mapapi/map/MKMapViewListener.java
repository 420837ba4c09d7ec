// Plain stand-in for the Baidu map SDK's map event callbacks.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

	void onMapMoveFinish();

	void onMapAnimationFinish();

	void onMapLoadFinish();

	void onClickMapPoi(MapPoi poi);

	void onGetCurrentMap(Bitmap bitmap);
}
