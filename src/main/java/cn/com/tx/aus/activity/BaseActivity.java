/*
 * Base class for every screen. It keeps a static list of open screens, guarded by a lock, and
 * passes parsed socket messages to each of them. Each screen holds at most one loading dialog and
 * one confirm dialog, because every show call dismisses the previous dialog first. Subclasses must
 * implement receiveMessage. A subclass that should stay off the list sets control to false before
 * calling super.onCreate. Both sendBroadcast and clearAll iterate over a copy of the list, so
 * screens can finish or register while the loop runs.
 */
package cn.com.tx.aus.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.location.LoadingProgress;
import cn.com.tx.aus.socket.domain.TransMessageReceive;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：对话框、提示、打开界面的登记与消息分发
 */
public abstract class BaseActivity extends ActivityGroup {
	/** 打开的界面 */
	private static final List<BaseActivity> screens = new ArrayList<BaseActivity>();

	/** Whether this screen is registered, so clearAll and sendBroadcast reach it. */
	public boolean control = true;

	/**
	 * Receivers that subclasses register. Each AppReceiver unregisters itself through whatever
	 * context is passed in, which must be the one it was registered on.
	 */
	public AppReceiver screenActionReceiver, networkChangeReceive, sdReceiver;

	private LoadingProgress loadingDialog;
	private ConfirmDialog confirmDialog;

	/** 接收消息：ChatDo 或 TransMessageReceive */
	public abstract void receiveMessage(Object msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// control is read here, so a subclass has to change it before super.onCreate;
		// FaceChoseActivity does this from an intent extra.
		if (control) {
			synchronized (screens) {
				screens.add(this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dialogs are dismissed before the window goes away; a dialog still showing on a destroyed
		// activity leaks its window.
		dismissLoadingDialog();
		dismissDialog();
		synchronized (screens) {
			// This runs even when control was false; removing a screen that was never added
			// changes nothing.
			screens.remove(this);
		}
		super.onDestroy();
	}

	private static List<BaseActivity> openScreens() {
		synchronized (screens) {
			// The copy is taken under the lock and iterated without it, so finish() or another
			// screen's onCreate can change the list mid-loop without disturbing it.
			return new ArrayList<BaseActivity>(screens);
		}
	}

	/**
	 * A chat (transType 3) becomes a ChatDo, a receipt (transType 4) a TransMessageReceive; every
	 * open screen gets it on the calling thread.
	 */
	public static void sendBroadcast(JSONObject msg) {
		Object obj;
		// fastjson's getIntValue gives 0 for a missing key, so a message without transType, like
		// any value other than 3 or 4, is dropped without reaching any screen.
		switch (msg.getIntValue("transType")) {
		case 3:
			obj = msg.toJavaObject(ChatDo.class);
			break;
		case 4:
			obj = msg.toJavaObject(TransMessageReceive.class);
			break;
		default:
			return;
		}
		for (BaseActivity activity : openScreens()) {
			// receiveMessage runs on whatever thread called sendBroadcast; a screen that touches
			// views must switch to the UI thread itself, as ChatActivity does.
			activity.receiveMessage(obj);
		}
	}

	/** 关闭所有界面 */
	public static void clearAll() {
		for (BaseActivity activity : openScreens()) {
			activity.finish();
		}
	}

	/** A tab's screen has no window of its own: its dialogs go on the hosting screen. */
	public Context dialogContext() {
		return getParent() != null ? getParent() : this;
	}

	public void showLoadingDialog(String msg) {
		// Dismissing the old dialog first keeps a single tracked loading dialog, so none is left
		// showing without a reference.
		dismissLoadingDialog();
		loadingDialog = new LoadingProgress(dialogContext(), R.style.MyDialog).setMsg(msg);
		loadingDialog.show();
	}

	public void showClipLoadingDialog(String msg) {
		showLoadingDialog(msg);
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void showConfirmDialog(String title, String msg, String ok, String cancel, View.OnClickListener okListener) {
		showConfirmDialog(title, msg, ok, cancel, true, okListener, null);
	}

	/** Both buttons (ids ok and cancle) call the listener, which tells them apart by id. */
	public void showConfirmDialog(String title, String msg, String ok, String cancel, boolean cancelable,
			View.OnClickListener listener) {
		showConfirmDialog(title, msg, ok, cancel, cancelable, listener, listener);
	}

	private void showConfirmDialog(String title, String msg, String ok, String cancel, boolean cancelable,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		dismissDialog();
		// A null label falls back to the defaults "取消" and "确定"; the resolved cancel text is
		// reused for the negative button below.
		cancel = cancel == null ? "取消" : cancel;
		confirmDialog = new ConfirmDialog(dialogContext());
		confirmDialog.showTips(title, msg, cancelable, ok == null ? "确定" : ok, cancel, okListener);
		// The five-argument overload passes null here, so it leaves the negative button exactly as
		// showTips set it up.
		if (cancelListener != null) {
			confirmDialog.setNegativeButton(cancel, cancelListener);
		}
	}

	public void dismissDialog() {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}

	public void dismissLoveTreeDialog() {
		dismissDialog();
	}

	public void showToast(String msg) {
		showToast(msg, false);
	}

	public void showToast(String msg, boolean longDuration) {
		// The toast uses this activity, not dialogContext, because a toast needs no window of its
		// own.
		Toast.makeText(this, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** 注册过的广播接收器，界面销毁时注销 */
	public static class AppReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}

		public void unRegisterScreenActionReceiver(Context context) {
			context.unregisterReceiver(this);
		}

		public void unregisterReceiver(Context context) {
			context.unregisterReceiver(this);
		}

		public void unregisterWatchingExternalStorage(Context context) {
			context.unregisterReceiver(this);
		}
	}
}
