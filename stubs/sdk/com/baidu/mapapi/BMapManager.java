// Plain stand-in for the Baidu map SDK's manager: there is no map service to start, so init always succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
