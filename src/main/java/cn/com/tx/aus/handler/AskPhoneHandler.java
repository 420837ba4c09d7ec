/*
 * Shows a toast for the outcome of a phone-exchange request. what 1 means the request was sent.
 * Any other code reads the AusResultDo stored under AskPhoneRunnable.RESULT and shows its error
 * message.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.service.AusResultDo;

/**
 * 请求互换手机号Handler
 */
public class AskPhoneHandler extends Handler {

	private BaseActivity activity;

	public AskPhoneHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.showToast("已发出互换请求，请等待对方同意");
		} else {
			// Every message other than 1 must carry this result, because it is dereferenced
			// without a check.
			AusResultDo rst = (AusResultDo) msg.getData().getSerializable(AskPhoneRunnable.RESULT);
			activity.showToast("请求失败：" + rst.getErrorMessage());
		}
	}
}
