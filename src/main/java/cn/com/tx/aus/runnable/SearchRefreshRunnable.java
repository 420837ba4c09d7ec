/*
 * Reuses SearchLoadRunnable for UI page 0, which is server page 1, tagged what 1.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.dao.domain.SearchDo;

/**
 * 搜索首页：结果放在 "KR"，what 为 1
 */
public class SearchRefreshRunnable extends SearchLoadRunnable {

	public SearchRefreshRunnable(Handler handler, SearchDo search) {
		super(0, search, handler);
		// Set after super() returns, which is still before run reads it.
		what = 1;
	}
}
