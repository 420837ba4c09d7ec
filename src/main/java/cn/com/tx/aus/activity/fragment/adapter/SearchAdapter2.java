/*
 * Binds a list of UserDo records into search result rows, skipping the first six entries so that
 * the first row shows the seventh user. getView inflates search_item when no recycled row is
 * passed in, caches its views in a ViewHolder, then fills in face, nickname, age, summary, up to
 * two interests and a greeting icon. The adapter is itself the click listener for the face,
 * summary, greeting icon and chat icon. Each of these views carries its UserDo as its tag, so
 * onClick opens chat for the chat icon and the personal info page for the others. A Handler
 * answers messages whose what equals touchEventId by making vip_image visible and giving it a
 * slide-in animation.
 */
package cn.com.tx.aus.activity.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.activity.AusApplication;
import cn.com.tx.aus.activity.BuyVipActivity;
import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.fragment.Tab2Fragment;
import cn.com.tx.aus.activity.widget.RoundedCornerImageView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.Calendar;
import java.util.List;

/** 
*搜索二列界面适配器
*/
public class SearchAdapter2 extends BaseAdapter implements View.OnClickListener{

	private LayoutInflater inflater;
	static class ViewHolder {
		RoundedCornerImageView face;
		TextView tip;
		TextView summary;
		ImageView sendMsg;
		ImageView sendPhone;
		ImageView vId;
		ImageView vPhone;
		ImageView online;
		RelativeLayout rl_xindong;
		ImageView bright;
		ImageView iv_send_xingdong;//发送心动，打招呼
		TextView nick;
		TextView interest1;
		TextView interest2;
	}

