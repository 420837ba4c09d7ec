// Plain stand-in for the TalkingData analytics SDK: nothing is sent anywhere; it only records the page on screen.
package com.tendcloud.tenddata;

import android.app.Activity;

public class TCAgent {

	public static String page;

	public static void onResume(Activity activity) {
		page = activity.getClass().getSimpleName();
	}

	public static void onPause(Activity activity) {
		page = null;
	}
}
