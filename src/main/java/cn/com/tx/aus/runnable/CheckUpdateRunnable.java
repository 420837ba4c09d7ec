/*
 * Asks the server for the latest version. If it is newer than versionCode, an update dialog is
 * shown through the handler's thread, and the dialog's confirm button opens the returned url.
 */
package cn.com.tx.aus.runnable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

import com.alibaba.fastjson.JSONObject;

/**
 * 检测更新线程：记录检测时间，有新版本时提示下载
 */
public class CheckUpdateRunnable implements Runnable {

	private int versionCode;
	private Handler handler;
	private Activity activity;

	public CheckUpdateRunnable(int versionCode, Handler handler, Activity activity) {
		this.versionCode = versionCode;
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void run() {
		AusResultDo rst = UserService.getInstance().checkUpdate(versionCode);
		// Failure is silent, and the check time is not recorded.
		if (rst.isError()) {
			return;
		}
		// Recorded after any successful call, before the version is compared.
		PropertiesUtil.getInstance().setLong(SpKey.CheckUpdate, System.currentTimeMillis());
		final JSONObject update = JsonUtil.json2JsonObject(rst.getResut().toString());
		// Example: installed 12, server 13 prompts; server 12 or lower returns. fastjson's
		// getIntValue gives 0 for a missing key, so that case never prompts.
		if (update.getIntValue("versionCode") <= versionCode) {
			return;
		}
		// The dialog is built on the handler's thread, normally the UI thread, not on this worker.
		handler.post(new Runnable() {

			@Override
			public void run() {
				new AlertDialog(activity).builder().setTitle("发现新版本").setMsg("寻爱有新版本了，是否现在更新？")
						.setPositiveButton("立即更新", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// ACTION_VIEW with the url hands it to whichever app handles it,
								// such as a browser.
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getString("url"))));
							}
						}).setNegativeButton("以后再说", null).show();
			}
		});
	}
}
