/*
 * Lets the logged-in user set a new password. The save button checks the two entries and passes
 * the new password to a ChangePassRunnable on a worker thread, which reports back through
 * ChangePassHandler. changeSuccess wipes the cached local data and clears the session user. It
 * then opens LoginActivity with the account id, stops the socket connection and finishes. The back
 * key offers to quit the whole app rather than return to an earlier screen.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.handler.ChangePassHandler;
import cn.com.tx.aus.runnable.ChangePassRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

public class ChangePassWordActivity extends BaseActivity implements OnClickListener {
	TextView more,title;
	 EditText password,againpass;
	 ImageView back;
	 ChangePassHandler handler;
	 RelativeLayout percent_layout;
	 EditText percent;
	 /**
	  * This field is static, so every instance shares it. initView fills it from F.user, and
	  * changeSuccess still reads it after F.user has been set to null.
	  */
	 private static String uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_cpw);
		initView();
	}
	private void initView() {
		title=(TextView)findViewById(R.id.title_name);
		title.setText("修改密码");
		more=(TextView)findViewById(R.id.more);
		back=(ImageView)findViewById(R.id.back);
		back.setVisibility(View.GONE);
		more.setText("保存");
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);
		percent_layout=(RelativeLayout)findViewById(R.id.percent_layout);
		percent_layout.setOnClickListener(this);
		percent=(EditText)findViewById(R.id.percent);
		  // F.user must be non-null when the screen opens. Its id is copied into the percent field
		  // for display.
		  uid= F.user.getUid().toString();
		 percent.setText(uid);
		//密码
		password=(EditText)findViewById(R.id.password);
		againpass=(EditText)findViewById(R.id.againpass);
	    // The handler is created here, so it already exists before a save click can start the
	    // runnable that reports through it.
	    handler=new ChangePassHandler(this);
	}
	/**
	 * Clears the local user, photo, want, chat and recommend stores and the saved search option,
	 * then logs out to LoginActivity.
	 */
	public void changeSuccess() {
		PropertiesUtil.getInstance().setPassWord(uid);
		UserDao dao = new UserDao(this);
		dao.clear();
		UserPhotoDao uphotoDao = new UserPhotoDao(this);
		uphotoDao.clear();
		UserWantDao wantDao = new UserWantDao(this);
		wantDao.clear();
		ChatDao cdao = new ChatDao(this);
		cdao.clear();
		RecommendDao rdao = new RecommendDao(this);
		rdao.clearRecommendCache();
		PropertiesUtil.getInstance().remove(SpKey.searchOption);
		// F.user is nulled before the intent is built, which is why the extra below reads the
		// static uid and not F.user.
		F.user = null;
		// 退出登录
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("UID", uid);
		intent.putExtras(bundle);
		startActivity(intent);
        ChangePassWordActivity.this.clearAll();
        SocketManager.getInstance().stop();
		finish();
	}
	@Override
	public void receiveMessage(Object msg) {
		
	}
	@Override

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.more:
			// The equality check runs first, so mismatched entries get this message even when they
			// would also fail the format check.
			if(!password.getText().toString().equals(againpass.getText().toString())){
				new AlertDialog(this).builder().setTitle("提示").setMsgCenter().setMsg("新密码输入不一致")
				.setPositiveButton("确定", new OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    		}
		    	}).show();
				return;
			}
			// The length test uses the trimmed text while the format test uses the raw text. For
			// example, "abc12" has 5 characters and is rejected.
			if(!StringUtil.isPassWord(password.getText().toString())||password.getText().toString().trim().length()<6){
				new AlertDialog(this).builder().setTitle("提示").setMsgCenter().setMsg("新密码只能包含数字和字母，并且长度不少于6位")
				.setPositiveButton("确定", new OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    		}
		    	}).show();
				return;
			}
			// The loading dialog goes up before the worker starts. The untrimmed password text is
			// what gets sent.
			showLoadingDialog("修改中...");
			ThreadUtil.execute(new ChangePassRunnable(password.getText().toString(),handler));
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("ChangePassWordActivity", "keydown:" + keyCode);
		boolean res = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Confirming stops the socket, calls clearAll and ends the process with
			// System.exit(0). Returning true consumes the back key whether or not the user
			// confirms.
			showConfirmDialog(null, "你确定退出寻爱吗？", null, null, new OnClickListener() {
				public void onClick(View arg0) {
					SocketManager.getInstance().stop();
					clearAll();
					System.exit(0);
				}

			});
			break;
		default:
			res = false;
			break;
		}
		return res;
	}
}
