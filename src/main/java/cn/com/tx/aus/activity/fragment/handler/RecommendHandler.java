/*
 * Runs on the given looper and reads a service result stored under the "KR" key of each message.
 * It decodes that result into users and hands them to Tab1Fragment, either as a fresh first page
 * or as the next page.
 */
package cn.com.tx.aus.activity.fragment.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.fragment.Tab1Fragment;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

import java.util.List;

/**
 * 推荐结果：what 1 首页，what 2 翻页；出错时传 null，列表不变
 */
public class RecommendHandler extends Handler {

	private Tab1Fragment fragment;

	public RecommendHandler(Looper looper, Tab1Fragment fragment) {
		super(looper);
		this.fragment = fragment;
	}

	/**
	 * 出错或无结果时为 null
	 */
	public static List<UserDo> users(AusResultDo rst) {
		if (rst == null || rst.isError() || rst.getResut() == null) {
			return null;
		}
		// The payload is turned back into a string and parsed as a JSON array of UserDo.
		return JsonUtil.Json2List(rst.getResut().toString(), UserDo.class);
	}

	@Override
	public void handleMessage(Message msg) {
		List<UserDo> users = users((AusResultDo) msg.getData().getSerializable("KR"));
		// Any what other than 1, not just 2, is treated as a next page.
		if (msg.what == 1) {
			fragment.refresh(users);
		} else {
			fragment.nextPage(users);
		}
	}
}
