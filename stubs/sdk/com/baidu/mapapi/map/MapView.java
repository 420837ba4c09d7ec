// Plain stand-in for the Baidu map SDK's map view: no tiles, a plain background, the overlays it is given and
// the popup shown on it; spans and centre follow from the controller's centre and zoom (256-pixel tiles).
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final MapController controller = new MapController();
	private final List<Object> overlays = new ArrayList<Object>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xffeae6dc);
	}

	public MapController getController() {
		return controller;
	}

	public List<Object> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	/** microdegrees across the view; before layout, across the screen */
	private int spanE6(int px, int screenPx) {
		return (int) ((px > 0 ? px : screenPx) * 360e6 / (256 << controller.zoom));
	}

	public int getLongitudeSpan() {
		return spanE6(getWidth(), getResources().getDisplayMetrics().widthPixels);
	}

	public int getLatitudeSpan() {
		return (int) (spanE6(getHeight(), getResources().getDisplayMetrics().heightPixels)
				* Math.cos(Math.toRadians(controller.center.getLatitudeE6() / 1e6)));
	}

	public void refresh() {
		invalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle state) {
	}

	public void onRestoreInstanceState(Bundle state) {
	}
}
