/*
 * Start screen for the nearby search: pressing search runs a light animation, locks the button
 * and, 800 ms later from a background thread, opens NearByActivity. onResume restores the button
 * text and clickability and stops the animation, so coming back allows a new search.
 */
package cn.com.tx.aus.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.activity.BaseActivity;

public class SearchNearbyActivity extends BaseActivity implements View.OnClickListener {
	TextView title;
	ImageView back;
	ImageView light;
	Animation operatingAnim;
	Button search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_searchnearby);
		initView();
	}

	private void initView() {
		title = (TextView) this.findViewById(R.id.title_name);
		back = (ImageView) this.findViewById(R.id.back);
		light = (ImageView) this.findViewById(R.id.light);
		search = (Button) this.findViewById(R.id.search);
		title.setText("寻找附近的人");
		// Loaded once and reused on every press; the linear interpolator keeps the animation speed
		// even.
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.light_anim);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	/**
	 * Same stop and unlock as onResume, but the button text is left unchanged.
	 */
	public void reset() {
		light.clearAnimation();
		search.setClickable(true);
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@ Override
	protected void onResume() {
		super.onResume();
		search.setText("开始搜索");
		search.setClickable(true);
		light.clearAnimation();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.search:
				if (operatingAnim != null)
					light.startAnimation(operatingAnim);
				// The delay runs on a plain thread so the animation can be seen first;
				// startActivity is called from that thread.
				new Thread() {
					public void run() {
						try {
							sleep(800);
							Intent intent = new Intent(SearchNearbyActivity.this, NearByActivity.class);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
				search.setText("正在搜索中...");
				search.setClickable(false);
				break;
		}
	}
}
