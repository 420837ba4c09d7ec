/*
 * Loads the first recommendation page, caches its users as page 0 through RecommendDao, then posts
 * the raw result.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.fragment.handler.RecommendHandler;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;

import java.util.List;

/**
 * 推荐首页：结果存入缓存，放在 "KR"，what 为 1
 */
public class RecommendRefreshRunnable implements Runnable {

	private Handler handler;

	public RecommendRefreshRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo rst = SnsService.getInstance().recommend(F.user.getUid(), F.user.getSkey(), 1);
		List<UserDo> users = RecommendHandler.users(rst);
		// The cache is written only when RecommendHandler.users returns a list; otherwise the
		// previous cache stays.
		if (users != null) {
			new RecommendDao(F.APPLICATION).setRecommendCache(0, users);
		}
		// Sent even on failure, always as what 1; the handler sees errors through the result.
		Message msg = handler.obtainMessage(1);
		msg.getData().putSerializable("KR", rst);
		handler.sendMessage(msg);
	}
}
