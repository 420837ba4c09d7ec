/*
 * Combines a worker and its result handler in one object. Construct it on the UI thread and pass
 * it to a background thread. run() calls call() there and posts the result. handleMessage then
 * runs on the constructing thread: it closes the loading dialog, and then either calls success or
 * shows the error message.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.service.AusResultDo;

/**
 * 后台调用服务，结果回到界面线程：成功调用success，失败关闭等待框并提示
 */
public abstract class ResultRunnable extends Handler implements Runnable {
	private BaseActivity activity;

	public ResultRunnable(BaseActivity activity) {
		// Binds to the constructing thread's Looper, so that thread must have one.
		super(Looper.myLooper());
		this.activity = activity;
	}

	protected abstract AusResultDo call();

	protected abstract void success(AusResultDo rst);

	@Override
	public void run() {
		AusResultDo rst = call();
		// The result travels in obj rather than a Bundle, with what 1 for success and 2 for error.
		sendMessage(obtainMessage(rst.isError() ? 2 : 1, rst));
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog();
		AusResultDo rst = (AusResultDo) msg.obj;
		if (msg.what == 1) {
			success(rst);
		} else {
			activity.showToast(rst.getErrorMessage());
		}
	}
}
