/*
 * Shows people near the user on a Baidu map. A location fix, or a later press of next, searches a
 * box the size of the visible map. The results go to onGetSearchResult, which starts one task per
 * user to download the avatar and add it as a marker. The loading dialog opened in onCreate and by
 * next stays up until every task in a batch has posted its marker. Back, next and location cancel
 * running avatar tasks before leaving or clearing the markers. Positions travel as GeoPoint
 * integers in microdegrees, which is degrees times 1e6.
 */
package cn.com.tx.aus.location;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.AusApplication;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.SearchNearbyHandler;
import cn.com.tx.aus.runnable.SearchNearbyRunnable;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人，显示地图，定位功能
 * 
 */
public class NearByActivity extends BaseActivity implements View.OnClickListener {
	TextView title;
	ImageView back;
	AusApplication app;
	Button next, location;
	Dialog dialog;
	/**
	 * Fixed 166 by 166 target: its canvas size is the exact measure spec for every marker layout,
	 * so all avatar markers are rendered at that size.
	 */
	Bitmap bmp = Bitmap.createBitmap(166, 166, Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(bmp);
	/**
	 * Bound to the looper of the thread running onCreate and handed to every SearchNearbyRunnable.
	 */
	private SearchNearbyHandler handler;
	/**
	 * Top-left and bottom-right corners of the search box, set by the location listener or by a
	 * finished map move; next reuses whatever corners were set last.
	 */
	private GeoPoint ltPoint;
	private GeoPoint rbPoint;
	LocationClient mLocClient;
	LocationData locData = null;
	MyLocationListenner myListener = new MyLocationListenner();
	MyLocationOverlay myLocationOverlay = null;
	MyLocationMapView mMapView = null;
	private MapController mMapController = null;
	/**
	 * Stays true until a fix has moved the camera; requestLocation sets it again, so a manual
	 * relocate also recentres the map.
	 */
	boolean isFirstLoc = true;
	/**
	 * Incremented after each search is dispatched, so a new box starts at page 0 and is 1 while
	 * that first page's result is handled.
	 */
	int pg = 0;// 标记页，翻页

	CustomOverlay itemOverlay;
	Drawable mark;
	Maplistener maplistner;

	/**
	 * Holds every avatar task started by onGetSearchResult; entries are only added, and the cancel
	 * loops skip tasks that are no longer running.
	 */
	List<LoadAsyncTask> tasks = new ArrayList<NearByActivity.LoadAsyncTask>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AusApplication) this.getApplication();
		// The map manager is kept on the application object, so it is created and initialised only
		// when none exists yet, and later openings reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(
					"YOUR_BAIDU_MAP_KEY",
					new AusApplication.MyGeneralListener());
		}
		setContentView(R.layout.aus_nearby);
		dialog = new LoadingProgress(this, R.style.MyDialog);
		title = (TextView) this.findViewById(R.id.title_name);
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		title.setText("附近");
		next = (Button) this.findViewById(R.id.next);
		next.setOnClickListener(this);
		location = (Button) this.findViewById(R.id.location);
		location.setOnClickListener(this);

		handler = new SearchNearbyHandler(Looper.myLooper(), this);

		mMapView = (MyLocationMapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		mMapView.getController().setZoom(15); // 设置地图zoom级别
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(false);

		maplistner = new Maplistener();
		mMapView.regMapViewListener(app.mBMapManager, maplistner);

		myLocationOverlay = new MyLocationOverlay(mMapView);

		// locData is still null at this point; the overlay gets real data only once the location
		// listener fires.
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();

		// Base marker with bounds at its intrinsic size; each item later gets its own avatar
		// drawable through setMarker.
		mark = BMapUtil.drawBitmap(this);
		mark.setBounds(0, 0, mark.getIntrinsicWidth(), mark.getIntrinsicHeight());
		itemOverlay = new CustomOverlay(mark, mMapView, this);
		mMapView.getOverlays().add(itemOverlay);
		mMapView.refresh();

		mLocClient = new LocationClient(this);
		// Must exist before start(), because onReceiveLocation writes into locData's fields
		// without a null check.
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(1);// 设置定位优先级
		mLocClient.setLocOption(option);
		// Starting the client leads to onReceiveLocation, which runs the first search; the dialog
		// shown next closes only on the result path or on back.
		mLocClient.start();
		// 显示进度条
		dialog.show();
		Toast.makeText(this, "正在定位……", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocClient != null)
			mLocClient.stop();
		// 释放地图
		mMapView.destroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	/**
	 * Progress for the current batch: sum is the number of users returned, and i counts the
	 * markers posted by onPostExecute; the dialog closes when they match.
	 */
	int i, sum;

	/**
	 * Starts one avatar task per returned user. If the first page comes back empty (pg is 1), a
	 * toast says no one is there. If a later page is empty, pg returns to 0 and next searches page
	 * 0 of the same box again.
	 */
	public void onGetSearchResult(List<UserDo> rst) {
		if (rst.size() != 0) {
			i = 0;
			sum = rst.size();
			for (int i = 0; i < rst.size(); i++) {
				LoadAsyncTask task = new LoadAsyncTask(rst.get(i));
				task.execute();
				tasks.add(task);
			}
			// Redraws before any marker exists; the task that adds the last marker redraws again.
			mMapView.refresh();// 刷新地图
		} else {
			if (pg == 1) {
				dialog.dismiss();
				Toast.makeText(this, "无人区，请更换区域重试", Toast.LENGTH_SHORT).show();
			} else {
				pg = 0;
				onClick(next);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.back:
				if (tasks.size() > 0) {
					for (LoadAsyncTask task : tasks) {
						if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
							task.cancel(true);
						}
					}
				}
				finish();
				break;
			case R.id.location:
				pg = 0;
				// Clears markers and paging; the new search is started by the location listener
				// when the fix arrives. Running avatar loads are cancelled first, as for next.
				if (tasks.size() > 0) {
					for (LoadAsyncTask task : tasks) {
						if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
							task.cancel(true);
						}
					}
				}
				// The stored user list and the drawn items are cleared together, and the map is
				// redrawn only when removeAll returns true.
				itemOverlay.clearList();
				if (itemOverlay.removeAll())
					mMapView.refresh();
				requestLocation();
				break;
			case R.id.next:
				dialog.show();
				if (tasks.size() > 0) {
					for (LoadAsyncTask task : tasks) {
						if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
							task.cancel(true);
						}
					}
				}
				itemOverlay.clearList();
				if (itemOverlay.removeAll())
					mMapView.refresh();
				ThreadUtil
				.execute(new SearchNearbyRunnable(handler, ltPoint, rbPoint, pg++));
				break;
		}
	}

	/**
	 * Sets isFirstLoc first so the next fix recentres the map. If the client is missing or not
	 * started, it only writes a log entry and no search follows.
	 */
	public void requestLocation() {
		isFirstLoc = true;
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
			Toast.makeText(this, "正在定位……", Toast.LENGTH_SHORT).show();
		} else {
			Log.d("log", "locClient is null or not started");
		}
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			myLocationOverlay.setData(locData);
			mMapView.refresh();
			// 是手动触发请求或首次定位时，移动到定位点
			if (isFirstLoc) {
				Log.d("LocationOverlay", "receive location, animate to it");
				mMapView.getController().setZoom(15);
				// Converts degrees to microdegrees; latitude 39.915 becomes 39915000.
				mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6)));
			}
			isFirstLoc = false;
			GeoPoint p1 = new GeoPoint((int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6));
			// The box is centred on the fix and is as large as the current view. With a centre
			// latitude of 39915000 and a span of 20000, the top is 39925000 and the bottom is
			// 39905000. Longitude works the same way: the left edge subtracts half the span and
			// the right edge adds it.
			int tbSpan = mMapView.getLatitudeSpan();
			int lrSpan = mMapView.getLongitudeSpan();
			ltPoint = new GeoPoint(p1.getLatitudeE6() + tbSpan / 2,
					p1.getLongitudeE6() - lrSpan / 2);
			rbPoint = new GeoPoint(p1.getLatitudeE6() - tbSpan / 2,
					p1.getLongitudeE6() + lrSpan / 2);
			// Every non-null fix starts a new search with the next page number, not only the first
			// fix.
			ThreadUtil.execute(new SearchNearbyRunnable(handler, ltPoint, rbPoint, pg++));
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public class Maplistener implements MKMapViewListener {
		@Override
		public void onMapMoveFinish() {
			// Recomputes the box around the new map centre. It only resets paging and blinks the
			// next button; the new area is searched when next is pressed.
			GeoPoint p1 = mMapView.getMapCenter();
			int tbSpan = mMapView.getLatitudeSpan();
			int lrSpan = mMapView.getLongitudeSpan();
			ltPoint = new GeoPoint(p1.getLatitudeE6() + tbSpan / 2,
					p1.getLongitudeE6() - lrSpan / 2);
			Log.d("ltPoint", JsonUtil.Object2Json(ltPoint));
			rbPoint = new GeoPoint(p1.getLatitudeE6() - tbSpan / 2,
					p1.getLongitudeE6() + lrSpan / 2);
			Log.d("rbPoint", JsonUtil.Object2Json(rbPoint));
			pg = 0;
			startFlick(next);
			// Stops the blink after one second: the sleep runs off the UI thread and the view
			// change is posted back with runOnUiThread.
			new Thread() {
				public void run() {
					try {
						sleep(1000);
						runOnUiThread(new Runnable() {
							public void run() {
								stopFlick(next);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}

		@Override
		public void onMapAnimationFinish() {
		}

		@Override
		public void onMapLoadFinish() {
		}

		@Override
		public void onClickMapPoi(MapPoi arg0) {
		}

		@Override
		public void onGetCurrentMap(Bitmap arg0) {
		}
	}

	private void startFlick(View view) {
		if (null == view) {
			return;
		}
		// Fades fully out over 300 ms, then back in, repeating until stopFlick clears the
		// animation.
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(300);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(alphaAnimation);
	}

	private void stopFlick(View view) {
		if (null == view) {
			return;
		}
		view.clearAnimation();
	}

	/**
	 * Downloads one user's avatar off the UI thread, then on the UI thread turns it into a map
	 * marker at that user's position.
	 */
	public class LoadAsyncTask extends AsyncTask<Void, Integer, byte[]> {
		private UserDo user;

		public LoadAsyncTask(UserDo user) {
			this.user = user;
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] bit = null;
			// A task already cancelled when this runs skips the download and returns null.
			if (!this.isCancelled()) {
				try {
					URL url = new URL(user.getFace());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5 * 1000);
					InputStream inStream = conn.getInputStream();
					bit = BMapUtil.readInputStream(inStream);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bit;
		}

		@Override
		protected void onPostExecute(byte[] bit) {
			super.onPostExecute(bit);
			if (!this.isCancelled()) {
				GeoPoint point = new GeoPoint((int) (user.getLatitude() * 1E6),
						(int) (user.getLongitude() * 1E6));
				final View layout;
				LayoutInflater inflater = (LayoutInflater) NearByActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				layout = inflater.inflate(R.layout.aus_nearby_view, null);
				CircularImage face = (CircularImage) layout.findViewById(R.id.face);
				ImageView triangle = (ImageView) layout.findViewById(R.id.triangle);
				// Switches the border colour and pointer to the boy variants when F.user's sex
				// value is 2; otherwise the layout's own look stays.
				if (F.user.getSex() == 2) {
					face.setBorderColor(face.getResources()
							.getColor(R.color.boy_bg));
					triangle.setBackgroundDrawable(triangle.getResources()
							.getDrawable(R.drawable.triangle_boy));
				}
				if (null != bit) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(bit, 0, bit.length);
					face.setImageBitmap(bitmap);
				} else {
					face.setImageDrawable(face.getResources().getDrawable(
							R.drawable.default_avatar));
				}
				layout.setDrawingCacheEnabled(true);
				// Measures the inflated layout at exactly the canvas size, 166 by 166, and lays it
				// out so it can be drawn into a drawable; a detached view would otherwise have
				// zero size.
				layout.measure(
						View.MeasureSpec.makeMeasureSpec(canvas.getWidth(),
								View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(canvas.getHeight(),
								View.MeasureSpec.EXACTLY));

				layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
				Drawable draw = BMapUtil.getBitmap(layout, NearByActivity.this);
				OverlayItem item = new OverlayItem(point, null, null);
				item.setMarker(draw);
				itemOverlay.addItem(item);
				itemOverlay.addPoiInfo(user);
				// Counts this marker. Only the task that brings the count to sum closes the dialog
				// and redraws, so earlier markers appear with that refresh.
				i++;
				if (i == sum) {
					dialog.dismiss();
					mMapView.refresh();
				}
			}
		}

		@ Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (this.isCancelled()) {

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Log.d("MainActivity", "按下返回键");
				// While loading, back cancels running tasks and closes the dialog but stays on
				// this screen; otherwise it cancels them and finishes. Other keys return false so
				// the default handling runs.
				if (dialog.isShowing()) {
					if (tasks.size() > 0) {
						for (LoadAsyncTask task : tasks) {
							if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
								task.cancel(true);
							}
						}
					}
					dialog.dismiss();
					break;
				}
				if (tasks.size() > 0) {
					for (LoadAsyncTask task : tasks) {
						if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
							task.cancel(true);
						}
					}
				}
				finish();
				break;
			default:
				return false;
		}
		return true;
	}
}
