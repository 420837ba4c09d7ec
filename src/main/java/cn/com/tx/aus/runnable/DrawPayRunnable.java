/*
 * Pays for item type with a coupon by the chosen PayType and reports the outcome to the handler.
 * Credit or debit success gives what 1 with "ku". A parsed Alipay reply gives 2, and a JPAY order
 * id gives 3, both under "alipay_rst". Anything else gives -1. NONBANK opens RechargeableActivity
 * instead and sends no message.
 */
package cn.com.tx.aus.runnable;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.RechargeableActivity;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.alipay.AlipayUtil;
import cn.com.tx.aus.util.alipay.Result;

import com.alipay.android.app.sdk.AliPay;

/**
 * 用抽到的免单券支付线程，消息同PayRunnable
 * 
 */
public class DrawPayRunnable implements Runnable {

	private int type;
	private String couponId;
	private PayType payType;
	private Handler handler;
	private BaseActivity activity;

	public DrawPayRunnable(int type, String couponId, PayType payType, Handler handler, BaseActivity activity) {
		this.type = type;
		this.couponId = couponId;
		this.payType = payType;
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void run() {
		// -1 is the default; any branch that doesn't succeed, or a payType not listed, leaves it.
		Message msg = handler.obtainMessage(-1);
		AusResultDo aprd = null;
		switch (payType) {
		case CREDIT:
			aprd = PayService.getInstance().payByCredit(type, couponId);
			break;
		case DEBIT:
			aprd = PayService.getInstance().payByDebit(type, couponId);
			break;
		case ALIPAY:
			String orderInfo = AlipayUtil.getPayInfo(type, Integer.parseInt(couponId));
			// Alipay is called only when order info was built. Blank order info, or a blank reply,
			// keeps -1.
			String rst = StringUtil.isBlank(orderInfo) ? null : new AliPay(activity, handler).pay(orderInfo);
			if (StringUtil.isNotBlank(rst)) {
				msg.what = 2;
				// Result wraps the raw reply, and its getResult is what the handler receives.
				msg.getData().putString("alipay_rst", new Result(rst).getResult());
			}
			break;
		case JPAY:
			String orderId = AlipayUtil.getOrderId(type);
			if (StringUtil.isNotBlank(orderId)) {
				// JPAY only fetches an order id here, passed under the same "alipay_rst" key as
				// Alipay.
				msg.what = 3;
				msg.getData().putString("alipay_rst", orderId);
			}
			break;
		case NONBANK:
			Intent toRechargeable = new Intent(activity, RechargeableActivity.class);
			toRechargeable.putExtra("sellId", type);
			toRechargeable.putExtra("couponId", couponId);
			activity.startActivity(toRechargeable);
			// Dismissing the loading dialog is posted to the handler's thread, and return skips
			// sending any message.
			handler.post(new Runnable() {
				public void run() {
					activity.dismissLoadingDialog();
				}
			});
			return;
		}
		// Only CREDIT and DEBIT set aprd, so the ALIPAY and JPAY values of what are never
		// overwritten here.
		if (aprd != null && !aprd.isError()) {
			msg.what = 1;
			msg.getData().putString("ku", aprd.getResut().toString());
		}
		handler.sendMessage(msg);
	}
}
