/*
 * Requests a draw for the logged-in user through UserService on a worker thread and reports back
 * to the Handler. When no error is flagged it sends what 1 with the result stored under DRAW_RST;
 * otherwise it sends 2 with an empty bundle.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 请求抽奖线程
 * 
 */
public class AskDrawRunnable implements Runnable {
	public static final String DRAW_RST="draw";
	
	private Handler handler;

	public AskDrawRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 2;
		Bundle data = new Bundle();

		AusResultDo rst=UserService.getInstance().askDraw(F.user.getUid(), F.user.getSkey());

		Log.d("Tag", JsonUtil.Object2Json(rst));
		if(!rst.isError()){
			data.putSerializable(DRAW_RST, rst);
			msg.what = 1;
		}

		msg.setData(data);

		handler.sendMessage(msg);
	}
}
