/*
 * Fetches the users with whom the logged-in user exchanged phone numbers. It posts what 1 on
 * success or 2 on failure, with the AusResultDo under PHONES_RST either way.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * 获取互换电话列表线程
 */
public class ExchangePhoneRunnable implements Runnable {
	public static final String PHONES_RST = "phones";

	private Handler handler;

	public ExchangePhoneRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo rst = UserService.getInstance().getMyChangePhones(F.user.getUid(), F.user.getSkey());
		Message msg = handler.obtainMessage(rst.isError() ? 2 : 1);
		msg.getData().putSerializable(PHONES_RST, rst);
		handler.sendMessage(msg);
	}
}
