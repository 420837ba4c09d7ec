/*
 * Handles the reply to a lucky-draw award request on the thread this Handler was created on. A
 * SUCCESS message carries an AusResultDo under the "award" key, and its result is parsed into a
 * UserCouponDo. The coupon id and end time are saved in preferences, plus an SVIP flag for SVIP
 * users, and then the activity is told through StopVibrator and getAward. A FAIL message calls
 * activity.getFail().
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.LuckyDrawActivity;
import cn.com.tx.aus.dao.domain.UserCouponDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.VipUtil;

/**
 * 抽奖领取奖励handler
 * 
 */

public class AskAwardHandler extends Handler {
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	private LuckyDrawActivity activity;

	public AskAwardHandler(LuckyDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS:
			AusResultDo rst = (AusResultDo) msg.getData().getSerializable("award");
			UserCouponDo coupon = JsonUtil.Json2T(rst.getResut().toString(), UserCouponDo.class);
			// When parsing gives null, nothing is stored and neither activity callback runs.
			if (coupon != null) {
				// Each key is the SpKey name followed by the current uid, so every account on the
				// device keeps its own coupon record.
				PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.CouponId + F.user.getUid().toString(),
						coupon.getCouponId());
				PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.EndTime + F.user.getUid().toString(),
						coupon.getEndTime());
				if (VipUtil.isSvipUser(F.user.getVip()))
					PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.HasSvip + F.user.getUid().toString(),
							true);
				activity.StopVibrator();
				activity.getAward(coupon.getCouponId());
			}

			break;
		case FAIL:
			activity.getFail();
			break;
		default:
			break;
		}
	}

}
