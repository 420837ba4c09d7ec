/*
 * Changes the logged-in user's password on a worker thread, posting what 1 on success or 2 on
 * failure.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * 修改密码线程
 */
public class ChangePassRunnable implements Runnable {
	public static final String PASSWORD = "password";

	private String password;
	private Handler handler;

	public ChangePassRunnable(String password, Handler handler) {
		this.password = password;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo rst = UserService.getInstance().changePassword(F.user.getUid(), F.user.getSkey(), password);
		Message msg = handler.obtainMessage(rst.isError() ? 2 : 1);
		// getData creates the Bundle when the message has none. The password is passed back in
		// both outcomes; the server result itself is not sent.
		msg.getData().putString(PASSWORD, password);
		handler.sendMessage(msg);
	}
}
