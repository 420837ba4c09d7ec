/*
 * Face picker. It shows the photo named by the extra "PHOTO" and one image for each path in the
 * JSON list "FACES". Tapping a face returns its path as "final_face" with RESULT_OK. Pressing back
 * finishes without setting a result, so the caller gets the default canceled result.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 选择头像：显示照片和检测到的人脸，点中的人脸作为"final_face"返回
 */
public class FaceChoseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, which adds the screen to the open list only when control
		// is true; a caller passes b_ctl false to keep it off that list.
		control = getIntent().getBooleanExtra("b_ctl", true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_face_chose);
		((TextView) findViewById(R.id.title_name)).setText("选择头像");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ImageView) findViewById(R.id.src_pic)).setImageBitmap(ImageUtil.getBitmap(getIntent().getStringExtra("PHOTO")));
		LinearLayout faces = (LinearLayout) findViewById(R.id.faces);
		for (final String face : JsonUtil.Json2List(getIntent().getStringExtra("FACES"), String.class)) {
			ImageView iv = new ImageView(this);
			iv.setImageBitmap(ImageUtil.getBitmap(face));
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK, new Intent().putExtra("final_face", face));
					finish();
				}
			});
			faces.addView(iv);
		}
	}

	@Override
	public void receiveMessage(Object msg) {

	}
}
