/*
 * Loads a later page of recommendations on a worker thread.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.SnsService;

/**
 * 推荐翻页：结果放在 "KR"，what 为 2。界面的页号从 0 起，服务端从 1 起
 */
public class RecommendLoadRunnable implements Runnable {

	private int page;
	private Handler handler;

	public RecommendLoadRunnable(int page, Handler handler) {
		this.page = page;
		this.handler = handler;
	}

	@Override
	public void run() {
		// what is 2 whatever the outcome; the handler must check the result's error flag. Example:
		// UI page 1 asks the server for page 2, because RecommendRefreshRunnable loads server page
		// 1.
		Message msg = handler.obtainMessage(2);
		msg.getData().putSerializable("KR", SnsService.getInstance().recommend(F.user.getUid(), F.user.getSkey(), page + 1));
		handler.sendMessage(msg);
	}
}
