// Plain stand-in for the Baidu map SDK's network and key callbacks.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
