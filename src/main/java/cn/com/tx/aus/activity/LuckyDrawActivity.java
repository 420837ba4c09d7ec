/*
 * Runs a lucky draw for an SVIP discount coupon and then a purchase that uses it. On creation the
 * screen reads the user's saved coupon id: if one exists it replays the coupon reveal after one
 * second; on 320-wide screens or SDKs below Honeycomb it shows a draw button; otherwise it waits
 * for a shake. Both the shake and the button set `flag`, vibrate and run `AskAwardRunnable` with
 * the `AskAwardHandler`. The public `getAward` and `getFail` methods show a won coupon or re-arm
 * the draw. The buy button sends the coupon id and the chosen payment type to `DrawPayRunnable`.
 */
package cn.com.tx.aus.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.ShakeListener;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.dao.enums.PayTypeEnum;
import cn.com.tx.aus.handler.AskAwardHandler;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.AskAwardRunnable;
import cn.com.tx.aus.runnable.DrawPayRunnable;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class LuckyDrawActivity extends BaseActivity implements View.OnClickListener {

	TextView title;
	View back;
	TextView morezhifu;
	/**
	 * Starts as ALIPAY and is replaced only when the payment dialog returns exactly one choice.
	 */
	PayType payForType = PayType.ALIPAY; 
	Button sv_buy;
	Button goDraw;
	TextView tip;
	TextView rst_msg;
	TextView draw_msg;
	ImageView draw_img;
	/**
	 * A value of 0 means no coupon yet, and the buy button refuses to proceed while it is 0;
	 * `getAward` stores the won id here.
	 */
	int couponId=0;
	Button begindraw;
	/**
	 * Preselects item 1 in the payment-method dialog.
	 */
	List<Integer> selected;
	AskAwardHandler handler;
	Vibrator mVibrator;
	private int buy_type = 300;
	ShakeListener mShakeListener = null;
	/**
	 * Set to true before a draw request starts so that further shakes or taps cannot start a
	 * second request; only `getFail` clears it.
	 */
	boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_luckydraw);
		initView();
	}

	public void receiveMessage(Object resp) {
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		title.setText("购买SVIP");
		back = findViewById(R.id.back);
		sv_buy = (Button) findViewById(R.id.sv_buy);
		goDraw = (Button) findViewById(R.id.goDraw);
		morezhifu = (TextView) findViewById(R.id.morezhifu);
		tip = (TextView) findViewById(R.id.tip);
		rst_msg = (TextView)findViewById(R.id.rst_msg);
		draw_msg = (TextView)findViewById(R.id.draw_msg);
		draw_img = (ImageView)findViewById(R.id.draw_img);
		tip.setText(startTips());
		animation = AnimationUtils.loadAnimation(this, R.anim.animation);
		selected=new ArrayList<Integer>();
		selected.add(1);
		handler=new AskAwardHandler(this);
		back.setOnClickListener(this);
		morezhifu.setOnClickListener(this);
		sv_buy.setOnClickListener(this);
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		mShakeListener=new ShakeListener(this);
		// The stored coupon is keyed per user by appending the uid to the CouponId key; it
		// defaults to 0.
		couponId = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.CouponId+F.user.getUid().toString(), 0);

		if (couponId>0) {//如果已经有优惠券，重新进入抽奖界面不再引导摇一摇了
			draw_img.setVisibility(View.INVISIBLE);
			setTips(couponId);
			// The Handler is created on the main thread, so `getAward` runs there one second later
			// and its reveal animation plays after the screen is shown.
			new Handler().postDelayed(new Runnable() {  
			    public void run() { 
			    	getAward(couponId);
			    }   
			}, 1000);
		}else if(ScreenUtil.getScreenWidth(this) == 320 ||Integer.parseInt(Build.VERSION.SDK ) <Build.VERSION_CODES.HONEYCOMB){//如果是320宽度的屏幕，直接引导去抽奖，不再提供摇一摇抽奖方式
			// Branch for 320-pixel-wide screens or SDKs below Honeycomb: shake is never
			// registered, and the goDraw button starts the draw instead.
			rst_msg.setText("寻爱新春回馈，找媳妇不花钱，只需点击抽奖，就可获免单券用于充值SVIP，甚至有100%免单哦！");
			draw_msg.setText("");
			goDraw.setVisibility(View.VISIBLE);
			goDraw.setOnClickListener(this);
			draw_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_fudai320));
		}else{
			mShakeListener.setOnShakeListener(
					new ShakeListener.OnShakeListener() {
						public void onShake() {
							// Stops the sensor first so that shakes during the request are
							// ignored; `getFail` restarts it.
							mShakeListener.stop();
							if (!flag) {
								flag=true;
								startVibrato();
								ThreadUtil.execute(new AskAwardRunnable(handler ));
							}
						}
					});
		}
	}

	public void startVibrato(){
		long[] pattern = {500,200,500,200};   
		// Each pattern entry is milliseconds: wait 500, vibrate 200, wait 500, vibrate 200. A
		// repeat index of -1 plays the pattern once.
		mVibrator.vibrate( pattern,-1); 
	}
	public String startTips(){
		String[] str=new String[]{"幸福人生获100%免单充值SVIP，省198元","小女人获50%免单充值SVIP，省99元",
				"晨光微露获30%免单充值SVIP，省59.4元","月弯弯获10%免单充值SVIP，省19.8元","浪花朵朵获100%免单充值SVIP，省198元","云朵飘飘获获30%免单充值SVIP，省59.4元",
				"为你加油获10%免单充值SVIP，省19.8元","清风徐来获50%免单充值SVIP，省99元","哇呀呀获10%免单充值SVIP，省19.8元","为你写歌获10%免单充值SVIP，省19.8元","小雨点获10%免单充值SVIP，省19.8元"};
		String tips="";
		HashSet<Integer> hs=new HashSet<Integer>();
		Random r=new Random();
		// Draws indexes 0–10 until three distinct ones remain, because the HashSet drops
		// duplicates. The tips then follow the set's iteration order, not the draw order.
		while (hs.size()<3){
			hs.add(r.nextInt(11));
		}
        for (Iterator<Integer> iterator = hs.iterator(); iterator.hasNext();) { 
        	Integer temp = iterator.next();
        	tips=tips+str[temp]+"   ";
        }
		return tips;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sv_buy:
			// Without a coupon the user only gets a toast and no payment request is sent.
			if (couponId==0) {
				Toast.makeText(LuckyDrawActivity.this,"先摇一摇参与抽奖活动\n"+"更有机会100%免单哦~", Toast.LENGTH_SHORT).show();
				return;
			}else{
			showLoadingDialog("请求中...");
			// `Looper.myLooper()` here is the UI thread's looper, because onClick runs there, so
			// PayHandler delivers payment results on the UI thread.
			ThreadUtil.execute(new DrawPayRunnable (buy_type,String.valueOf(couponId),payForType,new PayHandler(  Looper.myLooper(),this),this));
			}
			break;
		case R.id.goDraw:
			if (!flag) {
				flag=true;
				startVibrato();
				ThreadUtil.execute(new AskAwardRunnable(handler ));
			}
			break;
		case R.id.morezhifu:
			new ChoseItemDialog(this, false, "选择支付方式",
					PayTypeEnum.DEFAULT, selected, new IChoseItem() {
						@Override
						public void chose(List<Integer> items) {
							// Any selection other than exactly one item leaves the current payment
							// type unchanged.
							if (items.size() == 1) {
								morezhifu.setText("支付方式："+PayTypeEnum
										.getPayTypeEnumById(items.get(0)).name);
								payForType = PayTypeEnum
										.getPayTypeEnumById(items.get(0)).type;
							}
						}
					}).showTips();
			break;
		}
	}


	Animation animation;

	public void getAward(int couponId) {
		// The image is hidden while `setTips` swaps in the coupon drawable, then the animation
		// runs as it becomes visible again.
		draw_img.setVisibility(View.INVISIBLE);
		setTips(couponId);

		draw_img.startAnimation(animation); 
		draw_img.setVisibility(View.VISIBLE); 
		// Kept so that the sv_buy handler can send this id with the payment.
		this.couponId=couponId;
		if (goDraw.isShown()) {goDraw.setVisibility(View.GONE);}
		// Ends any vibration still running from `startVibrato`.
		mVibrator.cancel();
	}

	public void setTips(int id){
		String off=null;
		String price=null;
		String time=null;
		// The expiry is stored per user as epoch milliseconds (default 0) and shown as yyyy-MM-dd.
		long endTimeMillis=PropertiesUtil.getInstance().getLong(PropertiesUtil.SpKey.EndTime+F.user.getUid().toString(), 0);
		try {
			time = StringUtil.longToDate(endTimeMillis, "yyyy-MM-dd");
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Ids 1–3 are 50%, 30% and 10% off the 198 price: for example, id 2 gives 198 × 0.7 =
		// 138.6. Any other id leaves the image unchanged.
		switch (id) {
		case 1:
			draw_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_coupon_50));
			off="50%";
			price="99";
			break;
		case 2:
			draw_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_coupon_30));
			off="30%";
			price="138.6";
			break;
		case 3:
			draw_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_coupon_10));
			off="10%";
			price="178.2";
			break;
		default:
			break;
		}
		draw_msg.setText(String.format("198元SVIP，%s免单价%s", off,price));
		rst_msg.setText(String.format("你获得%s免单券一张，有效期至%s",off,time));
		rst_msg.setGravity(Gravity.CENTER);
	}
	public void getFail(){
		Toast mtoast = Toast.makeText(getApplicationContext(),"抱歉，网络故障。\n再摇一次吧！", Toast.LENGTH_SHORT);
		mtoast.show();
		mVibrator.cancel();
		// Re-arms both draw paths: shake listening restarts and the cleared flag lets the next
		// shake or tap send a new request.
		mShakeListener.start();
		flag=false;
	}
	public void StopVibrator(){
		mVibrator.cancel();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops shake detection when the screen is destroyed.
		if (mShakeListener != null) {  
			mShakeListener.stop();  
		}  
	}
}
