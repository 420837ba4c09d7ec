/*
 * Visitor screen for VIP users. It swaps in a list layout and shows each visitor's nickname with
 * HTML removed, the AusUtil summary line and a small face image. Tapping a row opens that
 * visitor's profile.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

/**
 * 谁看过我（VIP）：列出来访者，点击查看资料
 */
public class LookmeVipActivity extends LookmeActivity implements AdapterView.OnItemClickListener {

	ListView list;

	@Override
	protected void initView() {
		setContentView(R.layout.aus_lookme_vip);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void show(List<UserDo> users) {
		// A new adapter is built each time results arrive; rows read directly from the users list.
		list.setAdapter(new ArrayAdapter<UserDo>(this, 0, users) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Inflated without a parent only when no recycled row is available; otherwise
					// the recycled row's views are refilled.
					convertView = getLayoutInflater().inflate(R.layout.aus_lookme_item, null);
				}
				UserDo user = getItem(position);
				((TextView) convertView.findViewById(R.id.nick)).setText(StringUtil.deHtml(user.getNick()));
				((TextView) convertView.findViewById(R.id.tip)).setText(AusUtil.getAgeHeightIncome(user));
				ImageUtil.setImageFast(user.getFace(), (ImageView) convertView.findViewById(R.id.face), ImageUtil.PhotoType.SMALL);
				return convertView;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PersonalInfoActivity.class);
		// getItemAtPosition returns the UserDo that the adapter holds for that row.
		intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo) parent.getItemAtPosition(position));
		startActivity(intent);
	}
}
