package cn.com.tx.aus.activity.widget.dialog;

import android.content.Context;
import android.view.View;

import cn.com.tx.aus.activity.widget.AlertDialog;

/**
 * 确认对话框（按钮 ids ok, cancle）
 */
public class ConfirmDialog extends AlertDialog<ConfirmDialog> {

	public ConfirmDialog(Context context) {
		super(context);
		builder();
	}

	/** A null title hides the title, a null cancelText the cancel button (which only closes). */
	public void showTips(String title, String msg, boolean cancelable, String okText, String cancelText,
			View.OnClickListener listener) {
		if (title != null) {
			setTitle(title);
		}
		setMsg(msg).setMsgCenter().setPositiveButton(okText, listener);
		if (cancelText != null) {
			setNegativeButton(cancelText, null);
		}
		dialog.setCancelable(cancelable);
		show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
