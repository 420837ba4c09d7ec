package cn.com.tx.aus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public enum NetState {
		NONE, WIFI, MOBILE
	}

	public static NetState CheckNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetState.NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
	}
}
