/*
 * Simple screen: a Back button and four rows, each opening another screen, with the third row
 * choosing the VIP or regular screen from the user's VIP level.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.util.VipUtil;

public class TabFindActivity extends BaseActivity implements View.OnClickListener{
	
	TextView name;

	View back;
	
	long waitTime = 2000;  
    long touchTime = 0l;

	RelativeLayout find_rl_1;
	RelativeLayout find_rl_2;
	RelativeLayout find_rl_3;
	RelativeLayout find_rl_4;
	
	@Override  
	protected void onCreate(Bundle bundle) {  
		super.onCreate(bundle);
		setContentView(R.layout.tab_find);
		initView();
		initData();
	}  
	
	private void initView() {  
		back = findViewById(R.id.back);
		// Made visible here because this layout's back view is also hidden on other screens.
		back.setVisibility(View.VISIBLE);
		
		name = (TextView) findViewById(R.id.title_name);
		name.setText("发现");
			find_rl_1 = (RelativeLayout) findViewById(R.id.find_rl_1);
			find_rl_2 = (RelativeLayout) findViewById(R.id.find_rl_2);
			find_rl_3 = (RelativeLayout) findViewById(R.id.find_rl_3);
			find_rl_4 = (RelativeLayout) findViewById(R.id.find_rl_4);
	}
	
	
	/**
	 * Listeners are attached after initView, since every view they use is looked up there.
	 */
	private void initData(){
		
		back.setOnClickListener(this);
		
		find_rl_1.setOnClickListener(this);
		find_rl_2.setOnClickListener(this);
		find_rl_3.setOnClickListener(this);
		find_rl_4.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}  
	
	@Override
	public void receiveMessage(Object object) {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes only this screen.
		case R.id.back:
			finish();
			break;
		case R.id.find_rl_1:
			Intent intent1 = new Intent(TabFindActivity.this,QiuBoActivity.class);
			startActivity(intent1);
			break;
		case R.id.find_rl_2:
			Intent intent2 = new Intent(TabFindActivity.this,Tab5LoveActivity.class);
			startActivity(intent2);
			break;
		case R.id.find_rl_3:
			
			Intent intent5;
			// Reads F.user, so a signed-in user must be set before this row is tapped.
			if(VipUtil.isVipUser(F.user.getVip())){
				intent5 = new Intent(TabFindActivity.this,LookmeVipActivity.class);
			}else{
				intent5 = new Intent(TabFindActivity.this,LookmeActivity.class);
			}
			startActivity(intent5);
			break;
		case R.id.find_rl_4:
			Intent intent3 = new Intent(TabFindActivity.this,ExchangePhoneActivity.class);
			startActivity(intent3);
			break;
		}
	}

}
