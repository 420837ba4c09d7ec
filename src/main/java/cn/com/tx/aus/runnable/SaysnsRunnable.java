/*
 * Fetches, for greeting user fuid, the server's reply chance and passes it on to SaysnsHandler.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * 打招呼回复线程：向服务端要回复概率，成功时 what 1，arg1 为对方 uid，arg2 为概率
 */
public class SaysnsRunnable implements Runnable {

	private Integer fuid;
	private Handler handler;

	public SaysnsRunnable(Integer fuid, Handler handler) {
		this.fuid = fuid;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo rst = UserService.getInstance().saysns(F.user.getUid(), F.user.getSkey(), fuid);
		// Failure sends nothing.
		if (!rst.isError()) {
			// The result text must be an integer, e.g. "30"; anything else throws
			// NumberFormatException on this worker thread.
			handler.obtainMessage(1, fuid, Integer.parseInt(rst.getResut().toString())).sendToTarget();
		}
	}
}
