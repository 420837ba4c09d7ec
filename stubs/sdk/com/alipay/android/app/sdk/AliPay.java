// Plain stand-in for the Alipay SDK: a billing stand-in that takes no money and always answers unpaid
// (status 6001), in the SDK's result-string form.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={未支付};result={}";
	}
}
