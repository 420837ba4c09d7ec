/*
 * Adapter for the discover grid. It holds five fixed feature names and shows each as a centered
 * TextView, with the position doubling as the item id.
 */
package cn.com.tx.aus.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 发现页的格子：各项功能的名称
 */
public class FindAdapter extends BaseAdapter {
	private static final String[] NAMES = { "互换电话", "秋波轰炸", "附近的人", "相亲征婚", "谁看过我" };
	private final Context context;

	public FindAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		// Padding and gravity are set only on new cells; a recycled cell already has them, so only
		// its text is reset.
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 30, 0, 30);
		}
		cell.setText(NAMES[position]);
		return cell;
	}
}
