/*
 * Shows profile data on the given Looper. It reads the AusResultDo under key KR and hides the
 * loading dialog. On what 1 it parses the result as a UserWrap for refreshData; otherwise it
 * toasts the error message.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 个人资料：what 1 显示资料，what 2 提示错误，页面仍可使用
 */
public class PersonalInfoHandler extends Handler {

	private PersonalInfoActivity activity;

	public PersonalInfoHandler(Looper looper, PersonalInfoActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Read before the branch, so every message, success or not, must carry a KR entry.
		AusResultDo rst = (AusResultDo) msg.getData().getSerializable("KR");
		activity.dismissLoadingDialog();
		if (msg.what == 1) {
			activity.refreshData(JsonUtil.Json2T(rst.getResut().toString(), UserWrap.class));
		} else {
			activity.showToast("加载失败：" + rst.getErrorMessage());
		}
	}
}
