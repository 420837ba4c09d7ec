/*
 * Hosts two pages in a ViewPager, and tapping either tab header jumps to its page.
 * `MyOnPageChangeListener` recolours the headers and moves the indicator image, using `currIndex`
 * to know which tab was left. The pager adapter creates each tab fragment lazily on first request
 * and caches it in the activity's fields. The back key sends the user to the home screen instead
 * of closing the activity.
 */
package cn.com.tx.aus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.activity.fragment.Tab1Fragment;
import cn.com.tx.aus.activity.fragment.Tab2Fragment;

import java.util.ArrayList;

public class MainFragment extends FragmentActivity  {

	private Resources resources;  
	private static final String TAG = "MainActivity";
	/**
	 * `onPageSelected` reads this to decide which header to restore, then overwrites it with the
	 * new page.
	 */
	private int currIndex = 0;// 当前页卡编号  
	private int offset = 0;
	private int position_one;// 页卡1 -> 页卡2 偏移量  
	private int position_two;
	private int position_three;
	private int bottomLineWidth;
	private ViewPager mPager;// 页卡内容    

	RelativeLayout tab_1;
	RelativeLayout tab_2;

	TextView tv_1;
	TextView tv_2;

	ImageView img_1;
	ImageView img_2;

	private Tab1Fragment tab1Fragment;
	private Tab2Fragment tab2Fragment;
	TextView title;
	View back;

	private ArrayList<Fragment> fragmentsList;
	/**
	 * This is static and shared by every instance; it flips value each time page 1 is selected.
	 */
	public static boolean ADFLAG = false;
	public static final String REGISTER="reg";
	Context context=AusApplication.getInstance();
	@Override  
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);   
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_main);   
		resources = getResources();   
		InitTextView();   
		InitViewPager();   

	}  

	private void InitTextView() {
		title=(TextView) findViewById(R.id.title_name);
		back=findViewById(R.id.back);
		back.setVisibility(View.GONE);
		title.setText("找对象");
		tv_1 = (TextView)findViewById(R.id.tv_1);     
		tv_2 = (TextView)findViewById(R.id.tv_2);  
		// Page 0 is selected at start, so tab 1 starts in the selected colour.
		tv_1.setTextColor(resources.getColor(R.color.fragment_tab_n)); 

		tab_1 = (RelativeLayout) findViewById(R.id.fragment_tab_1);  
		tab_2 = (RelativeLayout)findViewById(R.id.fragment_tab_2);  


		img_1 = (ImageView) findViewById(R.id.iv_1);  
		img_2 =(ImageView) findViewById(R.id.iv_2);  
		tab_1.setOnClickListener(new MyOnClickListener(0));  
		tab_2.setOnClickListener(new MyOnClickListener(1));  
	}  
	private void InitViewPager() {  
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		// Both fields are still null at this point; the list only fixes the page count at two, and
		// `getItem` builds the actual fragments.
		fragmentsList.add(tab1Fragment);
		fragmentsList.add(tab2Fragment);
		mPager.setAdapter(new sFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());     
	}  


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        Log.d(TAG, "keydown:" + keyCode);
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
            {
                // Back opens the home screen in a new task, so this activity stays alive in the
                // background. Only the back key returns true.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                ret = true;
                break;
            }
        }
        return ret;
	}
	
	public class MyOnClickListener implements View.OnClickListener {  
		private int index = 0;  
		/**
		 * The index is the page this header jumps to: 0 for tab_1, 1 for tab_2.
		 */
		public MyOnClickListener(int position) {  
			index = position;      
		}  

		public void onClick(View v) {  
			mPager.setCurrentItem(index);  
		}  
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
		public void onPageSelected(int position) {  
			Animation animation = null;
			// The selected tab gets the fragment_tab_n colour and shows its indicator image; the
			// tab being left gets fragment_tab_p.
			switch (position) {     
			case 0:     
				// A translation is built only when arriving from the other page; here it runs from
				// `position_one` back to 0.
				if (currIndex == 1) { 
					animation = new TranslateAnimation(position_one, 0, 0, 0);      
					tv_2.setTextColor(resources.getColor(R.color.fragment_tab_p));  
				}   
				tv_1.setTextColor(resources.getColor(R.color.fragment_tab_n));  
				img_1.setVisibility(View.VISIBLE);
				img_2.setVisibility(View.GONE);
				break;    
			case 1:     
				// Toggles the shared flag on every selection of page 1.
				if (ADFLAG) {
					ADFLAG = false;
				}else{
					ADFLAG = true;
				}

				if (currIndex == 0) { 
					animation = new TranslateAnimation(0, position_one, 0, 0);  
					tv_1.setTextColor(resources.getColor(R.color.fragment_tab_p)); 

				} 
				tv_2.setTextColor(resources.getColor(R.color.fragment_tab_n));  
				img_2.setVisibility(View.VISIBLE);
				img_1.setVisibility(View.GONE);
				break;     

			} 

			// Updated last, because the switch above needs the previous page.
			currIndex = position;   
			// Fill-after keeps the end position; the duration is 300 ms.
			animation.setFillAfter(true);// True:图片停在动画结束位置  
			animation.setDuration(300);  
		}  

		public void onPageScrollStateChanged(int arg0) { }  
		public void onPageScrolled(int arg0, float arg1, int arg2) { }  
	}

	public class sFragmentPagerAdapter extends FragmentPagerAdapter{
		/**
		 * This list is used only for `getCount`; `getItem` reads the activity's own fragment
		 * fields.
		 */
		private ArrayList<Fragment> fragmentsList;
		public sFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		public sFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragmentsList) {
			super(fm);
			this.fragmentsList = fragmentsList;
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment is created once and cached in the activity, so repeated calls for a
			// position return the same instance. Positions other than 0 and 1 return null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (tab1Fragment==null) {
					tab1Fragment =new Tab1Fragment();
				}
				fragment = tab1Fragment;
				break;
			case 1:
				if (tab2Fragment==null) {
					tab2Fragment =new Tab2Fragment();
				}
				fragment = tab2Fragment;
				break;
			default:
				break;
			}
			return fragment;
		}
	}
}
