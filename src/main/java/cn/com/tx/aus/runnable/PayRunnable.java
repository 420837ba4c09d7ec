/*
 * Carries out a purchase of item sellId with the chosen PayType on a worker thread and reports to
 * the Handler. Credit and debit call PayService and reply 1 with the server result text under
 * "ku", or -1 on failure. Alipay builds order info, runs the Alipay SDK and replies 2 with the
 * parsed result under "alipay_rst". JPAY only fetches an order id and replies 3. NONBANK opens
 * RechargeableActivity instead of replying.
 */
package cn.com.tx.aus.runnable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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
 * 支付线程
 * 
 */
public class PayRunnable implements Runnable {

	private int sellId;
	private BaseActivity activity;
	private Handler handler;
	private PayType payType;
	
	public PayRunnable(int sellId,PayType payType,Handler handler,BaseActivity activity){
		this.handler = handler;
		this.payType = payType;
		this.sellId = sellId;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Log.d("PayRunnable", "PayRunnable:"+Thread.currentThread().getName());
		
		Message msg = new Message(); 
		Bundle data = new Bundle();
		
		AusResultDo aprd=null;
		switch (payType) {
			case CREDIT:
				aprd=PayService.getInstance().payByCredit(sellId, null);
				// A null response and a server-flagged error both map to -1.
				if(aprd!=null&&!aprd.isError()){
					data.putString("ku", aprd.getResut().toString());
					msg.what = 1;
				}else{
					msg.what = -1;
				}
				msg.setData(data);
				handler.sendMessage(msg);
				break;
			case DEBIT:
				aprd=PayService.getInstance().payByDebit(sellId, null);
				if(aprd!=null&&!aprd.isError()){
					data.putString("ku", aprd.getResut().toString());
					msg.what = 1;
				}else{
					msg.what = -1;
				}
				msg.setData(data);
				handler.sendMessage(msg);
				break;
			case ALIPAY:
				String orderInfo = AlipayUtil.getPayInfo(sellId,0);
				if(StringUtil.isBlank(orderInfo)){
					msg.what = -1;
				}else{
					// The SDK returns its raw result string directly. A blank string counts as
					// failure (-1); otherwise Result parses it and only the parsed part is
					// forwarded.
					AliPay alipay = new AliPay(activity,handler);
					String rst = alipay.pay(orderInfo);
					System.out.println("pay result:"+rst);
					if(StringUtil.isBlank(rst)){
						msg.what = -1;
					}else{
						Result result = new Result(rst);
						System.out.println("pay result2:"+result.getResult());
						msg.what = 2;
						data.putString("alipay_rst", result.getResult());
					}
				}
				msg.setData(data);
				handler.sendMessage(msg);	
				break;
			case JPAY:
				int jd_type=203;
				String orderid = AlipayUtil.getOrderId(jd_type);
				if(StringUtil.isBlank(orderid)){
					msg.what = -1;
				}else{
					// Code 3 marks this branch for the handler, and the order id reuses the
					// alipay_rst key of the Alipay branch.
					msg.what = 3;
					data.putString("alipay_rst", orderid);
				}
				msg.setData(data);
				handler.sendMessage(msg);
				break;
			case NONBANK:
				// This branch passes sellId to RechargeableActivity as the "sellId" extra and
				// sends no handler message, so callers must not wait for one.
				Intent toRechargeable=new Intent(activity,RechargeableActivity.class);
				toRechargeable.putExtra("sellId", sellId);
				activity.startActivity(toRechargeable);
				break;
		}
	}
}
