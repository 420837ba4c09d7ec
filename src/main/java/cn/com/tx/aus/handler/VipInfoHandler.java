/*
 * Applies a fetched membership result on the handler's Looper. It copies vip and coin into the
 * shared F.user, then asks the requesting screen to redraw its icons if that screen is the me tab
 * or the love tab.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.Tab4MeActivity;
import cn.com.tx.aus.activity.Tab5LoveActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 会员信息Handler：更新F.user的vip和coin；我和相亲界面刷新图标
 */
public class VipInfoHandler extends Handler {
	private BaseActivity activity;

	public VipInfoHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Failures (what 2 from VipInfoRunnable) are dropped silently, and F.user keeps its old
		// values.
		if (msg.what != 1)
			return;
		AusResultDo rst = (AusResultDo) msg.getData().getSerializable(VipInfoRunnable.VIP_RST);
		UserDo info = JsonUtil.Json2T(rst.getResut().toString(), UserDo.class);
		// F.user is written before any refresh, so screens that read it later see the new vip and
		// coin even when the activity is neither tab.
		F.user.setVip(info.getVip());
		F.user.setCoin(info.getCoin());
		// Any other BaseActivity gets only the F.user update.
		if (activity instanceof Tab4MeActivity) {
			((Tab4MeActivity) activity).refreshVipInfo(info.getVip(), info.getCoin());
		} else if (activity instanceof Tab5LoveActivity) {
			((Tab5LoveActivity) activity).refreshVipInfo(info.getVip(), info.getCoin());
		}
	}
}
