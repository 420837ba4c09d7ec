/*
 * Receives the greeting-reply chance that SaysnsRunnable fetches on a worker thread, and passes it
 * to MainActivity.sendhello on the Looper given at construction.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.MainActivity;

/**
 * 打招呼回复Handler：按概率自动回复
 */
public class SaysnsHandler extends Handler {

	private MainActivity activity;

	public SaysnsHandler(Looper looper, MainActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only what 1 is handled. SaysnsRunnable sends nothing on failure, so there is no error
		// branch.
		if (msg.what == 1) {
			activity.sendhello(msg.arg1, msg.arg2);
		}
	}
}
