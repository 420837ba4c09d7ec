/*
 * Wraps its single inflated child, a scrollable list, between a hidden header bar and a hidden
 * footer bar. track checks each touch for a vertical pull past the touch slop at the list's top or
 * bottom. Once it finds one, onInterceptTouchEvent takes the gesture away from the list, and
 * onTouchEvent, on release, shows the matching bar and calls its listener. While a bar is visible,
 * new pulls are ignored until the matching complete method hides it.
 */
package cn.com.tx.aus.activity.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载：包住一个列表；列表在顶端时下拉触发头部刷新，在底端时上拉触发底部加载，
 * 提示一直显示到对应的 complete 调用
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * mode records which pull the current gesture is. track sets it, ACTION_DOWN clears it, and a
	 * fired release clears it again.
	 */
	private static final int NONE = 0, HEADER = 1, FOOTER = 2;

	private TextView header, footer;
	private View list;
	private float lastY;
	private int mode = NONE;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		list = getChildAt(0);
		// A height of 0 with weight 1 lets the list fill whatever height the visible bars leave.
		list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		header = bar("正在刷新...");
		footer = bar("正在加载...");
		addView(header, 0);
		addView(footer);
	}

	private TextView bar(String text) {
		TextView bar = new TextView(getContext());
		bar.setText(text);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, 20, 0, 20);
		bar.setVisibility(GONE);
		bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return bar;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true once a pull is recognised takes the rest of the gesture from the list;
		// until then the list scrolls as usual.
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only a release after a recognised pull fires; because track returned true, any mode
		// other than HEADER here is FOOTER.
		if (track(ev) && ev.getAction() == MotionEvent.ACTION_UP) {
			if (mode == HEADER) {
				header.setVisibility(VISIBLE);
				onHeaderRefreshListener.onHeaderRefresh(this);
			} else {
				footer.setVisibility(VISIBLE);
				onFooterRefreshListener.onFooterRefresh(this);
			}
			mode = NONE;
		}
		// Always consuming the event keeps the later MOVE and UP events of the gesture coming to
		// this view.
		return true;
	}

	/** Whether the touch so far is a pull, down at the list's top or up at its bottom, while nothing refreshes. */
	private boolean track(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Blocks a second refresh from starting while one is still shown.
			if (header.getVisibility() == VISIBLE || footer.getVisibility() == VISIBLE) {
				break;
			}
			// dy is measured from the down point. For example, with a 16 px slop, a 30 px downward
			// move while the list cannot scroll further up becomes a header pull.
			if (dy > slop && !list.canScrollVertically(-1)) {
				mode = HEADER;
			} else if (dy < -slop && !list.canScrollVertically(1)) {
				mode = FOOTER;
			}
			break;
		}
		return mode != NONE;
	}

	public void onHeaderRefreshComplete() {
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		footer.setVisibility(GONE);
	}
}
