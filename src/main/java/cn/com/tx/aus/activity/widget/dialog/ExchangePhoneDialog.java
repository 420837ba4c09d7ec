/*
 * An AlertDialog on its own layout that can show the other user's face and nick. setTuid reveals a
 * phone field and replaces the ok button's action with a background task. That task calls
 * requestPhone, then bindPhone with the entered number, stores the number on F.user, and finally
 * runs AskPhoneRunnable for tuid. builder must run before setUser or setTuid, because both look up
 * views in the dialog.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * 互换手机号对话框：可显示对方头像与昵称；setTuid 时先输入并绑定自己的手机号，再向对方请求互换
 */
public class ExchangePhoneDialog extends AlertDialog<ExchangePhoneDialog> {
	private final BaseActivity activity;

	public ExchangePhoneDialog(BaseActivity activity) {
		super(activity, R.layout.exchange_phone_dialog);
		this.activity = activity;
	}

	public ExchangePhoneDialog setUser(UserDo user) {
		ImageView face = (ImageView) dialog.findViewById(R.id.face);
		face.setVisibility(View.VISIBLE);
		ImageUtil.setImageFast(user.getFace(), face, ImageUtil.PhotoType.SMALL);
		((TextView) dialog.findViewById(R.id.nick)).setText(user.getNick());
		return this;
	}

	public ExchangePhoneDialog setTuid(final Integer tuid) {
		final EditText phoneView = (EditText) dialog.findViewById(R.id.phone);
		phoneView.setVisibility(View.VISIBLE);
		return setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = phoneView.getText().toString().trim();
				// setButton has already closed the dialog, so a blank number only produces the
				// toast.
				if (StringUtil.isBlank(phone)) {
					activity.showToast("请输入电话号码");
					return;
				}
				final AskPhoneHandler handler = new AskPhoneHandler(activity);
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						UserService service = UserService.getInstance();
						AusResultDo rst = service.requestPhone(F.user.getUid(), F.user.getSkey(), phone);
						if (!rst.isError()) {
							// bindPhone runs only if requestPhone succeeded, and it receives
							// requestPhone's result as a string.
							rst = service.bindPhone(F.user.getUid(), F.user.getSkey(), phone, String.valueOf(rst.getResut()));
						}
						if (rst.isError()) {
							final String error = rst.getErrorMessage();
							// Toasts must be shown on the UI thread, so the message is posted
							// there.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.showToast("绑定手机失败：" + error);
								}
							});
							return;
						}
						F.user.setPhone(phone);
						// This runs on the current worker thread, only after the phone is bound,
						// using the handler built on the UI thread above.
						new AskPhoneRunnable(handler, tuid).run();
					}
				});
			}
		});
	}
}
