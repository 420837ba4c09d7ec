/*
 * Shows recommended users in a three-column grid with pull-to-refresh. On creation it shows the
 * cached first page from RecommendDao, then load decides whether that cache is fresh enough or a
 * background RecommendRefreshRunnable must fetch again. The runnables get a RecommendHandler built
 * on the creating thread's Looper and handed this fragment. The public refresh, nextPage and
 * resetList replace the list, append a page, or end a pull gesture. pg tracks the page last asked
 * for, and refresh resets it to 0.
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
import android.widget.GridView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.activity.AusApplication;
import cn.com.tx.aus.activity.BuyMonthVipActivity;
import cn.com.tx.aus.activity.fragment.adapter.TagUserAdapter;
import cn.com.tx.aus.activity.fragment.handler.RecommendHandler;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.RecommendLoadRunnable;
import cn.com.tx.aus.runnable.RecommendRefreshRunnable;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class Tab1Fragment extends Fragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	TextView title;
	View back;
	View top_title;
	View v;
	PullToRefreshView mPullToRefreshView;
	GridView gridView;
	PropertiesUtil prop;
	List<UserDo> data;
	TagUserAdapter adapter;
	RecommendDao recommendDao;
	RecommendHandler handler;
	/**
	 * Index of the last page requested; 0 is the first page, refresh resets it, and each footer
	 * pull increments it before use.
	 */
	int pg = 0;
	volatile Boolean loading = false;
	Tab1Fragment tab1Fragment;
	/**
	 * Starts as the application instance and is replaced by the host activity in onAttach.
	 */
	Context context = AusApplication.getInstance();
	View ad;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls, so initView and initData run once. It is
		// detached from any earlier parent because a view that still has a parent cannot be added
		// again.
		if (v == null) {
			v = inflater.inflate(R.layout.aus_recommend, null);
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
		top_title = v.findViewById(R.id.title);
		top_title.setVisibility(View.GONE);
		mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		gridView = (GridView) v.findViewById(R.id.recommed);
		gridView.setNumColumns(3);
		ad = v.findViewById(R.id.ad);
		ad.setOnClickListener(this);
	}

	private void initData() {
		prop = PropertiesUtil.getInstance();
		recommendDao = new RecommendDao(context);
		handler = new RecommendHandler(Looper.myLooper(), this);
		// The cached first page shows at once; a null cache becomes an empty list so data is never
		// null.
		data = recommendDao.getRecommendCache(pg);
		if (data == null) {
			data = new ArrayList<UserDo>();
		}
		adapter = new TagUserAdapter(context);
		adapter.setData(data);
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setDrawingCacheEnabled(true);
		gridView.setAdapter(adapter);
		load(false);
	}

	/**
	 * With force false, a fresh cache ends the header spinner and returns; otherwise, or when
	 * forced, the first page is fetched off the main thread.
	 */
	private void load(boolean force) {
		if (!force) {
			// Reuse the cached list if it is at most about a day old
			long oldTime = prop.getLong(PropertiesUtil.SpKey.recommendCacheTime, 0L);
			// The age is cut to whole days by integer division. Example: 47 hours gives 1 day, so
			// the cache is still reused; 48 hours gives 2 days, so it is fetched again. An empty
			// list is always fetched.
			if (oldTime > 0l && (System.currentTimeMillis() - oldTime) / 1000l / 60l / 60l / 24l <= 1l && data != null
					&& data.size() > 0) {
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				resetList(1);
				return;
			}
		}
		ThreadUtil.execute(new RecommendRefreshRunnable(handler));

	}

	/**
	 * Type 1 ends the header refresh and type 2 ends the footer load; any other value does
	 * nothing.
	 */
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
	 * A null result only stops the spinner, keeping the old list and cache time. Otherwise it
	 * stamps the cache time, restarts paging at 0, and keeps a copy in data so later appends do
	 * not change the caller's list.
	 */
	public void refresh(List<UserDo> newData) {
		mPullToRefreshView.onHeaderRefreshComplete();
		if (newData != null) {
			prop.setLong(PropertiesUtil.SpKey.recommendCacheTime, System.currentTimeMillis());
			pg = 0;
			data = new ArrayList<UserDo>(newData);
			adapter.setData(newData);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null page counts as empty; the page is appended to data, which is then handed to the
	 * adapter, and the loading flag is cleared.
	 */
	public void nextPage(List<UserDo> nextData) {
		if (nextData == null) {
			nextData = new ArrayList<UserDo>();
		}
		mPullToRefreshView.onFooterRefreshComplete();
		data.addAll(nextData);
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		loading = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad:
			Intent toMonthVip = new Intent(context, BuyMonthVipActivity.class);
			startActivity(toMonthVip);
			break;
		default:

		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pre-increment, so the first footer pull after a refresh asks for page 1.
		ThreadUtil.execute(new RecommendLoadRunnable(++pg, handler));

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull always goes to the network, skipping the cache age check.
		load(true);
	}
}
