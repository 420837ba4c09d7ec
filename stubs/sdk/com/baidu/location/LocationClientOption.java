// Plain stand-in for the Baidu location SDK's options: the stand-in client has nothing to tune.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void disableCache(boolean disable) {
	}
}
