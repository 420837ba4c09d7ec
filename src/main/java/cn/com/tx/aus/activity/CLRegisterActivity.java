/*
 * Quick registration screen. It checks the nickname, turns an optional four-digit birth year into
 * January 1 of that year, and calls fastRegister on a worker thread. On success it builds F.user
 * from the returned account plus the entered sex and nickname, then saves the login. Either
 * outcome is posted to NewFastRegisterHandler with the result attached. The avatar is taken with
 * the camera into temp.jpg and passed to ChosePhotoActivity; the path that comes back is given to
 * a new handler.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.view.View;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.NewFastRegisterHandler;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.File;
import java.util.GregorianCalendar;

/**
 * 快速注册：性别、昵称、出生年份（选填）
 */
public class CLRegisterActivity extends BaseActivity {

	RadioButton male;
	EditText nick, birth;
	/**
	 * Replaced once an avatar is chosen, so the worker thread, which reads this field when it
	 * finishes, posts to the handler that carries the latest face path.
	 */
	NewFastRegisterHandler handler;
	/** 头像的本地路径，进入主页后上传 */
	String face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_register);
		male = (RadioButton) findViewById(R.id.male);
		nick = (EditText) findViewById(R.id.nick);
		birth = (EditText) findViewById(R.id.birth);
		handler = new NewFastRegisterHandler(Looper.myLooper(), this, null);
		findViewById(R.id.face).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拍照后进入头像编辑
				Intent goCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full-size photo to F.USER_PIC_LOCAL/temp.jpg;
				// onActivityResult picks that file up again under request code 1.
				goCam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(F.USER_PIC_LOCAL, "temp.jpg")));
				startActivityForResult(goCam, 1);
			}
		});
		findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPost();
			}
		});
	}

	public void doPost() {
		final String name = nick.getText().toString().trim();
		if (StringUtil.isBlank(name)) {
			showToast("请输入昵称");
			return;
		}
		// 1 when the male button is checked; otherwise 2.
		final byte sex = (byte) (male.isChecked() ? 1 : 2);
		String year = birth.getText().toString().trim();
		// Only exactly four characters are taken as a year. For example, "1990" becomes the time
		// at midnight on January 1, 1990 in the device time zone; an empty or other-length entry
		// sends null.
		final Long time = year.length() == 4 ? new GregorianCalendar(Integer.parseInt(year), 0, 1).getTimeInMillis() : null;
		showLoadingDialog("注册中...");
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				// This network call runs on the worker thread started by ThreadUtil, never on the
				// UI thread.
				AusResultDo rst = UserService.getInstance().fastRegister(sex, name, time);
				if (!rst.isError()) {
					// Only uid, password and skey come from the server reply; sex and nickname are
					// copied from the form because they are set below.
					AccountDo account = JsonUtil.Json2T(rst.getResut().toString(), AccountDo.class);
					UserDo user = new UserDo();
					user.setUid(account.getUid());
					user.setPassword(account.getPassword());
					user.setSkey(account.getSkey());
					user.setSex(sex);
					user.setNick(name);
					// F.user must be assigned before saveLogin, because saveLogin serializes
					// whatever F.user holds.
					F.user = user;
					LoginActivity.saveLogin();
				}
				// Success and failure both carry the whole result under "accountInfo", so the
				// handler can read the error or the account from it.
				Message msg = handler.obtainMessage(rst.isError() ? NewFastRegisterHandler.FAIL : NewFastRegisterHandler.SUCCESS);
				Bundle data = new Bundle();
				data.putSerializable("accountInfo", rst);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the camera returning; the photo goes to ChosePhotoActivity under request 2
		// so a face can be cut from it.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			startActivityForResult(new Intent(this, ChosePhotoActivity.class).putExtra("tmpPic", F.USER_PIC_LOCAL + "/temp.jpg"), 2);
		} else if (requestCode == 2 && data != null) {
			// 选中的人脸，没有人脸时为保存的照片
			face = resultCode == RESULT_OK ? data.getStringExtra("c_p") : data.getStringExtra("finalUri");
			((ImageView) findViewById(R.id.face)).setImageBitmap(ImageUtil.getBitmap(face));
			// The new handler carries the face path; it replaces the one made in onCreate, which
			// had none.
			handler = new NewFastRegisterHandler(Looper.myLooper(), this, face);
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
