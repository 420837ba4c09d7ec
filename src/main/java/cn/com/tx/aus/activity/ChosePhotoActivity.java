/*
 * Loads the picture path passed as "tmpPic" and shows it as a thumbnail, rotated when a positive
 * degree is read. The user can drag and pinch-zoom it through a matrix-based touch listener.
 * Submitting saves the bitmap with ImageUtil.savePhoto. A worker thread then runs face detection
 * on the saved file and posts to a Handler on the activity's looper. If faces are found,
 * FaceChoseActivity opens with request code 10 and its chosen face comes back under
 * KEY_FINAL_PHOTO. Otherwise the saved path is returned with RESULT_CANCELED.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.File;
import java.util.List;

public class ChosePhotoActivity extends BaseActivity {
	/** 最终照片 **/
	public static final String KEY_FINAL_PHOTO = "c_p";
	private String tmpPic;
	/** 从暂存中读取的图片 **/
	private ImageView srcPic;
	/**
	 * Blocks repeated submits until the next onResume resets it.
	 */
	private boolean isClick = false;
	private String finalUri;

	/** 照片 **/
	private Bitmap photo;
	/**
	 * Holds only the centering translation applied in initData. The touch listener keeps its own
	 * matrix, seeded from the view on each ACTION_DOWN.
	 */
	Matrix matrix = new Matrix();

	private List<String> faces = null;

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// control is assigned before super.onCreate runs, defaulting to true. It is later
		// forwarded to FaceChoseActivity as "b_ctl".
		control = getIntent().getBooleanExtra("b_ctl", true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_face_detect);

		initView();

		initData();
	}

	/** 初始化视图 **/
	public void initView() {
		srcPic = (ImageView) findViewById(R.id.src_pic);
	}

	/** 初始化数据 **/
	public void initData() {
		tmpPic = getIntent().getStringExtra("tmpPic");
		// finish() does not return early here, but the else branch keeps a blank path from
		// reaching any view setup.
		if (StringUtil.isBlank(tmpPic))
			finish();
		else {
			Log.d("PicEditActivity", "pic uri:" + tmpPic);
			photo = ImageUtil.getThumbnailBitMap(tmpPic, 200 * 1024L);
			if (photo != null) {
				int degree = ImageUtil.readPictureDegree(new File(tmpPic).getAbsolutePath());
				// Only a positive degree triggers rotation. A degree of 0 keeps the bitmap as
				// loaded.
				if (degree > 0) {
					photo = ImageUtil.rotaingImageView(degree, photo);
				}
				
				srcPic.setImageBitmap(photo);
			} else {
				srcPic.setImageResource(R.drawable.default_avatar);
			}
			// Centering runs before setImageMatrix so the first frame is already centered. It does
			// nothing when the photo failed to load.
			center();
			srcPic.setOnTouchListener(new MulitPointTouchListener(srcPic));
			srcPic.setImageMatrix(matrix);
		}
	}

	private void center() {
		if (photo == null) {
			return;
		}
		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, photo.getWidth(), photo.getHeight());
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		// Centers against the full screen size, not the ImageView bounds. Example: a 1080x1920
		// screen and a 200x300 photo with an identity matrix give deltaX = (1080-200)/2 - 0 = 440
		// and deltaY = (1920-300)/2 - 0 = 810.
		float deltaY = (ScreenUtil.getScreenHeight(this) - height) / 2 - rect.top;
		float deltaX = (ScreenUtil.getScreenWidth(this) - width) / 2 - rect.left;
		matrix.postTranslate(deltaX, deltaY);
	}

	// 拖动 缩放
	public class MulitPointTouchListener implements OnTouchListener {
		/**
		 * This matrix is distinct from the outer activity field, so gestures start from whatever
		 * the view currently shows.
		 */
		Matrix matrix = new Matrix();
		Matrix savedMatrix = new Matrix();

		// 动作标志：无
		static final int NONE = 0;
		// 动作标志：拖动
		static final int DRAG = 1;
		// 动作标志：缩放
		static final int ZOOM = 2;
		int mode = NONE;

		// 记录开始坐标
		PointF start = new PointF();
		/** 第二根手指按下时的中心点 **/
		PointF mid = new PointF();
		float oldDist = 1f;
		public ImageView image;

		public MulitPointTouchListener(ImageView image) {
			this.image = image;
		}

		public boolean onTouch(View v, MotionEvent event) {
			// ImageView applies setImageMatrix only in MATRIX scale type, so the scale type is
			// forced on every touch.
			image.setScaleType(ScaleType.MATRIX);
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				Log.w("FLAG", "ACTION_DOWN");
				matrix.set(view.getImageMatrix());
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				// Each move re-applies its offset from start to savedMatrix, so drag offsets do
				// not accumulate across move events.
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				Log.w("FLAG", "ACTION_POINTER_DOWN");
				oldDist = spacing(event);
				// Fingers closer than 10 px do not enter zoom mode, which keeps oldDist away from
				// near-zero when it later becomes the divisor.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			// ACTION_UP falls through to the pointer-up case, so both end the gesture. Lifting one
			// of two fingers also sets NONE, so the remaining finger does not drag until a new
			// down.
			case MotionEvent.ACTION_UP:
				Log.w("FLAG", "ACTION_UP");
			case MotionEvent.ACTION_POINTER_UP:
				Log.w("FLAG", "ACTION_POINTER_UP");
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				Log.w("FLAG", "ACTION_MOVE");
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// The scale is relative to the spacing at the second finger's down. For
						// example, 100 px growing to 150 px gives 1.5, applied to savedMatrix
						// about mid.
						float scale = (newDist / oldDist);
						matrix.postScale(scale, scale, mid.x, mid.y);// 縮放
						Log.i("data", "scale=" + scale + " newDist=" + newDist + " oldDist" + oldDist + " mid.x=" + mid.x);
					}
				}
				break;
			}
			view.setImageMatrix(matrix);
			return true;
		}

		/** 触碰两点间距离 **/
		private float spacing(MotionEvent event) {
			// Reads pointer indices 0 and 1, so at least two pointers must be down. It is only
			// reached on POINTER_DOWN and in ZOOM mode.
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}

		/** 取手指中间点 */
		private void midPoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
	}

	/** 点击取消 **/
	public void onCancle(View v) {
		finish();
	}

	public void onSubmit(View v) {
		if (!isClick) {
			isClick = true;
			// Only the bitmap is passed to savePhoto; the drag and zoom matrix is not part of what
			// gets saved.
			finalUri = ImageUtil.savePhoto(photo);
			if (StringUtil.isNotBlank(finalUri))
				refresh(null);
			else
				refresh("保存头像失败");
		}
	}

	@Override
	protected void onStop() {
		// Nulling after recycling lets onDestroy skip a second recycle. onResume rebuilds the
		// bitmap.
		if (photo != null && !photo.isRecycled()) {
			photo.recycle();
			photo = null;
			System.gc();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d("PicEditActivity", "销毁图片");
		if (photo != null && !photo.isRecycled()) {
			photo.recycle();
			photo = null;
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isClick = false;
		// Runs on every resume, including the one right after onCreate, so a bitmap recycled in
		// onStop is reloaded before the screen is shown again.
		photo = ImageUtil.getThumbnailBitMap(tmpPic, 200 * 1024L);
		if (photo != null) {
			int degree = ImageUtil.readPictureDegree(new File(tmpPic).getAbsolutePath());
			if (degree > 0) {
				photo = ImageUtil.rotaingImageView(degree, photo);
			}
			srcPic.setImageBitmap(photo);
		} else {
			srcPic.setImageResource(R.drawable.default_avatar);
		}
	}

	/**
	 * Created during construction with the current looper, so handleMessage runs on that thread
	 * and can touch the UI.
	 */
	private final Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			// faces is written by the worker before it sends the message, so it is already set
			// when read here.
			if (faces != null && faces.size() > 0) {
				Intent intent = new Intent(F.APPLICATION, FaceChoseActivity.class);
				intent.putExtra("b_ctl", control);
				intent.putExtra("PHOTO", finalUri);
				intent.putExtra("FACES", JsonUtil.list2JsonSerial(faces).toString());
				startActivityForResult(intent, 10);
			} else {

				Intent intent = new Intent();
				intent.putExtra("finalUri", finalUri);
				// With no faces found, the saved path is still returned under "finalUri", but with
				// RESULT_CANCELED.
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		};
	};

	private void refresh(String errorMessage) {
		// The dialog is shown even on the error path, where it is dismissed immediately.
		showLoadingDialog("稍等,正在解析图片...");
		if (StringUtil.isNotBlank(errorMessage)) {
			dismissLoadingDialog();
			showToast("亲~," + errorMessage, false);
		} else {
			// onSubmit passes null only when finalUri is non-blank, so this check holds for that
			// call.
			if (StringUtil.isNotBlank(finalUri)) {
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						try {
							// Any exception from detection is treated the same as finding no
							// faces.
							faces = ImageUtil.detectFaces(finalUri);
						} catch (Exception ex) {
							faces = null;
						}
						Message message = new Message();
						handler.sendMessage(message);
					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 10:
				if (resultCode == RESULT_OK) {
					Intent intent = new Intent();
					// The activity finishes whatever result code came back, but a null data intent leaves it open.
					intent.putExtra(KEY_FINAL_PHOTO, data.getStringExtra("final_face"));
					setResult(RESULT_OK, intent);
				}
				finish();
				break;
			default:
				break;
			}
		}
	}
}
