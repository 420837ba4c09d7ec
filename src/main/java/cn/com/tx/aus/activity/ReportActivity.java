/*
 * Text submission screen built as a template with three hooks: getTitleText sets the title, send
 * makes the server call, and sent runs after success. On "提交" the content is read and send runs on
 * a worker thread through ResultRunnable, whose success calls sent. By default the text is sent as
 * a report; PostEditActivity overrides all three hooks to post instead.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.runnable.ResultRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * 意见反馈：一段文字提交到服务端（PostEditActivity同样）
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {
	EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_report);
		((TextView) findViewById(R.id.title_name)).setText(getTitleText());
		TextView more = (TextView) findViewById(R.id.more);
		more.setText("提交");
		more.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		content = (EditText) findViewById(R.id.content);
	}

	/**
	 * Called from onCreate, so an override sets the title before the screen is shown.
	 */
	protected String getTitleText() {
		return "意见反馈";
	}

	/**
	 * Runs inside ResultRunnable.call on the worker thread, so overrides must not touch views.
	 */
	protected AusResultDo send(String text) {
		return UserService.getInstance().addReport(F.user.getUid(), F.user.getSkey(), null, text);
	}

	/**
	 * Called only from success, after send has returned a non-error result.
	 */
	protected void sent() {
		showToast("提交成功，谢谢您的反馈");
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// The text is neither trimmed nor checked, so empty content is sent as is.
		final String text = content.getText().toString();
		showLoadingDialog("提交中...");
		ThreadUtil.execute(new ResultRunnable(this) {
			@Override
			protected AusResultDo call() {
				return send(text);
			}

			@Override
			protected void success(AusResultDo rst) {
				sent();
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {

	}
}
