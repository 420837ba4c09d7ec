/*
 * Handles loaded post pages on the given Looper, with arg1 giving the load mode. On success it
 * parses the result into LoveTreeDo objects, caches them, then updates the list. Any code other
 * than 1 passes arg1 to resetList.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.Tab5LoveActivity;
import cn.com.tx.aus.dao.LoveTreeDao;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.runnable.LoveTreeLoadRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

import java.util.List;

/**
 * 相亲帖子Handler：结果存入缓存，刷新调reload，加载更多调loadmore（界面只显示异性），失败调resetList
 */
public class LoveTreeHandler extends Handler {
	private Tab5LoveActivity activity;

	public LoveTreeHandler(Looper looper, Tab5LoveActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what != 1) {
			activity.resetList(msg.arg1);
			return;
		}
		AusResultDo rst = (AusResultDo) msg.getData().getSerializable(LoveTreeLoadRunnable.LOVE_TREE_RST);
		List<LoveTreeDo> list = JsonUtil.Json2List(rst.getResut().toString(), LoveTreeDo.class);
		// Saved before the screen update, through a new LoveTreeDao created for each message.
		new LoveTreeDao(activity).saveLoveTree(list);
		// arg1 of 1 replaces the list; any other value appends to it.
		if (msg.arg1 == 1) {
			activity.reload(list);
		} else {
			activity.loadmore(list);
		}
	}
}
