/*
 * Builds a dialog from a layout with title, msg, cancle and ok text views. Its setters return the
 * subclass type T, so chained calls keep working in subclasses. builder must run first, because it
 * creates the dialog and looks up the views that every other method uses. Buttons stay hidden
 * until given text, and show adds a default positive button when neither button is visible.
 */
package cn.com.tx.aus.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.activity.BaseActivity;

/**
 * 提示对话框：new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()。
 * Each button closes the dialog, then calls its listener (if any); with no button set, a 确定 button shows.
 */
@SuppressWarnings("unchecked")
public class AlertDialog<T extends AlertDialog<T>> {
	protected final Context context;
	protected Dialog dialog;
	private final int layout;
	private TextView title, msg, negative, positive;

	public AlertDialog(Context context) {
		this(context, R.layout.alert_dialog);
	}

	/**
	 * A subclass layout must still contain every id that builder looks up.
	 */
	protected AlertDialog(Context context, int layout) {
		this.context = context;
		this.layout = layout;
	}

	public T builder() {
		// A BaseActivity supplies the dialog's context through dialogContext; any other context is
		// used as it is.
		dialog = new Dialog(context instanceof BaseActivity ? ((BaseActivity) context).dialogContext() : context, R.style.MyDialog);
		dialog.setContentView(layout);
		title = (TextView) dialog.findViewById(R.id.title);
		msg = (TextView) dialog.findViewById(R.id.msg);
		negative = (TextView) dialog.findViewById(R.id.cancle);
		positive = (TextView) dialog.findViewById(R.id.ok);
		// The unchecked cast holds only when T is the runtime class itself, as in ConfirmDialog.
		return (T) this;
	}

	public T setTitle(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return (T) this;
	}

	public T setMsg(String text) {
		msg.setText(text);
		return (T) this;
	}

	public T setMsgCenter() {
		msg.setGravity(Gravity.CENTER);
		return (T) this;
	}

	public T setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(negative, text, listener);
	}

	public T setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(positive, text, listener);
	}

	private T setButton(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the listener always runs with this dialog already closed.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return (T) this;
	}

	public void show() {
		if (negative.getVisibility() != View.VISIBLE && positive.getVisibility() != View.VISIBLE) {
			setPositiveButton("确定", null);
		}
		dialog.show();
	}
}
