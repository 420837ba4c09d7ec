/*
 * Shows recommended users as tiles with a face, an age and a greeting button, and allows at most
 * one greeting to each user per 24 hours. The time of each greeting is stored in PropertiesUtil
 * under isSayHello plus the user's uid. getView reads that time to choose the icon, and onClick
 * reads it to decide whether to send. The greeting button carries both the UserDo and its row's
 * heart ImageView as tags, so a click can send through ChatService and update that row's icon
 * directly.
 */
package cn.com.tx.aus.activity.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.AusApplication;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.fragment.Tab1Fragment;
import cn.com.tx.aus.activity.widget.RoundedCornerImageView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;

import java.util.List;

public class TagUserAdapter extends BaseAdapter implements View.OnClickListener {
	List<UserDo> userList;
	PropertiesUtil prop = PropertiesUtil.getInstance();
	/**
	 * Application instance unless the Context constructor overrides it; the Tab1Fragment
	 * constructor keeps it.
	 */
	Context context = AusApplication.getInstance();
	private LayoutInflater inflater;
	Tab1Fragment fragment;
	public TagUserAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public TagUserAdapter(Tab1Fragment fragment) {
		this.fragment = fragment;
		// The inflater is built from the default application context because this constructor
		// receives no Context.
		inflater = LayoutInflater.from(context);
	}
	public void setData(List<UserDo> userList){
		this.userList = userList;
	}
	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the user; click handling gets the UserDo from
		// view tags instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	} 
	private class ViewHolder {
		RoundedCornerImageView face;
		ImageView heart;
		TextView age;
		RelativeLayout sendheart;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.aus_recommend_user, null);
			holder.face = (RoundedCornerImageView) convertView.findViewById(R.id.face);
			holder.heart = (ImageView) convertView.findViewById(R.id.heart);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.sendheart = (RelativeLayout) convertView.findViewById(R.id.sendheart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserDo userInfo = userList.get(position);
		long lastCheck = prop.getLong(PropertiesUtil.SpKey.isSayHello
				+ userInfo.getUid().toString(), 0);
		// A greeting 3 hours ago leaves 3 h within the 86,400,000 ms window and shows small_hi_n;
		// a stored 0 or a greeting older than a day shows small_hi_p, and a stored 1 is also
		// treated as not greeted.
		if((System.currentTimeMillis() - lastCheck) <= 24*60*60*1000 && lastCheck != 1){
			holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.small_hi_n)); 
		}else{
			holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.small_hi_p)); 
		}
		ImageUtil.setImageFast(userInfo.getFace(), holder.face,ImageUtil.PhotoType.SMALL);
		holder.face.setTag(userInfo);
		holder.face.setOnClickListener(this);
		// Users without a birth date get a single space, so the age view keeps its height.
		holder.age.setText(userInfo.getBirth()!=null? DateUtil.birth2Age(userInfo.getBirth())+"岁":" ");

		holder.sendheart.setTag(userInfo);
		// The keyed tag lets onClick change this row's heart icon without looking it up again, and
		// it is reset on each bind so recycled rows point at their current icon.
		holder.sendheart.setTag(R.id.heart, holder.heart);
		holder.sendheart.setOnClickListener(this);
		return convertView;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face:
		{
			System.out.println("t1:"+JsonUtil.Object2Json(v.getTag()));
			Intent intent = new Intent(context,PersonalInfoActivity.class);
			intent.putExtra("UP", (UserDo) v.getTag());
			context.startActivity(intent);
			break;
		}
		case R.id.sendheart:
		{

			//每天对同一用户只能发送一次
			UserDo user = (UserDo) v.getTag();
			long lastCheck = prop.getLong(PropertiesUtil.SpKey.isSayHello
					+ user.getUid().toString(), 0);
			// A stored 0, the default when no key exists, means this user has never been greeted,
			// so the greeting is sent at once; the timestamp is written before sending.
			if(lastCheck == 0){
				PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello
						+ user.getUid().toString(), System.currentTimeMillis());
				ChatService.getInstance().sayHello(user,
						InfoSayHello.greetSb(F.user));
				((ImageView) v.getTag(R.id.heart)).setImageResource(R.drawable.small_hi_n);
				Toast.makeText(context, "已和对方打招呼",Toast.LENGTH_SHORT).show();
			}else{
				if((System.currentTimeMillis() - lastCheck) < 24*60*60*1000){
					// Remaining time is truncated to whole hours: greeted 5.5 hours ago leaves
					// 18.5 hours, shown as 18.
					long toasttime = 24*60*60*1000-(System.currentTimeMillis() - lastCheck);
					double result = (toasttime*1.0)/(60*60*1000) ; 
					Toast.makeText(context, "距离下次对TA发送心动还有"+new Double(result).intValue()+"小时",Toast.LENGTH_SHORT).show();
				}else{
					// Once a full day has passed, the stored time is renewed and the greeting is
					// sent again, just as on the first send.
					PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello
							+ user.getUid().toString(), System.currentTimeMillis());
					ChatService.getInstance().sayHello(user,
							InfoSayHello.greetSb(F.user));
					((ImageView) v.getTag(R.id.heart)).setImageResource(R.drawable.small_hi_n);
					Toast.makeText(context, "已对和对方打招呼",Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
