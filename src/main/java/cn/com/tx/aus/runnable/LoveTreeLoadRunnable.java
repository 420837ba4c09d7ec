/*
 * Loads one page of love-tree posts older than time. It posts what 1 on success or 2 on failure,
 * with the result under LOVE_TREE_RST.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * 加载相亲帖子线程：time之前的一页，arg1为1是刷新，2是加载更多
 */
public class LoveTreeLoadRunnable implements Runnable {
	public static final String LOVE_TREE_RST = "loveTree";

	private long time;
	private boolean refresh;
	private Handler handler;

	public LoveTreeLoadRunnable(long time, boolean refresh, Handler handler) {
		this.time = time;
		this.refresh = refresh;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo rst = UserService.getInstance().getLoveTree(F.user.getUid(), F.user.getSkey(), time);
		// arg1 lets a single handler tell refresh answers (1) from load-more answers (2). time is
		// sent to the server as utime.
		Message msg = handler.obtainMessage(rst.isError() ? 2 : 1, refresh ? 1 : 2, 0);
		msg.getData().putSerializable(LOVE_TREE_RST, rst);
		handler.sendMessage(msg);
	}
}
