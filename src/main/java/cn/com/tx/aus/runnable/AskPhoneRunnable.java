/*
 * Asks the server to exchange phone numbers with user tuid. It posts what 1 on success or 2 on
 * failure, with the AusResultDo under RESULT in both cases.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * 请求互换手机号线程
 */
public class AskPhoneRunnable implements Runnable {
	public static final String RESULT = "askPhone";

	private Handler handler;
	private Integer tuid;

	public AskPhoneRunnable(Handler handler, Integer tuid) {
		this.handler = handler;
		this.tuid = tuid;
	}

	@Override
	public void run() {
		// tuid must not be null, because changePhone calls toString on it.
		AusResultDo rst = UserService.getInstance().changePhone(F.user.getUid(), F.user.getSkey(), tuid);
		Message msg = handler.obtainMessage(rst.isError() ? 2 : 1);
		Bundle data = new Bundle();
		data.putSerializable(RESULT, rst);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
