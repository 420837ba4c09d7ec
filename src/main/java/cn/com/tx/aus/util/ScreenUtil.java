package cn.com.tx.aus.util;

import android.app.Activity;

public class ScreenUtil {

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}
}
