/*
 * Fetches another user's profile by uid for the logged-in user, on a worker thread.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;

/**
 * 获取他人资料：成功 what 1，失败 what 2，结果放在 "KR"
 */
public class PersonInfoRunnable implements Runnable {

	private Integer uid;
	private Handler handler;

	public PersonInfoRunnable(Integer uid, Handler handler) {
		this.uid = uid;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo rst = SnsService.getInstance().getFriendInfo(F.user.getUid(), F.user.getSkey(), uid);
		// The result is put in the Bundle even on failure, so the handler can read its error
		// message.
		Message msg = handler.obtainMessage(rst.isError() ? 2 : 1);
		msg.getData().putSerializable("KR", rst);
		handler.sendMessage(msg);
	}
}
