// Plain stand-in for the Baidu location SDK's client: start and requestLocation report, on the main looper,
// the last position Android's LocationManager knows (GPS, else network; null when it knows none).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Context context;
	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (started && listener != null) {
				LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				Location l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (l == null) {
					l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				listener.onReceiveLocation(l == null ? null : new BDLocation(l));
			}
		});
		return 0;
	}
}
