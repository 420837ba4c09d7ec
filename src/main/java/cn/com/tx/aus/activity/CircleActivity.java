/*
 * Shows a circular menu of five entries, and tapping one opens another screen. The phone-exchange
 * and who-viewed-me entries branch on the VIP value of F.user. The back key sends the app to the
 * home screen instead of closing this activity.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.CircleMenuLayout;
import cn.com.tx.aus.activity.widget.CircleMenuLayout.OnMenuItemClickListener;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.location.NearByActivity;
import cn.com.tx.aus.util.VipUtil;

public class CircleActivity extends BaseActivity {

	private CircleMenuLayout mCircleMenuLayout;

	/**
	 * Texts and icons are paired by index, so both arrays must keep the same length and order. The
	 * pos received in itemClick is that index.
	 */
	private String[] mItemTexts = new String[] { "相亲墙", "秋波轰炸", "互换手机", "谁看过我", "附近" };
	private int[] mItemImgs = new int[] { R.drawable.circle_1,R.drawable.circle_2,
			R.drawable.circle_3, R.drawable.circle_4, R.drawable.circle_5};
	/**
	 * This field is reused by every menu branch and overwritten on each click.
	 */
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.circle);
		System.gc();
		mCircleMenuLayout = (CircleMenuLayout) findViewById(R.id.id_menulayout);
		// 初始化数据
		mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
		mCircleMenuLayout.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			public void itemClick(View view, int pos) {
				switch (pos) {
				case 0://相亲墙
					intent = new Intent(CircleActivity.this, Tab5LoveActivity.class);
					startActivity(intent);
					break;
					case 1://秋波轰炸:
						intent = new Intent(CircleActivity.this, QiuBoActivity.class);
						startActivity(intent);
						break;
					
					case 2://互换手机:
						// F.user must be non-null here, and isVipUser decides the branch. Users
						// who fail the check get a dialog whose button opens BuySvipActivity;
						// those who pass go straight to ExchangePhoneActivity.
						if(!VipUtil.isVipUser(F.user.getVip())){//验证是否为VIP，如果不是VIP用户，则显示开通SVIP
							new ExchangePhoneDialog(CircleActivity.this).builder().setMsg("只有开通SVIP的用户才能互换手机号码哦~").setNegativeButton("开通SVIP", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									//开通SVIP
									Intent goBuy = new Intent(CircleActivity.this,BuySvipActivity.class);
									startActivity(goBuy);
								}
							}).show();
						}else{//如果是VIP用户，则直接进入互换手机
							intent = new Intent(CircleActivity.this, ExchangePhoneActivity.class);
							startActivity(intent);
						}

						break;
					case 3://谁看过我:
						// Both branches assign intent, so the single startActivity below always
						// has a target.
						if(VipUtil.isVipUser(F.user.getVip())){
							intent = new Intent(CircleActivity.this, LookmeVipActivity.class);
						}else{
							intent = new Intent(CircleActivity.this, LookmeActivity.class);
						}
						startActivity(intent);
						break;
					case 4://附近:
						intent = new Intent(CircleActivity.this, NearByActivity.class);
						startActivity(intent);
						break;
				}
			}

			public void itemCenterClick(View view) {

			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		boolean res = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Launching the home category with NEW_TASK sends the app to the background and
				// leaves this activity in place. Returning true consumes the key.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
				break;
			default:
				res = false;
				break;
		}
		return res;
	}
}
