/*
 * Store screen. Each product string "sellId:label" becomes a button whose tag is the numeric
 * sellId. Tapping a product starts a PayRunnable on a worker thread with the chosen pay type and a
 * PayHandler on this screen's looper. The pay-method row opens a single-choice dialog that updates
 * payForType. Subclasses only change the title and which products appear.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.dao.enums.PayTypeEnum;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店：列出商品("sellId:名称")，选支付方式，点商品即支付。其他购买界面只换标题和商品。
 * 
 */
public class BuyActivity extends BaseActivity implements View.OnClickListener {
	static final String VIP = "101:VIP会员 1个月 30元";
	static final String MONTH = "201:写信包月 1个月 20元";
	static final String MONTH_VIP = "202:包月+VIP 1个月 45元";
	static final String COIN = "203:金豆100个 10元";
	static final String SVIP = "300:SVIP会员 1个月 198元";

	private String titleText;
	private String[] products;
	/**
	 * The pay type used when a product is tapped before any method has been chosen.
	 */
	PayType payForType = PayType.ALIPAY;
	/**
	 * The selection handed to ChoseItemDialog; onCreate seeds it with id 1.
	 */
	List<Integer> selected = new ArrayList<Integer>();
	TextView morezhifu;

	public BuyActivity() {
		this("商店", VIP, MONTH, MONTH_VIP, COIN, SVIP);
	}

	protected BuyActivity(String titleText, String... products) {
		this.titleText = titleText;
		this.products = products;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_buy);
		((TextView) findViewById(R.id.title_name)).setText(titleText);
		findViewById(R.id.back).setOnClickListener(this);
		morezhifu = (TextView) findViewById(R.id.morezhifu);
		morezhifu.setOnClickListener(this);
		selected.add(1);
		LinearLayout list = (LinearLayout) findViewById(R.id.products);
		for (String product : products) {
			// The limit of 2 splits only at the first colon, so labels may contain colons.
			// Example: "101:VIP会员 1个月 30元" gives tag 101 and the label after the colon. Every
			// product string needs at least one colon for p[1] to exist.
			String[] p = product.split(":", 2);
			Button b = new Button(this);
			b.setText(p[1]);
			b.setTag(Integer.valueOf(p[0]));
			b.setOnClickListener(this);
			list.addView(b);
		}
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
		case R.id.morezhifu:
			new ChoseItemDialog(this, false, "选择支付方式", PayTypeEnum.DEFAULT, selected, new IChoseItem() {
				@Override
				public void chose(List<Integer> items) {
					// A choice is applied only when exactly one item comes back; an empty pick
					// leaves the current pay type unchanged.
					if (items.size() == 1) {
						PayTypeEnum e = PayTypeEnum.getPayTypeEnumById(items.get(0));
						morezhifu.setText("支付方式：" + e.name);
						payForType = e.type;
					}
				}
			}).showTips();
			break;
		default:
			// Any clicked view other than back and the pay-method row is a product button, whose
			// tag is its Integer sellId. myLooper is the UI looper here, so PayHandler receives
			// the result on the UI thread.
			ThreadUtil.execute(new PayRunnable((Integer) v.getTag(), payForType, new PayHandler(Looper.myLooper(), this), this));
			break;
		}
	}
}
