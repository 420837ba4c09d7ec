// Plain stand-in for the Baidu map SDK's map view: no tiles, a plain background, the markers of the overlays it
// is given and the popup shown on it; spans, centre and marker places follow from the controller's centre and
// zoom (256-pixel tiles). A tap reaches the marker under it or the overlays' onTap(point); a drag moves the centre
// and, when it ends, tells the listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final MapController controller = new MapController();
	private final List<Object> overlays = new ArrayList<Object>();
	private MKMapViewListener listener;
	/** where the finger was last seen, and whether it has moved far enough to be a drag */
	private float lastX, lastY;
	private boolean dragging;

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
		return (int) ((px > 0 ? px : screenPx) / pixelsPerE6());
	}

	public int getLongitudeSpan() {
		return spanE6(getWidth(), getResources().getDisplayMetrics().widthPixels);
	}

	public int getLatitudeSpan() {
		return (int) (spanE6(getHeight(), getResources().getDisplayMetrics().heightPixels) * latitudeCos());
	}

	/** pixels per microdegree of longitude; a microdegree of latitude takes 1 / cos(latitude) times as many */
	private double pixelsPerE6() {
		return (256 << controller.zoom) / 360e6;
	}

	private double latitudeCos() {
		return Math.cos(Math.toRadians(controller.center.getLatitudeE6() / 1e6));
	}

	private GeoPoint fromPixels(float x, float y) {
		return new GeoPoint(
				controller.center.getLatitudeE6() - (int) ((y - getHeight() / 2f) * latitudeCos() / pixelsPerE6()),
				controller.center.getLongitudeE6() + (int) ((x - getWidth() / 2f) / pixelsPerE6()));
	}

	/** the marker's bounds with its bottom middle at the item's point */
	private Rect markerBounds(OverlayItem item, Drawable marker) {
		GeoPoint p = item.getPoint();
		int x = getWidth() / 2 + (int) ((p.getLongitudeE6() - controller.center.getLongitudeE6()) * pixelsPerE6());
		int y = getHeight() / 2
				- (int) ((p.getLatitudeE6() - controller.center.getLatitudeE6()) * pixelsPerE6() / latitudeCos());
		int w = marker.getIntrinsicWidth();
		return new Rect(x - w / 2, y - marker.getIntrinsicHeight(), x + w - w / 2, y);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Object overlay : overlays) {
			if (overlay instanceof ItemizedOverlay) {
				ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
				for (int i = 0; i < items.size(); i++) {
					Drawable marker = items.getItem(i).getMarker();
					if (marker != null) {
						marker.setBounds(markerBounds(items.getItem(i), marker));
						marker.draw(canvas);
					}
				}
			}
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				dragging |= Math.hypot(event.getX() - lastX, event.getY() - lastY) > ViewConfiguration.get(getContext())
						.getScaledTouchSlop();
				if (dragging) {
					controller.center = fromPixels(getWidth() / 2f + lastX - event.getX(),
							getHeight() / 2f + lastY - event.getY());
					lastX = event.getX();
					lastY = event.getY();
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					if (listener != null) {
						listener.onMapMoveFinish();
					}
				} else {
					tap((int) event.getX(), (int) event.getY());
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	/** the topmost marker under the finger gets onTap(index); with none there, the overlays get the point */
	private void tap(int x, int y) {
		for (int o = overlays.size() - 1; o >= 0; o--) {
			if (overlays.get(o) instanceof ItemizedOverlay) {
				ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlays.get(o);
				for (int i = items.size() - 1; i >= 0; i--) {
					Drawable marker = items.getItem(i).getMarker();
					if (marker != null && markerBounds(items.getItem(i), marker).contains(x, y)) {
						items.onTap(i);
						return;
					}
				}
			}
		}
		GeoPoint point = fromPixels(x, y);
		for (int o = overlays.size() - 1; o >= 0; o--) {
			if (overlays.get(o) instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlays.get(o)).onTap(point, this)) {
				return;
			}
		}
	}

	public void refresh() {
		invalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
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
