// Plain stand-in for the JPay (壹付通) SDK: a billing stand-in; init succeeds, pay takes no money and always
// answers unpaid.
package com.jpay.sdk;

import android.app.Activity;

public class JPay {

	private static final JPay INSTANCE = new JPay();

	public static JPay getInstance() {
		return INSTANCE;
	}

	public int init(Activity activity, String appId, String appKey, String channelId, String merchantId) {
		return 0;
	}

	public String pay(Activity activity, String orderId) {
		return "未支付";
	}
}
