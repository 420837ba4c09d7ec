/*
 * Registers for accelerometer readings at game rate as soon as it is constructed. It calls onShake
 * whenever a reading on any axis passes the threshold. stop unregisters it and start registers it
 * again.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：监听加速度传感器，创建即开始监听
 */
public class ShakeListener implements SensorEventListener {
	/** 任一轴的加速度超过此值（m/s²，静止时约为重力 9.8）即为摇晃 */
	private static final float SHAKE_THRESHOLD = 15;

	private final SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Listening starts here, so the owner must call stop to release the sensor.
		start();
	}

	public void start() {
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		// Each qualifying sample fires, so one shake may call onShake several times. Readings that
		// arrive before a listener is set are dropped.
		if (onShakeListener != null && (Math.abs(v[0]) > SHAKE_THRESHOLD || Math.abs(v[1]) > SHAKE_THRESHOLD
				|| Math.abs(v[2]) > SHAKE_THRESHOLD)) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
