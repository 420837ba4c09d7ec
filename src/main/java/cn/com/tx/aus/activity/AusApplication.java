/*
 * Application entry point. It publishes itself through getInstance and F.APPLICATION, picks the
 * local picture directory and starts the image loader, all before any screen is created.
 */
package cn.com.tx.aus.activity;

import android.app.Application;
import android.util.Log;

import cn.com.tx.aus.F;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class AusApplication extends Application {
	private static AusApplication instance;

	/** 地图管理，附近界面首次打开时初始化 */
	public BMapManager mBMapManager = null;

	public static AusApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		F.APPLICATION = this;
		// getExternalFilesDir returns null when external storage is unavailable, so the app's
		// internal files directory is used instead.
		File pics = getExternalFilesDir("pic");
		if (pics == null) {
			pics = new File(getFilesDir(), "pic");
		}
		// The mkdirs result is ignored because an existing directory is fine; only the absolute
		// path matters from here on.
		pics.mkdirs();
		F.USER_PIC_LOCAL = pics.getAbsolutePath();
		// The image loader is set up with default settings once per process.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 地图SDK的网络与授权回调 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			Log.d("AusApplication", "map network state: " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.d("AusApplication", "map permission state: " + iError);
		}
	}
}
