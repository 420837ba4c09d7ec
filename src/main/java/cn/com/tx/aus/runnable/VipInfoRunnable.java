/*
 * Fetches the logged-in user's vip and coin. It posts what 1 on success or 2 on failure, with the
 * result under VIP_RST, the key VipInfoHandler reads.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * 获取会员信息线程
 */
public class VipInfoRunnable implements Runnable {
	public static final String VIP_RST = "vipInfo";

	private Handler handler;

	public VipInfoRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo rst = UserService.getInstance().vipInfo(F.user.getUid(), F.user.getSkey());
		Message msg = handler.obtainMessage(rst.isError() ? 2 : 1);
		msg.getData().putSerializable(VIP_RST, rst);
		handler.sendMessage(msg);
	}
}
