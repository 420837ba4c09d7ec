/*
 * Tab page with a grid and five image buttons, each opening another screen; the lookme button
 * picks the VIP or regular screen from the user's VIP level. The "normal" panel starts invisible
 * and is revealed with a scale animation. On the first resume a one-shot TimerTask fires after 200
 * ms and posts a message to the handler, which shows the panel and starts the animation on the UI
 * thread. Later resumes replay the animation, and devices with a 320-pixel-wide screen or an SDK
 * below Honeycomb just show the panel. Back asks for confirmation, then stops the socket and ends
 * the process.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.animation.SwitchAnimationUtil;
import cn.com.tx.aus.location.SearchNearbyActivity;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.VipUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Tab6FindActivity extends BaseActivity implements View.OnClickListener{
	GridView find;
	FindAdapter adapter;
	TextView title;
	ImageView back;
	View normal;
	/**
	 * Stays null until the handler first runs, so onResume uses it to tell the first reveal from
	 * later ones.
	 */
	private SwitchAnimationUtil mSwitchAnimationUtil;
	/**
	 * One-shot scheduler for the reveal; cancelled in onDestroy so a pending task cannot post to a
	 * destroyed screen.
	 */
	private final Timer timer = new Timer();
	private TimerTask task;
	ImageView huhuan,qiubo,zhenghun,nearby,lookme;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_find);
		initView();

	}

	private void initView() {
		adapter = new FindAdapter(Tab6FindActivity.this);
		find = (GridView) findViewById(R.id.find);
		normal = findViewById(R.id.normal);
		title = (TextView) findViewById(R.id.title_name);
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.GONE);
		// Hidden at first so the reveal animation is what makes the panel appear.
		normal.setVisibility(View.INVISIBLE);
		find.setAdapter(adapter);
		title.setText("发现");
		

		// Runs on the Timer's thread, which must not touch views, so it only posts message 1 to
		// the UI-thread handler.
		task = new TimerTask() {
			public void run() {
				Message message = new Message();     
				message.what = 1;     
				handler.sendMessage(message);     
			}    
		};
		
			huhuan = (ImageView)findViewById(R.id.huhuan);
			qiubo = (ImageView)findViewById(R.id.qiubo);
			nearby = (ImageView)findViewById(R.id.nearby);
			zhenghun = (ImageView)findViewById(R.id.zhenghun);
			lookme = (ImageView)findViewById(R.id.lookme);
			
			huhuan.setOnClickListener(this);
			qiubo.setOnClickListener(this);
			nearby.setOnClickListener(this);
			zhenghun.setOnClickListener(this);
			lookme.setOnClickListener(this);
	}


	/**
	 * Bound to the thread that builds the activity, the UI thread; msg.what is not checked, so any
	 * message triggers the reveal.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) { 
			normal.setVisibility(View.VISIBLE);
			mSwitchAnimationUtil = new SwitchAnimationUtil();
			mSwitchAnimationUtil.startAnimation(normal, SwitchAnimationUtil.AnimationType.SCALE);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("MainActivity","keydown:"+keyCode);
        boolean verdict=true;
        // Returning true for Back consumes it without calling super, so the screen stays until the
        // dialog is confirmed; other keys return false.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
            	Log.d("MainActivity","按下返回键");
				showConfirmDialog(null, "你确定退出寻爱吗？", null, null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The socket connection is stopped before System.exit ends the process.
						SocketManager.getInstance().stop();
						System.exit(0);
					}
				});
                verdict = true;
                break;
            default:verdict=false;
        }

        return verdict;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Build.VERSION.SDK is a string, so it is parsed before comparing with the Honeycomb API
		// level.
		if((ScreenUtil.getScreenWidth(this) != 320) && (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB)){
			if(mSwitchAnimationUtil == null){
				timer.schedule(task, 200);
			}else{
				mSwitchAnimationUtil.startAnimation(normal, SwitchAnimationUtil.AnimationType.SCALE);
			}
		}else{
			normal.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huhuan:
			Intent intent3 = new Intent(Tab6FindActivity.this,ExchangePhoneActivity.class);
			startActivity(intent3);
			break;
		case R.id.qiubo:
			Intent intent1 = new Intent(Tab6FindActivity.this,QiuBoActivity.class);
			startActivity(intent1);
			break;
		case R.id.nearby:
			Intent intent4 = new Intent(Tab6FindActivity.this,SearchNearbyActivity.class);
			startActivity(intent4);
			break;
		case R.id.zhenghun:
			Intent intent2 = new Intent(Tab6FindActivity.this,Tab5LoveActivity.class);
			startActivity(intent2);
			break;
			
		case R.id.lookme:
			Intent intent5;
			if(VipUtil.isVipUser(F.user.getVip())){
				intent5 = new Intent(Tab6FindActivity.this,LookmeVipActivity.class);
			}else{
				intent5 = new Intent(Tab6FindActivity.this,LookmeActivity.class);
			}
			startActivity(intent5);
			break;
		}
	}
}
