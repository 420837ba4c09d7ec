/*
 * Hosts three screens as pages of a ViewPager: each is started inside a LocalActivityManager and
 * its window's decor view becomes a page. A TabHost with three tabs, all showing one placeholder
 * activity, is kept in step with the pager: choosing a page selects the same tab, and a tab change
 * moves the pager and recolors the radio buttons. Clicks on the first three radio buttons only
 * move the pager, and the color change follows through that same page-to-tab path. The buyflag
 * extra picks the starting page, and TCAgent session tracking is paired in onResume and onPause.
 */
package cn.com.tx.aus.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.MyPageAdapter;
import cn.com.tx.aus.util.VipUtil;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class TabBuyActivity extends BaseActivity implements View.OnClickListener{
	public static int mMode;
	/**
	 * Static, so it is shared by every instance and set again by each onCreate.
	 */
	public static ViewPager pager=null;
	View back;
	TextView title;
	private RadioButton radioButton1,radioButton2,radioButton3,radioButton4;
	private TabHost tabHost;
	
	private List<View> listViews;
	
	private LocalActivityManager manager=null;
	
	int flag = 0;
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.cl_tab_buy);
	    tabHost=(TabHost) findViewById(R.id.tabhost);
	    pager=(ViewPager) findViewById(R.id.viewpager);
	    listViews=new ArrayList<View>();
	    // singleMode true lets the manager keep only one child activity resumed at a time.
	    manager=new LocalActivityManager(this, true);
	    // Must run before any child activity starts so the manager gets the saved state.
	    manager.dispatchCreate(savedInstanceState);
	    initView();
	    initData();
	    // Read after initData, since the pager has no adapter until then; a missing extra gives 0
	    // and the first page.
	    flag = this.getIntent().getIntExtra("buyflag", 0);
		if (flag == 1) {
			pager.setCurrentItem(3);
		}else {
			pager.setCurrentItem(0);
		}
		IntentFilter keybordFilter=new IntentFilter("com.shangCall.netphone.keybord.status");
		
	}
	
	private void initView(){
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		
		title.setText("更多功能");
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TabBuyActivity.this.finish();
			}
		});
		radioButton1=(RadioButton) findViewById(R.id.rabtn1);
		radioButton2=(RadioButton) findViewById(R.id.rabtn2);
		radioButton3=(RadioButton) findViewById(R.id.rabtn3);
		radioButton4=(RadioButton) findViewById(R.id.rabtn4);
		radioButton1.setOnClickListener(this);
		radioButton2.setOnClickListener(this);
		radioButton3.setOnClickListener(this);
		radioButton4.setOnClickListener(this);
		// Matches the page shown first, since rabtnColor only runs once a tab changes.
		radioButton1.setTextColor(this.getResources().getColor(R.color.tab_background_chick));
	}
	
	/**
	 * Page order in listViews gives pager indices 0 to 2. It must match tab ids A, B, C and the
	 * indices in onTabChanged. The pages run under their own manager ids, since each tab starts
	 * its placeholder under the tab id.
	 */
	private void initData(){
		Intent it1=new Intent(this,Tab5LoveActivity.class);
		listViews.add(getView("pageA", it1));
		Intent it2;
		
		
		if(VipUtil.isVipUser(F.user.getVip())){
			it2=new Intent(this, LookmeVipActivity.class);
		}else{
			it2=new Intent(this, LookmeActivity.class);
		}
		
		listViews.add(getView("pageB", it2));
		Intent it3=new Intent(this, ExchangePhoneActivity.class);
		listViews.add(getView("pageC", it3));
		tabHost.setup();
		// setup(manager) is what lets tabs take an Intent as content; without it addTab with
		// setContent(Intent) fails.
		tabHost.setup(manager);
		// One placeholder Intent serves every tab; what the user sees comes from the pager pages.
		Intent tmpIntent = new Intent(this,EmptyActivity.class);
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator("选项一").setContent(tmpIntent));
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator("选项二").setContent(tmpIntent));
		tabHost.addTab(tabHost.newTabSpec("C").setIndicator("选项三").setContent(tmpIntent));
		pager.setAdapter(new MyPageAdapter(listViews));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// The page index is used as the tab index. The resulting onTabChanged sets the
				// same pager item, which is already current, so the two listeners do not loop.
				tabHost.setCurrentTab(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				updateTabStyle(tabHost);
				if ("A".equals(tabId)) {
					pager.setCurrentItem(0);
					rabtnColor(0);
				}else if ("B".equals(tabId)) {
					pager.setCurrentItem(1);
					rabtnColor(1);
				}else if ("C".equals(tabId)) {
					pager.setCurrentItem(2);
					rabtnColor(2);
				}
			}
		});
		updateTabStyle(tabHost);
	}
	
	
	/**
	 * Starts the activity under id (or reuses one already running under it) and returns its
	 * window's root view to serve as a page.
	 */
	private View getView(String id , Intent intent){
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	

	@Override
	public void onClick(View v) {
		// Only moves the pager; highlighting follows through onPageSelected and onTabChanged.
		switch (v.getId()) {
		case R.id.rabtn1:
			pager.setCurrentItem(0);
			break;
		case R.id.rabtn2:
			pager.setCurrentItem(1);
			break;
		case R.id.rabtn3:
			pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	
	

	@Override
	public void receiveMessage(Object object) {

	}
	
	/**
	 * Index 0 to 3 gives the matching button the selected color and the other three the normal
	 * color; any other index changes nothing.
	 */
	void rabtnColor(int index){
		switch (index) {
		case 0:
			radioButton1.setTextColor(this.getResources().getColor(R.color.tab_background_chick));
			radioButton2.setTextColor(this.getResources().getColor(R.color.tab_background));
			radioButton3.setTextColor(this.getResources().getColor(R.color.tab_background));
			radioButton4.setTextColor(this.getResources().getColor(R.color.tab_background));
			break;
		case 1:
			radioButton2.setTextColor(this.getResources().getColor(R.color.tab_background_chick));
			radioButton1.setTextColor(this.getResources().getColor(R.color.tab_background));
			radioButton3.setTextColor(this.getResources().getColor(R.color.tab_background));
			radioButton4.setTextColor(this.getResources().getColor(R.color.tab_background));
			break;
		case 2:
			radioButton3.setTextColor(this.getResources().getColor(R.color.tab_background_chick));
			radioButton2.setTextColor(this.getResources().getColor(R.color.tab_background));
			radioButton1.setTextColor(this.getResources().getColor(R.color.tab_background));
			radioButton4.setTextColor(this.getResources().getColor(R.color.tab_background));
			break;
		case 3:
			radioButton4.setTextColor(this.getResources().getColor(R.color.tab_background_chick));
			radioButton2.setTextColor(this.getResources().getColor(R.color.tab_background));
			radioButton3.setTextColor(this.getResources().getColor(R.color.tab_background));
			radioButton1.setTextColor(this.getResources().getColor(R.color.tab_background));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	public void updateTabStyle(TabHost tabHost){ 
        TabWidget tabWidget = tabHost.getTabWidget(); 
        for (int i=0;i<tabWidget.getChildCount();i++){ 
            tabWidget.getChildAt(i); 
            switch (i) { 
            case 0: 
               
                break; 
            case 1: 
             
                break; 
            } 
        } 
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
		} else {
			int orientation = getResources().getConfiguration().orientation;
		}
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
		
		} else {
			int hardKeyboardHidden = newConfig.hardKeyboardHidden;
		}
	}

	

	
	
}
