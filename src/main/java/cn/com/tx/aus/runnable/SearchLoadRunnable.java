/*
 * Runs a search with the SearchDo criteria for one page on a worker thread.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.service.SnsService;

/**
 * 搜索翻页：结果放在 "KR"，what 为 2。界面的页号从 0 起，服务端从 1 起
 */
public class SearchLoadRunnable implements Runnable {

	private int page;
	private SearchDo search;
	private Handler handler;
	/**
	 * Package-private so SearchRefreshRunnable can change it to 1; it is read only in run.
	 */
	int what = 2;

	public SearchLoadRunnable(int page, SearchDo search, Handler handler) {
		this.page = page;
		this.search = search;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage(what);
		// Example: UI page 0 is server page 1. what doesn't depend on errors, so the handler
		// checks the result.
		msg.getData().putSerializable("KR", SnsService.getInstance().search(F.user.getUid(), F.user.getSkey(), search, page + 1));
		handler.sendMessage(msg);
	}
}
