/*
 * List adapter for ChangePhoneLink entries: each row shows the linked user's small face, the nick
 * and, only when it is not blank, the phone number. Data arrives through setData, which only
 * stores the list, so the caller calls notifyDataSetChanged afterwards; a null list counts as
 * empty.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.dao.domain.ChangePhoneLink;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

/**
 * 互换电话的用户：头像、昵称，已互换的显示电话
 */
public class FaceAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<ChangePhoneLink> data;

	public FaceAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<ChangePhoneLink> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// Null data gives zero rows, so the adapter can be attached before any data arrives.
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
			// Inflated once per new row with no parent; reused rows skip this and rebind every
			// field below.
			convertView = inflater.inflate(R.layout.face_adapter, null);
		}
		ChangePhoneLink link = data.get(position);
		ImageUtil.setImageFast(link.getUser().getFace(), (ImageView) convertView.findViewById(R.id.face), ImageUtil.PhotoType.SMALL);
		((TextView) convertView.findViewById(R.id.nick)).setText(link.getUser().getNick());
		TextView phone = (TextView) convertView.findViewById(R.id.phone);
		// Visibility is set on every bind because rows are reused; otherwise a reused row could
		// keep the previous row's visibility.
		phone.setVisibility(StringUtil.isBlank(link.getPhone()) ? View.GONE : View.VISIBLE);
		phone.setText(link.getPhone());
		return convertView;
	}
}
