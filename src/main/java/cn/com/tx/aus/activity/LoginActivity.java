/*
 * Launch and sign-in screen. When opened from the launcher, a stored login that has a session key
 * goes straight to MainActivity. Otherwise the stored key is cleared and the form is shown,
 * pre-filled with a uid from the intent or from storage. Sign-in runs UserService.login through
 * ResultRunnable; on success F.user and the socket address are filled from the reply, saved, and
 * MainActivity opens.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.ResultRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * 登录（启动界面）：保存的登录直接进入主页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/** 保存的登录用户（UserDo 的 JSON，含 uid、password、skey） */
	private static final String LOGIN = "login";

	EditText uid, password;

	/** 保存当前登录用户 */
	public static void saveLogin() {
		// Serializes the whole current F.user, so callers must set F.user first.
		PropertiesUtil.getInstance().setString(LOGIN, JsonUtil.Object2Json(F.user));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserDo stored = JsonUtil.Json2T(PropertiesUtil.getInstance().getString(LOGIN, null), UserDo.class);
		if (stored != null && stored.getSkey() != null) {
			// Only a launch goes on by itself; logout and password change open this screen to sign in again.
			if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
				F.user = stored;
				startActivity(new Intent(this, MainActivity.class));
				finish();
				return;
			}
			// With the key cleared and written back, the next launch shows the form instead of
			// signing in automatically.
			stored.setSkey(null);
			PropertiesUtil.getInstance().setString(LOGIN, JsonUtil.Object2Json(stored));
		}
		setContentView(R.layout.aus_login);
		uid = (EditText) findViewById(R.id.uid);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		// A uid passed in the intent takes precedence over the stored one.
		String extra = getIntent().getStringExtra("UID");
		if (extra != null) {
			uid.setText(extra);
		} else if (stored != null) {
			uid.setText(stored.getUid().toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register) {
			startActivity(new Intent(this, CLRegisterActivity.class));
			return;
		}
		final String u = uid.getText().toString().trim();
		final String p = password.getText().toString();
		// Limiting the uid to 1 to 9 digits keeps Integer.valueOf below in range: 999999999 is
		// less than 2147483647.
		if (!u.matches("\\d{1,9}") || StringUtil.isBlank(p)) {
			showToast("请输入账号和密码");
			return;
		}
		showLoadingDialog("登录中...");
		ThreadUtil.execute(new ResultRunnable(this) {

			@Override
			protected AusResultDo call() {
				return UserService.getInstance().login(Integer.valueOf(u), p);
			}

			@Override
			protected void success(AusResultDo rst) {
				// The reply is parsed twice: AccountDo for the socket address, UserDo for the
				// profile. The password comes from what was typed.
				AccountDo account = JsonUtil.Json2T(rst.getResut().toString(), AccountDo.class);
				F.user = JsonUtil.Json2T(rst.getResut().toString(), UserDo.class);
				F.user.setPassword(p);
				F.SOCKET_IP = account.getIp();
				F.SOCKET_PORT = account.getPort();
				saveLogin();
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
