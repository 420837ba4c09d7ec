/*
 * Routes a face upload result to Tab4MeActivity on the given Looper. what 1 calls
 * updateFaceSuccess, and every other code, including unknown ones, calls updateFaceFail.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.Tab4MeActivity;

/**
 * 上传头像Handler：AmUserInfoRunnable成功 what 1
 */
public class MeUploadFaceHandler extends Handler {
	private Tab4MeActivity activity;

	public MeUploadFaceHandler(Looper looper, Tab4MeActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.updateFaceSuccess();
		} else {
			activity.updateFaceFail();
		}
	}
}
