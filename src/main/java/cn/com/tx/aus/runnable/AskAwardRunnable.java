/*
 * Asks the server, through UserService with the logged-in user's uid and skey, to grant an award,
 * and posts the outcome to the given Handler. On success the message has what 1 and the result
 * under AWARD_RST; on error it has what 2 and an empty bundle.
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
 * 请求领奖线程
 * 
 */
public class AskAwardRunnable implements Runnable {
	public static final String AWARD_RST="award";
	
	private Handler handler;
	
	public AskAwardRunnable(Handler handler){
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		Bundle data = new Bundle();
		
		AusResultDo rst=UserService.getInstance().askAward(F.user.getUid(), F.user.getSkey());

		Log.d("Tag", JsonUtil.Object2Json(rst));
		
		msg.what = 2;
		if(!rst.isError()){
			data.putSerializable(AWARD_RST, rst);
			msg.what = 1;
		} 
		
		msg.setData(data);

		handler.sendMessage(msg);
	}
}
