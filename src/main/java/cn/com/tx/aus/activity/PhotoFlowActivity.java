/*
 * Shows full-size photos in a ViewPager, one ImageView per photo from the "KD" extra loaded at BIG
 * size, starting at the index given by "KP", which defaults to 0.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.activity.adapter.MyPageAdapter;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片大图：照片列表 "KD"，从第 "KP" 张开始
 */
public class PhotoFlowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_photo_flow);
		// The caller must put a serializable list of UserPhotoDo under "KD"; the cast is unchecked
		// and the loop needs a non-null list.
		List<UserPhotoDo> photos = (List<UserPhotoDo>) getIntent().getSerializableExtra("KD");
		List<View> views = new ArrayList<View>();
		for (UserPhotoDo photo : photos) {
			ImageView image = new ImageView(this);
			ImageUtil.setImageFast(photo.getUrl(), image, ImageUtil.PhotoType.BIG);
			views.add(image);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyPageAdapter(views));
		// ViewPager clamps an out-of-range index to the first or last page.
		pager.setCurrentItem(getIntent().getIntExtra("KP", 0));
	}

	@Override
	public void receiveMessage(Object msg) {

	}
}
