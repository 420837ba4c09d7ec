/*
 * Receives the result of a location upload on the given looper. Every message, whatever its what
 * code, first stops the activity's location client; code 1 then logs success and -1 logs failure.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.MainActivity;

/**
 * 上传位置Handler
 * 
 */

public class UploadLocationHandler extends Handler {

	
	private MainActivity activity;

	public UploadLocationHandler(Looper looper,MainActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("MeUploadFaceHandler", "currentThread:" + Thread.currentThread().getName());
		// Called before the switch, so even an unknown code stops the location client.
		activity.mLocClientStop();
		switch (msg.what) {
		case 1: 
			Log.d("location:", "提交成功");
			break;
		case -1:
			Log.d("location:", "提交失败");
			break;
		default:
			break;
		}
	}

}
