package cn.com.tx.aus.util;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtil {

	public static AlertDialog newAlertDialog(Activity activity, String msg) {
		return new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
	}
}
