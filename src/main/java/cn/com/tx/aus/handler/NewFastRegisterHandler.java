/*
 * Shows the outcome of a quick registration on the looper passed in, and closes the activity's
 * loading dialog first in both cases. On SUCCESS, the AusResultDo under "accountInfo" is checked
 * for an error flag and then parsed into an AccountDo. Its socket ip and port go into global
 * fields, and a dialog shows the new uid and password with a button into MainActivity. On FAIL, a
 * dialog offers a resubmit button that calls activity.doPost().
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.CLRegisterActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 快速注册Handler
 * 
 */

public class NewFastRegisterHandler extends Handler {
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;

	private CLRegisterActivity activity;
	/**
	 * Passed to MainActivity as the "LOCALFACE" extra when the user taps through the success
	 * dialog.
	 */
	private String face;

	public NewFastRegisterHandler(Looper looper, CLRegisterActivity activity,String face) {
		super(looper);
		this.face = face;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS:
			Log.d("RegisterHandler", "currentThread:" + Thread.currentThread().getName());
			AusResultDo result = (AusResultDo) msg.getData().getSerializable("accountInfo");
			activity.dismissLoadingDialog();
			// A flagged error and an unparseable response each get their own alert, and neither
			// one stores anything.
			if (result.isError()) {
				DialogUtil.newAlertDialog(activity, "网络异常,请重试");
			} else {

				AccountDo account = JsonUtil.Json2T(result.getResut().toString(), AccountDo.class);
				if (account == null)
					DialogUtil.newAlertDialog(activity, "响应异常,请重试");
				else {
					// Saved before the dialog is shown, so the socket address is set even if the
					// user never taps through.
					F.SOCKET_IP = account.getIp();
					F.SOCKET_PORT = account.getPort();
					new ConfirmDialog(activity).showTips(null, "快速注册成功！账号为" + account.getUid() + "，密码为" + account.getPassword()
							+ "，您可在应用内查询。", false, "进入主页", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, MainActivity.class);
							// The "reg" extra tells MainActivity it was opened right after
							// registration; finish() then removes the registration screen from the
							// back stack.
							intent.putExtra("reg", true);
							intent.putExtra("LOCALFACE", face);
							activity.startActivity(intent);
							activity.finish();
						}
					});
				}
			}
			break;
		case FAIL:
			activity.dismissLoadingDialog();
			new ConfirmDialog(activity).showTips(null, "信息提交失败，请重试", false, "再次提交", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.doPost();
				}
			});
			break;
		default:
			break;
		}
	}

}
