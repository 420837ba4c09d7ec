/*
 * Decides which screen to open after a request for draw rights, running on the looper passed in. A
 * SUCCESS message reads an AusResultDo under "draw" and parses its result into a NewYearCouponDo.
 * LuckyDrawActivity opens only when rights are granted; every other outcome, FAIL included, opens
 * BuySvipActivity. The held activity serves only as the context that starts these screens.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.BuySvipActivity;
import cn.com.tx.aus.activity.LuckyDrawActivity;
import cn.com.tx.aus.dao.domain.NewYearCouponDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 请求领取特权handler
 * 
 */

public class AskDrawHandler extends Handler {
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	
	private BaseActivity activity;

	public AskDrawHandler(Looper looper,BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS: {
			AusResultDo rst = (AusResultDo) msg.getData().getSerializable("draw");
			// Unlike toString(), String.valueOf does not throw when the result object is null; it
			// yields the text "null", which is still passed to the parser.
			NewYearCouponDo draw = JsonUtil.Json2T(String.valueOf(rst.getResut()), NewYearCouponDo.class);
			
			// With rights the user goes to the lucky draw screen; without them, or with no readable
			// result, the user is sent to buy SVIP.
			if(draw != null && draw.isRights()){
				Intent toLuckVip = new Intent(activity,LuckyDrawActivity.class);
				activity.startActivity(toLuckVip);
			} else{
				//无特权时跳转到购买SVIP
				Intent toSVip = new Intent(activity,BuySvipActivity.class);
				activity.startActivity(toSVip);
			}
			
			break;
		}
		// A failed request is handled the same way as having no rights.
		case FAIL: {
			Intent toSVip = new Intent(activity,BuySvipActivity.class);
			activity.startActivity(toSVip);
			break;
		}
		default:
			break;
		}
	}

}
