/*
 * Phone verification. The request button asks the server to send a code to the entered number, and
 * the title-bar button binds the number with that code. Both calls run through ResultRunnable on a
 * worker thread. After a successful bind the in-memory user is marked verified, and a hosting
 * MainActivity gets hiddenPhoneNew.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.runnable.ResultRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * 手机认证：获取验证码后绑定
 */
public class MobileVerifyActivity extends BaseActivity implements View.OnClickListener {
	EditText phone, code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_mobile_verify);
		((TextView) findViewById(R.id.title_name)).setText("手机认证");
		TextView more = (TextView) findViewById(R.id.more);
		more.setText("绑定");
		more.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.request).setOnClickListener(this);
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Any click that is neither back nor request comes from the title-bar button, which means
		// bind.
		final boolean request = v.getId() == R.id.request;
		final String p = phone.getText().toString().trim();
		final String c = code.getText().toString().trim();
		showLoadingDialog(request ? "发送中..." : "绑定中...");
		ThreadUtil.execute(new ResultRunnable(this) {
			@Override
			protected AusResultDo call() {
				return request ? UserService.getInstance().requestPhone(F.user.getUid(), F.user.getSkey(), p)
						: UserService.getInstance().bindPhone(F.user.getUid(), F.user.getSkey(), p, c);
			}

			@Override
			protected void success(AusResultDo rst) {
				if (request) {
					showToast("验证码已发送");
					return;
				}
				// Only the in-memory user changes here; the login saved in preferences is left as
				// it was.
				F.user.setPhone(p);
				F.user.setVPhone(true);
				// getParent is non-null only when this screen is hosted inside another activity,
				// such as a tab of MainActivity.
				if (getParent() instanceof MainActivity) {
					((MainActivity) getParent()).hiddenPhoneNew();
				}
				showToast("手机认证成功");
				finish();
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {

	}
}
