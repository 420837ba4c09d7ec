// Plain stand-in for the Baidu map SDK's popup: the view is shown in the middle of the map; a click on it
// calls the listener.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {

	private final MapView map;
	private final PopupClickListener listener;
	private View shown;

	public PopupOverlay(MapView map, PopupClickListener listener) {
		this.map = map;
		this.listener = listener;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		shown = view;
		view.setOnClickListener(v -> listener.onClickedPopup(0));
		map.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void hidePop() {
		if (shown != null) {
			map.removeView(shown);
			shown = null;
		}
	}
}
