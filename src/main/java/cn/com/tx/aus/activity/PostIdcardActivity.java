/*
 * Identity-verification screen that uploads a photo of an ID card, and also the home of the static
 * pick and picked helpers that PersonalPhotoActivity reuses. pick launches the system image picker
 * with request code 10; picked decodes the chosen image, saves it through ImageUtil.savePhoto and
 * returns the file, or null. With a file, onActivityResult uploads it through postIdcard on a
 * worker thread, and on success marks the user's verification as pending and closes the screen.
 */
package cn.com.tx.aus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.runnable.ResultRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 实名认证：上传身份证照片，等待审核
 */
public class PostIdcardActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_post_idcard);
		((TextView) findViewById(R.id.title_name)).setText("实名认证");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.pick).setOnClickListener(this);
	}

	/** 打开相册，结果回到 onActivityResult 的 10 */
	static void pick(BaseActivity activity) {
		Intent goPic = new Intent(Intent.ACTION_PICK, null);
		goPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 10; the onActivityResult methods shown here do not check it.
		activity.startActivityForResult(goPic, 10);
	}

	/** 相册选中的图片存为本地文件，读不到时为null */
	static File picked(Context context, int resultCode, Intent data) {
		try {
			// The content stream is opened only when resultCode is RESULT_OK, so a cancelled pick
			// never reads data.
			String path = resultCode == RESULT_OK ? ImageUtil.savePhoto(BitmapFactory.decodeStream(context.getContentResolver()
					.openInputStream(data.getData()))) : null;
			return path == null ? null : new File(path);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else {
			pick(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final File file = picked(this, resultCode, data);
		// Null covers a cancelled pick, an unreadable stream and a failed save alike, all shown
		// with the same toast.
		if (file == null) {
			showToast("找不到图片，请重试");
			return;
		}
		showLoadingDialog("上传中...");
		ThreadUtil.execute(new ResultRunnable(this) {
			@Override
			protected AusResultDo call() {
				return UserService.getInstance().postIdcard(F.user.getUid(), F.user.getSkey(), file);
			}

			@Override
			protected void success(AusResultDo rst) {
				// false: submitted and under review (null: never submitted)
				F.user.setVId(false);
				showToast("已提交，请耐心等待审核", true);
				// The screen closes only in success.
				finish();
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {

	}
}
