/*
 * Sends one line of text in bulk through SnsService.bomb and shows how many users received it. The
 * text is trimmed and checked for blank, the call runs on a worker thread, and the result comes
 * back through handler as a message whose bundle holds the AusResultDo under "KR". The handler
 * closes the loading dialog and writes either the delivery count or the error message into tip.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * 秋波轰炸：一句话群发给异性
 */
public class QiuBoActivity extends BaseActivity implements View.OnClickListener {

	EditText content;
	TextView tip;

	/**
	 * what 1 成功（resut 为送达人数），what 2 失败
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			// Both outcomes carry the result object, since the success text needs its count and
			// the failure text its error message.
			AusResultDo rst = (AusResultDo) msg.getData().getSerializable("KR");
			tip.setText(msg.what == 1 ? "秋波已送达" + rst.getResut() + "位异性" : "发送失败：" + rst.getErrorMessage());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_qiubo);
		((TextView) findViewById(R.id.title_name)).setText("秋波轰炸");
		content = (EditText) findViewById(R.id.content);
		tip = (TextView) findViewById(R.id.tip);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.send:
			// Trimmed first so text of only spaces counts as blank.
			final String text = content.getText().toString().trim();
			if (StringUtil.isBlank(text)) {
				showToast("请输入内容");
				// Breaking here leaves the switch before the loading dialog is shown.
				break;
			}
			showLoadingDialog("发送中...");
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					AusResultDo rst = SnsService.getInstance().bomb(F.user.getUid(), F.user.getSkey(), text);
					// isError selects what: 2 for an error, otherwise 1.
					Message msg = handler.obtainMessage(rst.isError() ? 2 : 1);
					msg.getData().putSerializable("KR", rst);
					handler.sendMessage(msg);
				}
			});
			break;
		}
	}
}
