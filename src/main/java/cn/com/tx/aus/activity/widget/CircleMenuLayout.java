/*
 * Lays menu items out on a circle inside a square view. setMenuItemIconsAndTexts rebuilds the
 * children as icon-over-text views that report their index. onMeasure sizes each item to a quarter
 * of the side, and onLayout spaces the item centres 360/count degrees apart, starting at the top.
 * A click on the layout outside any item goes to itemCenterClick.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 圆形菜单：菜单项（图标加文字）均匀排在圆周上，从正上方起顺时针；点中间空白处为中心点击
 */
public class CircleMenuLayout extends ViewGroup {
	private OnMenuItemClickListener listener;

	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemCenterClick(View view);
	}

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
		// The centre click is wired up only here, so it works only after a listener has been set.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CircleMenuLayout.this.listener.itemCenterClick(v);
			}
		});
	}

	public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
		removeAllViews();
		// texts must be at least as long as icons.
		for (int i = 0; i < icons.length; i++) {
			TextView item = new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setText(texts[i]);
			item.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
			final int pos = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.itemClick(v, pos);
					}
				}
			});
			addView(item);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(size, size);
		int item = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.EXACTLY);
		measureChildren(item, item);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int size = getMeasuredWidth();
		int item = size / 4;
		// The radius keeps every item inside the square: each centre sits half an item in from the
		// edge.
		double radius = (size - item) / 2.0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			double angle = Math.toRadians(-90 + 360.0 * i / count);
			// For example, with side 400, item 100 and radius 150, item 0 at -90° gets left 150
			// and top 0. With four items, item 1 at 0° gets left 300 and top 150.
			int left = (int) (size / 2 + radius * Math.cos(angle)) - item / 2;
			int top = (int) (size / 2 + radius * Math.sin(angle)) - item / 2;
			getChildAt(i).layout(left, top, left + item, top + item);
		}
	}
}
