/*
 * Map view for the nearby screen that can close that screen's loading dialog for it. It must be
 * inflated inside NearByActivity, because dismissLoading casts its context to that class.
 */
package cn.com.tx.aus.location;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * 附近界面的地图(aus_nearby 的 bmapView)
 * 
 */
public class MyLocationMapView extends MapView {

	/**
	 * This two-argument form is the constructor that layout inflation calls.
	 */
	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 关闭附近界面的加载框：它只在本包可见，SearchNearbyHandler 出错时经地图关闭 */
	public void dismissLoading() {
		((NearByActivity) getContext()).dialog.dismiss();
	}
}
