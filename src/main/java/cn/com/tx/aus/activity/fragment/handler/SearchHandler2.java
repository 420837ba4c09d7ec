/*
 * Does the same dispatch as RecommendHandler, but for Tab2Fragment, reusing RecommendHandler.users
 * to decode the "KR" result.
 */
package cn.com.tx.aus.activity.fragment.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.fragment.Tab2Fragment;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;

import java.util.List;

/**
 * 搜索结果：what 1 首页，what 2 翻页
 */
public class SearchHandler2 extends Handler {

	private Tab2Fragment fragment;

	public SearchHandler2(Looper looper, Tab2Fragment fragment) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// A failed search reaches the fragment as null.
		List<UserDo> users = RecommendHandler.users((AusResultDo) msg.getData().getSerializable("KR"));
		// Any what other than 1 is treated as a next page.
		if (msg.what == 1) {
			fragment.refresh(users);
		} else {
			fragment.nextPage(users);
		}
	}
}
