/*
 * Pays for an item with a prepaid card. On pay it reads the "sellId" and "couponId" extras, the
 * card number, password and amount, and the tag of the checked radio button in frp as the card
 * type. It then calls PayService.payByNonBank on a worker thread and reports to a PayHandler: what
 * 1 on success, or -1 with the error message as obj.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * 充值卡支付：extra "sellId" 商品，"couponId" 免单券(可无)
 * 
 */
public class RechargeableActivity extends BaseActivity implements View.OnClickListener {
	EditText card, pwd, amt;
	RadioGroup frp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_rechargeable);
		((TextView) findViewById(R.id.title_name)).setText("充值卡支付");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.pay).setOnClickListener(this);
		card = (EditText) findViewById(R.id.card);
		pwd = (EditText) findViewById(R.id.pwd);
		amt = (EditText) findViewById(R.id.amt);
		frp = (RadioGroup) findViewById(R.id.frp);
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// A missing "sellId" gives 0, and a missing "couponId" gives null, which is passed on as
		// is.
		final int sellId = getIntent().getIntExtra("sellId", 0);
		final String couponId = getIntent().getStringExtra("couponId");
		final String cardNo = card.getText().toString(), password = pwd.getText().toString(),
				amount = amt.getText().toString(), type = (String) findViewById(frp.getCheckedRadioButtonId()).getTag();
		// onClick runs on the main thread, so myLooper is the main looper and PayHandler handles
		// the result there; it is built before the worker starts.
		final PayHandler handler = new PayHandler(Looper.myLooper(), this);
		showLoadingDialog("请求中...");
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				AusResultDo rst = PayService.getInstance().payByNonBank(sellId, amount, cardNo, password, type, couponId);
				handler.sendMessage(rst.isError() ? handler.obtainMessage(-1, rst.getErrorMessage()) : handler.obtainMessage(1));
			}
		});
	}
}
