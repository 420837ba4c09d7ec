/*
 * Acts on auto-login results for MainActivity on the given Looper: what 1 refreshes the face and
 * what 2 opens LoginActivity. Other codes are ignored.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.LoginActivity;
import cn.com.tx.aus.activity.MainActivity;

/**
 * 自动登录Handler：1 头像已上传，2 登录失效回到登录界面
 */
public class AutoLoginHandler extends Handler {

	private MainActivity activity;

	public AutoLoginHandler(Looper looper, MainActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.RefreshFace();
			break;
		case 2:
			activity.startActivity(new Intent(activity, LoginActivity.class));
			// Finishing after starting LoginActivity removes the main screen, so Back does not
			// return to it.
			activity.finish();
			break;
		default:
			break;
		}
	}
}