	private ImageView vip_image;
	/**
	 * Must be supplied through setData or the two-argument constructor before the list asks for
	 * its count, because getCount reads it directly.
	 */
	List<UserDo> data;
	Tab2Fragment fragment;
	Calendar c = Calendar.getInstance();
	/**
	 * Defaults to the application instance, and only the Context constructor replaces it, so the
	 * fragment constructors inflate rows and start activities from the application context.
	 */
	Context context = AusApplication.getInstance();
	/**
	 * Number of leading entries in data that this adapter never shows; getCount, getItem and
	 * getItemView all shift by this amount.
	 */
	private final static int showNum  = 6;
	private int lastY = 0;
	private int touchEventId = -9983761;
	/**
	 * Only messages whose what equals touchEventId do anything; msg.obj is passed through, but
	 * handleStop ignores it and always acts on vip_image.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			View scroller = (View) msg.obj;
			if (msg.what == touchEventId) {
				handleStop(scroller);
			}
		}
	};
	PropertiesUtil prop = PropertiesUtil.getInstance();

	public SearchAdapter2(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public SearchAdapter2(Tab2Fragment fragment){
		this.fragment=fragment;
	}
	public SearchAdapter2(Tab2Fragment fragment,List<UserDo> data){
		this.fragment=fragment;
		this.data=data;
	}
	private void handleStop(Object view) {
		vip_image.setVisibility(View.VISIBLE);
		startImageAnimation();
	}
	public void setData(List<UserDo> data){
		this.data=data;
	}
	@Override
	public int getCount() {
		// With 10 users this gives 4 rows, covering data indexes 6 to 9; with 6 or fewer users it
		// gives 0 rather than a negative count.
		return data.size()>showNum?data.size()-showNum:0;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 maps to data index 6, matching the offset used when the row is bound.
		return data.get(position+showNum);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	private View getItemView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A fresh row is inflated and its views are looked up once, then stored as the tag; a
		// recycled row reuses that holder, so findViewById does not run again on it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item,null);
			viewHolder = new ViewHolder();
			viewHolder.face = (RoundedCornerImageView) convertView.findViewById(R.id.face);

			viewHolder.nick = (TextView) convertView.findViewById(R.id.nick);
			viewHolder.tip = (TextView) convertView.findViewById(R.id.tip);
			viewHolder.interest1 = (TextView) convertView.findViewById(R.id.interest1);
			viewHolder.interest2 = (TextView) convertView.findViewById(R.id.interest2);

			viewHolder.bright = (ImageView) convertView.findViewById(R.id.bright);
			viewHolder.sendMsg = (ImageView) convertView.findViewById(R.id.iv_chat);
			viewHolder.sendPhone = (ImageView) convertView.findViewById(R.id.sendPhone);
			viewHolder.online = (ImageView) convertView.findViewById(R.id.online);
			viewHolder.vId = (ImageView) convertView.findViewById(R.id.vId);
			viewHolder.vPhone = (ImageView) convertView.findViewById(R.id.iv_send_phone);
			viewHolder.iv_send_xingdong = (ImageView) convertView.findViewById(R.id.iv_send_xingdong);
			viewHolder.rl_xindong=(RelativeLayout) convertView.findViewById(R.id.rl_xindong);
			viewHolder.summary = (TextView) convertView.findViewById(R.id.summary);
			viewHolder.face.setRoundness(5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Same six-entry offset as getItem, so the bound user and getItem agree for every
		// position.
		final UserDo user = data.get(position+showNum);
		ImageUtil.setImageFast(user.getFace(), viewHolder.face,ImageUtil.PhotoType.SMALL);

		// A null summary hides the view with GONE so it takes no space; any other value, including
		// an empty one, is shown.
		if (user.getSummary()==null) {
			viewHolder.summary.setVisibility(View.GONE);
		}else {

			viewHolder.summary.setVisibility(View.VISIBLE);
			viewHolder.summary.setText(user.getSummary()+"");
		}
		viewHolder.nick.setText(StringUtil.deHtml(user.getNick()));
		// Age is derived from the birth date and suffixed with 岁; a user without a birth date has
		// the age view removed with GONE.
		if (!(user.getBirth()==null)) {
			viewHolder.tip.setVisibility(View.VISIBLE);
			viewHolder.tip.setText(DateUtil.birth2Age(user.getBirth())+"岁");
		} else {
			viewHolder.tip.setVisibility(View.GONE);
		}
		//如果没有兴趣
		if (NumericUtil.isNullOr0(user.getInterest())) {
			viewHolder.interest1.setVisibility(View.INVISIBLE);
			viewHolder.interest2.setVisibility(View.INVISIBLE);
		} else {
			//解析当前用户的兴趣
			List<InterestWrap.InterestEnum> interests = InterestWrap
					.rstToInterests(user.getInterest());
			// A single interest fills only the first label, and two or more fill both labels with
			// the first two; INVISIBLE keeps the label row the same height either way.
			if(interests.size()==1){
				viewHolder.interest1.setText(interests.get(0).value);
				viewHolder.interest1.setVisibility(View.VISIBLE);
				viewHolder.interest2.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.interest1.setText(interests.get(0).value);
				viewHolder.interest2.setText(interests.get(1).value);
				viewHolder.interest1.setVisibility(View.VISIBLE);
				viewHolder.interest2.setVisibility(View.VISIBLE);
			}
		}
		// Listeners and tags are set again on every bind, because a recycled row would otherwise
		// still carry the previous user's UserDo.
		viewHolder.face.setOnClickListener(this);
		viewHolder.summary.setOnClickListener(this);
		viewHolder.face.setTag(user);
		viewHolder.summary.setTag(user);
		viewHolder.iv_send_xingdong.setOnClickListener(this);
		// Every row's icon carries its user as the plain tag. Hearted users get the small_hi_n icon;
		// otherwise the holder is stored under the iv_send_xingdong key and the icon is switched to
		// iv_xindong_p.
		viewHolder.iv_send_xingdong.setTag(user);
		if(prop.isHearted(user.getUid())){
			viewHolder.iv_send_xingdong.setImageDrawable(context.getResources().getDrawable(R.drawable.small_hi_n));
		}else {
			viewHolder.iv_send_xingdong.setImageDrawable(context.getResources().getDrawable(R.drawable.iv_xindong_p));
			viewHolder.iv_send_xingdong.setTag(R.id.iv_send_xingdong, viewHolder);
		}
		// The chat icon's tag is read back in onClick and sent as the kf extra.
		viewHolder.sendMsg.setOnClickListener(this);
		viewHolder.sendMsg.setTag(user);
		return convertView; 

	}

	@Override
	public void onClick(View v) {
		// The face and the greeting icon have no case of their own, so their clicks fall to
		// default and open the personal info page using their UserDo tag.
		switch (v.getId()) {
		case R.id.tip:
		{
			Intent goVip = new Intent(context,
					BuyVipActivity.class);
			context.startActivity(goVip);
			break;
		}
		case R.id.summary:
		{
			System.out.println("t2:"+JsonUtil.Object2Json(v.getTag()));
			Intent intentsummary = new Intent(context,PersonalInfoActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because context may be the application rather than
			// an Activity, and Android requires that flag to start an activity from a non-Activity
			// context.
			intentsummary.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentsummary.putExtra("UP", (UserDo) v.getTag());
			context.startActivity(intentsummary);
			break;
		}
		case R.id.iv_chat:
		{
			Intent sm = new Intent(context,ChatActivity.class);
			sm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sm.putExtra("kf", (UserDo) v.getTag());
			context.startActivity(sm);
			break;
		}
		default:
			System.out.println("t2:"+JsonUtil.Object2Json(v.getTag()));
			Intent intent = new Intent(context,PersonalInfoActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("UP", (UserDo) v.getTag());
			context.startActivity(intent);
			break;
		}
	}
	/**
	 * Loads slide_left_in, forces 500 ms and a single play, and attaches it to vip_image.
	 */
	private void startImageAnimation(){
		Animation myAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
		myAnimation.setDuration(500);
		myAnimation.setRepeatCount(0);
		vip_image.setAnimation(myAnimation);
	}
	/**
	 * Mirror of startImageAnimation using slide_left_out.
	 */
	private void stopImageAnimation(){
		Animation myAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
		myAnimation.setDuration(500);
		myAnimation.setRepeatCount(0);
		vip_image.setAnimation(myAnimation);
	}
}
