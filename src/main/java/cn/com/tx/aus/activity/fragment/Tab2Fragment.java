/*
 * Runs the user search tab as a ListView with pull-to-refresh and an empty-result view. Search
 * criteria are kept as SearchDo JSON in preferences. A default is built from the logged-in user
 * the first time, and the criteria are reread after SearchOptionActivity returns OK. refresh()
 * starts a SearchRefreshRunnable and each footer pull starts a SearchLoadRunnable for the next
 * page, both with SearchHandler2 and the current criteria. The public refresh(List), nextPage and
 * resetList update the list, searchNone and the pull gestures.
 */
package cn.com.tx.aus.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.AusApplication;
import cn.com.tx.aus.activity.SearchOptionActivity;
import cn.com.tx.aus.activity.fragment.adapter.SearchAdapter2;
import cn.com.tx.aus.activity.fragment.handler.SearchHandler2;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.SearchLoadRunnable;
import cn.com.tx.aus.runnable.SearchRefreshRunnable;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class Tab2Fragment extends Fragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	TextView title;
	View back;
	View top_title;
	View v;
	ImageView iv_search;
	ListView list;
	PullToRefreshView mPullToRefreshView;
	List<UserDo> data;
	SearchAdapter2 adapter;
	SearchHandler2 handler;
	PropertiesUtil prop;
	int pg = 0;
	TextView option;
	/**
	 * Current criteria, passed to every refresh and page load.
	 */
	SearchDo search;
	Context context = AusApplication.getInstance();
	
	View searchNone;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is reused across calls and detached from any old parent before it is
		// returned again.
		if( v==null){
	        v = inflater.inflate(R.layout.aus_search, null);
			initView();
			initData();
		}
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		return v;
	}
	
	private void initView() {
		title = (TextView) v.findViewById(R.id.title_name);
		back = v.findViewById(R.id.back);
		searchNone = v.findViewById(R.id.searchNone);
		list = (ListView) v.findViewById(R.id.list);
		option = (TextView) v.findViewById(R.id.more);
		top_title = v.findViewById(R.id.title);
		top_title.setVisibility(View.GONE);
		list.setDividerHeight(0);
		list.setCacheColorHint(0);
		iv_search = (ImageView) v.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initData() {
		option.setText("筛选");
		back.setVisibility(View.GONE);
		option.setOnClickListener(this);
		prop = PropertiesUtil.getInstance();
		handler = new SearchHandler2(Looper.myLooper(), this);
		data = new ArrayList<UserDo>();
		adapter = new SearchAdapter2(this, data);
		// Criteria are read from the saved JSON; only a null result builds and saves the default
		// below.
		search = JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null),SearchDo.class);
		if (search==null) {
			// Default search: the opposite sex in the user's own province
			search = new SearchDo();
			// A user whose sex is 1 searches for 2, and any other value searches for 1.
			search.setSex(F.user.getSex()==1?(byte)2:(byte)1);
			search.setLocate(F.user.getProvince()); 
			prop.setString(PropertiesUtil.SpKey.searchOption, JsonUtil.Object2Json(search));
		}
		list.setAdapter(adapter);
		// The first search is started right away with the current criteria.
		refresh();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only warns when there is no network; nothing is retried or blocked.
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(context);
		if (netState == NetworkUtil.NetState.NONE) {
			Toast.makeText(context, "网络连接异常,请确认您已经连入互联网", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		// iv_search opens the criteria screen with request code 0; every other view id falls
		// through without action.
		switch (v.getId()) {
		case R.id.iv_search:
			Intent intent = new Intent(context, SearchOptionActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			SearchDo newSearch = JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null),SearchDo.class);
			if (newSearch!=null) {
				search = newSearch;
				refresh();
			}
		}
	}
	private void refresh() {
		ThreadUtil.execute(new SearchRefreshRunnable(handler, search));
	}
	
	public void resetList(int type) {
		switch (type) {
		case 1:
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case 2:
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		}
	}

	/**
	 * Always resets paging to 0 and replaces data with a copy, so appends never change the
	 * caller's list.
	 */
	public void refresh(List<UserDo> newData) {
		mPullToRefreshView.onHeaderRefreshComplete();
		// An empty result shows searchNone and empties the list, so paging starts again.
		if (newData ==null|| newData.size() == 0) {
			newData =  new ArrayList<UserDo>();
			searchNone.setVisibility(View.VISIBLE);
		} else {
			// searchNone also shows for short results alongside the list. Example: 3 users keep it
			// visible, while 4 or more hide it.
			if(newData.size() < 4){
				searchNone.setVisibility(View.VISIBLE);
			}else{
				searchNone.setVisibility(View.GONE);
			}
		}
		pg = 0;
		data = new ArrayList<UserDo>(newData);
		adapter.setData(newData);
		adapter.notifyDataSetChanged();
	}

	/**
	 * A null page counts as empty; it is appended to data, which the adapter then uses, and the
	 * footer spinner is stopped last.
	 */
	public void nextPage(List<UserDo> nextData) {
		if (nextData == null) {
			nextData = new ArrayList<UserDo>();
		}
		data.addAll(nextData);
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pre-increment, so the first footer pull after a refresh asks for page 1 with the current
		// criteria.
		ThreadUtil.execute(new SearchLoadRunnable(++pg,search, handler));
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull reruns page 0 of the current search.
		refresh();
	}
}
