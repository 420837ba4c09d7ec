/*
 * Feeds the phone-exchange list screen. On what 1 it parses the AusResultDo result as a JSON list
 * of ChangePhoneLink and passes it to refresh; on any other code it passes null.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.ExchangePhoneActivity;
import cn.com.tx.aus.dao.domain.ChangePhoneLink;
import cn.com.tx.aus.runnable.ExchangePhoneRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 互换电话列表Handler
 */
public class ExchangePhoneHandler extends Handler {
	private ExchangePhoneActivity activity;

	public ExchangePhoneHandler(ExchangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A failure shows the empty grids.
		if (msg.what == 1) {
			AusResultDo rst = (AusResultDo) msg.getData().getSerializable(ExchangePhoneRunnable.PHONES_RST);
			// The result object is printed with toString and parsed again, so its string form must
			// be a JSON array.
			activity.refresh(JsonUtil.Json2List(rst.getResut().toString(), ChangePhoneLink.class));
		} else {
			activity.refresh(null);
		}
	}
}
