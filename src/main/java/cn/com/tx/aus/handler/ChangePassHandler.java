/*
 * Finishes a password change on the UI. On what 1 it copies the new password from the bundle into
 * F.user, saves the login and calls changeSuccess. Otherwise it shows a retry toast.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.ChangePassWordActivity;
import cn.com.tx.aus.activity.LoginActivity;
import cn.com.tx.aus.runnable.ChangePassRunnable;

/**
 * 修改密码Handler
 */
public class ChangePassHandler extends Handler {
	private ChangePassWordActivity activity;

	public ChangePassHandler(ChangePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Dismissed before the branch, so the dialog closes on success and failure alike.
		activity.dismissLoadingDialog();
		if (msg.what == 1) {
			// F.user gets the new password before LoginActivity.saveLogin is called.
			F.user.setPassword(msg.getData().getString(ChangePassRunnable.PASSWORD));
			LoginActivity.saveLogin();
			activity.changeSuccess();
		} else {
			activity.showToast("修改失败，请重试");
		}
	}
}
