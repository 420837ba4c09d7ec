/*
 * Modal loading dialog built from the loading_progress layout, with a message line that can be
 * set.
 */
package cn.com.tx.aus.location;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.com.tcjy.aus.R;

/**
 * 加载中对话框
 */
public class LoadingProgress extends Dialog {

	public LoadingProgress(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading_progress);
		// A tap outside doesn't close it; code must call dismiss.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Returns this so calls chain, e.g. new LoadingProgress(ctx, theme).setMsg(text).show().
	 */
	public LoadingProgress setMsg(String msg) {
		((TextView) findViewById(R.id.msg)).setText(msg);
		return this;
	}
}
