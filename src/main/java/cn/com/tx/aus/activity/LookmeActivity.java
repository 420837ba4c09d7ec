/*
 * Visitor screen for users without VIP. It fetches the visitor list on a worker thread, posts it
 * under the key "KR" to a Handler on the main thread, and shows only the number of visitors.
 * initView and show are the hooks LookmeVipActivity overrides to list the visitors instead.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.fragment.handler.RecommendHandler;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.List;

/**
 * 谁看过我（非VIP）：只显示人数，引导开通VIP
 */
public class LookmeActivity extends BaseActivity implements View.OnClickListener {

	TextView count;

	/**
	 * Created while the activity is constructed on the main thread, so this Handler runs on the
	 * main looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AusResultDo rst = (AusResultDo) msg.getData().getSerializable("KR");
			List<UserDo> users = RecommendHandler.users(rst);
			// RecommendHandler.users returns null for a failed result, and the server's error
			// message is then shown.
			if (users == null) {
				showToast("加载失败：" + rst.getErrorMessage());
			} else {
				show(users);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are built before the fetch starts, so they exist when the handler runs show.
		initView();
		((TextView) findViewById(R.id.title_name)).setText("谁看过我");
		findViewById(R.id.back).setOnClickListener(this);
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(1);
				msg.getData().putSerializable("KR", SnsService.getInstance().lookme(F.user.getUid(), F.user.getSkey(), 0));
				handler.sendMessage(msg);
			}
		});
	}

	protected void initView() {
		setContentView(R.layout.aus_lookme);
		count = (TextView) findViewById(R.id.count);
		findViewById(R.id.buy).setOnClickListener(this);
	}

	protected void show(List<UserDo> users) {
		count.setText("最近有" + users.size() + "人看过你，开通VIP即可查看是谁");
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.buy:
			startActivity(new Intent(this, BuyVipActivity.class));
			break;
		}
	}
}
