/*
 * Turns the outcome of a nearby search into calls on NearByActivity, running on this handler's
 * Looper. The search result is read from the message's Bundle under
 * SearchNearbyRunnable.NEARBY_INFO. It must be wired to a NearByActivity whose layout holds
 * bmapView.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.location.MyLocationMapView;
import cn.com.tx.aus.location.NearByActivity;
import cn.com.tx.aus.runnable.SearchNearbyRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 搜索附近的人handler：1 一页异性交给地图，2 失败
 * 
 */
public class SearchNearbyHandler extends Handler {

	private NearByActivity activity;

	public SearchNearbyHandler(Looper looper, NearByActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Read before the switch for both cases, but only case 1 uses it, so a what 2 message
		// needs no result.
		AusResultDo rst = (AusResultDo) msg.getData().getSerializable(SearchNearbyRunnable.NEARBY_INFO);
		switch (msg.what) {
		case 1:
			// The result's toString JSON is parsed as an array of UserDo and handed over as a
			// single list.
			activity.onGetSearchResult(JsonUtil.Json2List(rst.getResut().toString(), UserDo.class));
			break;
		case 2:
			((MyLocationMapView) activity.findViewById(R.id.bmapView)).dismissLoading();
			activity.showToast("搜索失败，请重试");
			break;
		}
	}
}
