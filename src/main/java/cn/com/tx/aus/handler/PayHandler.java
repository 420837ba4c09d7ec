/*
 * Reports payment outcomes on the given Looper. It always hides the loading dialog first, then
 * shows a toast chosen by what. Code 3 passes the bundle string to the JPay SDK's pay call and
 * shows what that call returns.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;

import com.jpay.sdk.JPay;

/**
 * 支付结果handler：1 服务器已到账，2 支付宝的结果，3 壹付通单号(在此付款)，-1 失败(obj 为服务器的说明)
 * 
 */
public class PayHandler extends Handler {

	private BaseActivity activity;

	public PayHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissLoadingDialog();
		switch (msg.what) {
		case 1:
			activity.showToast("支付成功");
			break;
		case 2:
			activity.showToast("支付宝：" + msg.getData().getString("alipay_rst"));
			break;
		case 3:
			// Codes 2 and 3 share the alipay_rst bundle key; here it holds the text handed to
			// JPay.
			activity.showToast("壹付通：" + JPay.getInstance().pay(activity, msg.getData().getString("alipay_rst")));
			break;
		default:
			// Covers -1 and any unknown code. A null obj shows the fallback text.
			activity.showToast(msg.obj != null ? msg.obj.toString() : "未支付");
			break;
		}
	}
}
