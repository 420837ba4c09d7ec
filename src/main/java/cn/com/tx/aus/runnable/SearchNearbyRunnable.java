/*
 * Searches on a worker thread for users of the opposite sex, one page at a time, inside a map
 * rectangle given by its left-top and right-bottom GeoPoints. A user sex of 2 searches for 1, and
 * any other value searches for 2. It posts the SnsService result to the Handler under NEARBY_INFO,
 * with what 1 on success or 2 on error. Unlike the draw and award runnables, it bundles the result
 * in both cases.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.JsonUtil;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 搜索附近的异性线程
 * 
 */
public class SearchNearbyRunnable implements Runnable {
	public static final String NEARBY_INFO="result";
	
	private Handler handler;
	private GeoPoint ltPoint;
	private GeoPoint rbPoint;
	private int page;
	private int sex;

	public SearchNearbyRunnable(Handler handler, GeoPoint ltPoint,
			GeoPoint rbPoint, int page) {
		this.handler = handler;
		this.ltPoint = ltPoint;
		this.rbPoint = rbPoint;
		this.page = page;
	}

	@Override
	public void run() {
		Message msg = new Message();
		Bundle data = new Bundle();

		// 搜索与自己相反的性别
		sex = F.user.getSex().intValue()==2 ? 1
				: 2;

		Log.d("ltPoint", JsonUtil.Object2Json(ltPoint));
		Log.d("rbPoint", JsonUtil.Object2Json(rbPoint));
		Log.d("RegisterRunnable", "currentThread:"+Thread.currentThread().getName());

		// GeoPoint stores degrees times 1E6, so dividing by 1E6 gives decimal degrees; for example
		// 39915000 becomes 39.915. Each corner passes longitude before latitude.
		AusResultDo aprd = SnsService.getInstance().nearby(F.user.getUid(),
				F.user.getSkey(), sex, ltPoint.getLongitudeE6() / 1E6,
				ltPoint.getLatitudeE6() / 1E6, rbPoint.getLongitudeE6() / 1E6,
				rbPoint.getLatitudeE6() / 1E6, page);

		Log.i("RegisterRunnable", "rst:" + aprd.getResut());

		if (!aprd.isError()) {
			msg.what = 1;
		} else {
			msg.what = 2;
		}

		data.putSerializable(NEARBY_INFO, aprd);

		msg.setData(data);

		handler.sendMessage(msg);
	}

}
