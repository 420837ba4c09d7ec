/*
 * List adapter for love-tree posts: each row shows the author's small face and nick, the post
 * content and its time. Data arrives through setData, which only stores the list, so the caller
 * calls notifyDataSetChanged afterwards; a null list counts as empty.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.util.ImageUtil;

import java.util.List;

/**
 * 相亲墙帖子：作者头像、昵称、内容、时间
 */
public class NewLoveTreeAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<LoveTreeDo> data;

	public NewLoveTreeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<LoveTreeDo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// Null data gives zero rows, so the adapter can be attached before any posts load.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated once per new row with no parent; reused rows skip this and rebind all four
			// fields below.
			convertView = inflater.inflate(R.layout.new_love_tree_adapter, null);
		}
		LoveTreeDo post = data.get(position);
		ImageUtil.setImageFast(post.getUser().getFace(), (ImageView) convertView.findViewById(R.id.face), ImageUtil.PhotoType.SMALL);
		((TextView) convertView.findViewById(R.id.nick)).setText(post.getUser().getNick());
		((TextView) convertView.findViewById(R.id.content)).setText(post.getContent());
		((TextView) convertView.findViewById(R.id.time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", post.getUtime()));
		return convertView;
	}
}
