/*
 * Shows a list of posts, each tied to a poster UserDo, with pull-to-refresh at both ends, keeping
 * only posts whose poster's sex differs from the signed-in user F.user. onCreate first fills the
 * list from LoveTreeDao's cache, then starts a LoveTreeLoadRunnable on a worker thread; the
 * LoveTreeHandler given to each runnable lives on the creating thread. reload replaces the rows
 * after a header refresh, loadmore appends rows after a footer refresh, and resetList only stops a
 * spinner. The top-right button either asks a non-SVIP user to buy SVIP or opens the post editor
 * and waits for its result.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.NewLoveTreeAdapter;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.PagedView;
import cn.com.tx.aus.dao.LoveTreeDao;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.LoveTreeHandler;
import cn.com.tx.aus.runnable.LoveTreeLoadRunnable;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱情树
 *
 */
public class Tab5LoveActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	TextView title;
	View back;
	TextView option;
	PagedView rdUserInfoPanel;
	PullToRefreshView mPullToRefreshView;
	
	LayoutInflater lf;
	ImageView face;
	String tmpUri = null;
	String finalUri = null;
	ListView listView;

	private static boolean isFirstTime = true;
	LoveTreeDao loveTreeDao;
	LoveTreeHandler handler;
	/**
	 * Paging cursor: set to Long.MAX_VALUE in initData, then to the utime of the last shown row
	 * each time load runs.
	 */
	long time = 0l;
	/**
	 * Backing list for the adapter; initData makes it non-null, and later code only replaces or
	 * grows it.
	 */
	List<LoveTreeDo> data;
	NewLoveTreeAdapter sectionedAdapter;
	
	List<UserDo> testUserDoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_love);
		initView();
		initData();
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		option = (TextView) findViewById(R.id.more);
		sectionedAdapter = new NewLoveTreeAdapter(this);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.pinnedListView);
		
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
	}

	private void initData() {
		title.setText("相亲");
		option.setVisibility(View.VISIBLE);
		option.setText("征婚");
		back.setOnClickListener(this);
		option.setOnClickListener(this);
		time = Long.MAX_VALUE;
		loveTreeDao = new LoveTreeDao(this);
		// Looper.myLooper() is the main looper here because onCreate runs on the UI thread, so the
		// handler's work can touch views.
		handler = new LoveTreeHandler(Looper.myLooper(), Tab5LoveActivity.this);

		data = loveTreeDao.getLoveTreeCache(time);
		// The cache may return null; an empty list lets load() and reload() treat "nothing shown"
		// the same way.
		if (data == null) {
			data = new ArrayList<LoveTreeDo>();
		}
		
		// Shown before the first request. Only reload() dismisses it, and it shows the cached rows
		// when the filtered list is empty.
		showClipLoadingDialog("加载中...");
		refresh();
	}

	public void reload(List<LoveTreeDo> list) {
		mPullToRefreshView.onHeaderRefreshComplete();
		// If filtering leaves nothing, the rows already shown (cache or earlier fetch) stay.
		// Example: 5 fetched posts, all by users of the viewer's sex, filter to 0, so data is kept
		// as is.
		if(screenList(list).size() != 0){
			data = new ArrayList<LoveTreeDo>(screenList(list));
		}
		sectionedAdapter.setData(data);
		sectionedAdapter.notifyDataSetChanged();
		listView.setAdapter(sectionedAdapter);
		dismissLoadingDialog();
	}

	private void refresh() {
		// A header refresh always asks from Long.MAX_VALUE with flag true, whatever the time field
		// holds.
		ThreadUtil.execute(new LoveTreeLoadRunnable(Long.MAX_VALUE, true, handler));
	}

	private void load(boolean flag) {
		// With no rows there is no last utime to page from, so the footer spinner is stopped and
		// no request is made.
		if (data == null || data.size() == 0) {
			mPullToRefreshView.onFooterRefreshComplete();
			return;
		}
		// The next page is asked relative to the utime of the last row shown, so rows appended
		// later move the cursor on the following pull.
		time = data.get(data.size() - 1).getUtime();
		Log.d("TAG", "LoadLoveTreeData");
		ThreadUtil.execute(new LoveTreeLoadRunnable(time, false, handler));
	}

	/**
	 * state 1 ends the header spinner, 2 ends the footer spinner; any other value does nothing.
	 */
	public void resetList(int state) {
		switch (state) {
		case 1:
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case 2:
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * Appends the filtered page to data, so the list only grows until a reload replaces it; a null
	 * page just ends the footer spinner.
	 */
	public void loadmore(List<LoveTreeDo> nextData) {
		mPullToRefreshView.onFooterRefreshComplete();
		if (nextData == null) {
			new ArrayList<LoveTreeDo>();
		} else {
			if(nextData.size() >= 0){
				data.addAll(screenList(nextData));
				sectionedAdapter.setData(data);
				sectionedAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		// Checked on every resume, so the warning reappears each time the screen returns while
		// offline.
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
		if(netState == NetworkUtil.NetState.NONE){
			DialogUtil.newAlertDialog(this,"网络连接异常,请确认您已经连入互联网");
		}
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void receiveMessage(Object object) {

	}

	public void refreshVipInfo(Integer vip, Integer coin) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one onClick uses for PostEditActivity; only result code 1 shows
		// the "submitted for review" notice.
		switch (requestCode) {
		case 0:// 发表
			if (resultCode == 1) {
				new AlertDialog(this).builder().setTitle("温馨提示")
						.setMsg("您的征友帖子已提交审核，请耐心等待")
						.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissLoveTreeDialog();
							}
						}).show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent localIntent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.more:
			// Needs F.user set; users who are not SVIP get the purchase prompt instead of the
			// editor.
			if(!VipUtil.isSvipUser(F.user.getVip())){
				new AlertDialog(this).builder().setTitle("温馨提示").setMsg("成为SVIP用户即可发表相亲征婚，触达全网单身异性")
				.setNegativeButton("开通SVIP", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent goBuy = new Intent(Tab5LoveActivity.this,BuySvipActivity.class);
						startActivity(goBuy);
					}
				}).show();
				// Leaves the switch so a user who is not SVIP never reaches PostEditActivity.
				break;
			}
			
			localIntent = new Intent(this, PostEditActivity.class);
			startActivityForResult(localIntent, 0);
			break;
		}
	}
	
	/**
	 * list must be non-null. An empty list comes back as the same instance; otherwise a new list
	 * holds only posts whose poster's sex differs from F.user's, in the original order.
	 */
	public List<LoveTreeDo> screenList(List<LoveTreeDo> list){
		if(list.size() !=0 ){
			List<LoveTreeDo> buffer = new ArrayList<LoveTreeDo>();
			for(LoveTreeDo user : list){
				if(user.getUser().getSex() != F.user.getSex()){
					buffer.add(user);
				}
			}
			list = buffer;
		}
		return list;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		load(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		refresh();
	}

}
