/*
 * Drives the search results list. Position 0 is a header with a banner image and a horizontal
 * gallery of the first six users, and every later position is a search_item row bound through a
 * ViewHolder. getCount, getItem and getItemView all apply the same showNum offset, so the header
 * and the rows never repeat a user. Taps on gallery faces, row faces, the heart button and the
 * chat area all reach the shared onClick. onClick opens the tagged user's profile, or the VIP
 * purchase screen for the tip id. setData only swaps the list, so callers must call
 * notifyDataSetChanged afterwards.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.BuyMonthVipActivity;
import cn.com.tx.aus.activity.BuyVipActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.RoundedCornerImageView;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Row 0 is a header whose horizontal gallery shows the first showNum users. Every later row shows
 * the user at data index position + showNum - 1.
 */
public class SearchAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Banner of the most recently built header, reassigned on each getHeaderView call; handleStop
	 * and the animation helpers act on it, so a header must have been built before they run or
	 * they throw NullPointerException.
	 */
	private ImageView vip_image;
	private BaseActivity activity;
	List<UserDo> data;
	/**
	 * Captured once at construction, so the day of month used for the simulated online state stays
	 * fixed for as long as this adapter lives.
	 */
	Calendar c = Calendar.getInstance();

	private int lastY = 0;
	private int touchEventId = -9983761;
	/**
	 * Number of users taken by the header gallery; getCount, getItem and getItemView all rely on
	 * it, so changing it must keep the three consistent.
	 */
	private final static int showNum = 6;
	PropertiesUtil prop = PropertiesUtil.getInstance();


	public SearchAdapter(BaseActivity activity, List<UserDo> data) {
		this.activity = activity;
		this.data = data;
	}

	/**
	 * Shows the banner and plays its slide-in animation; the argument is ignored.
	 */
	private void handleStop(Object view) {
		vip_image.setVisibility(View.VISIBLE);
		startImageAnimation();
	}

	/**
	 * Replaces the list reference only; nothing is redrawn until notifyDataSetChanged is called.
	 */
	public void setData(List<UserDo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// With 6 users or fewer, the list is empty, header included. Example: 10 users give 5
		// positions: header at 0 and rows 1 to 4 reading data[6] to data[9].
		return data.size() > showNum ? data.size() - showNum + 1 : 0;
	}

	/**
	 * Position 1 maps to data[showNum]; position 0 maps to data[5], the last gallery user, not to
	 * any header object.
	 */
	@Override
	public Object getItem(int position) {
		return data.get(position + showNum - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Two view types keep headers and rows in separate recycle pools, so getItemView only receives
	 * convertViews it inflated itself with a ViewHolder tag.
	 */
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return position == 0 ? getHeaderView(position, convertView, parent) :
			getItemView(position, convertView, parent);
	}

	/**
	 * Ignores convertView and inflates a new header on every call, so the gallery never collects
	 * duplicate children; it reads data[0] to data[5], which exist because getCount returns 0
	 * unless there are more than six users.
	 */
	private View getHeaderView(int position, View convertView, ViewGroup parent){
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.search_vip_item, null);

			vip_image = (ImageView)view.findViewById(R.id.vip_image);
			vip_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent toMonthVip = new Intent(activity, BuyMonthVipActivity.class);
					activity.startActivity(toMonthVip);
					
				}
			});
			HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.scrollview_id);

			// The first showNum users are shown in the horizontal header gallery
			LinearLayout mygallery = (LinearLayout)view.findViewById(R.id.mygallery);
			for (int i = 0; i < showNum; i++) {
				View topView = inflater.inflate(R.layout.search_top_item, null);
				CircularImage search_image = (CircularImage) topView.findViewById(R.id.search_image);
				TextView vip_name = (TextView) topView.findViewById(R.id.vip_name);
				TextView vip_age = (TextView) topView.findViewById(R.id.vip_age);
				TextView vip_height = (TextView) topView.findViewById(R.id.vip_height);
				TextView vip_location = (TextView) topView.findViewById(R.id.vip_location);

				UserDo user = data.get(i);
				vip_name.setText(StringUtil.deHtml(user.getNick()));
				// Age and height are made visible only when present; otherwise these views keep
				// their layout default.
				if (user.getBirth() != null) {
					vip_age.setText(Byte.toString(DateUtil.birth2Age(user.getBirth())) + "岁");
					vip_age.setVisibility(View.VISIBLE);
				}
				if (user.getHeight() != null) {
					vip_height.setText(user.getHeight() + "cm");
					vip_height.setVisibility(View.VISIBLE);
				}
				LocationDao locationDao = new LocationDao(activity);
				// Needs both province and city to be non-null and non-zero; the text is the
				// province name, two spaces, then the city name.
				if (NumericUtil.isNotNullOr0(user.getProvince()) && NumericUtil.isNotNullOr0(user.getCity())) {
					vip_location.setText(locationDao.getLocation(user.getProvince()).getName() + "  "
							+ locationDao.getLocation(user.getCity()).getName());
				}
				ImageUtil.setImageFast(data.get(i).getFace(), search_image, ImageUtil.PhotoType.SMALL);
				prop.isHearted(user.getUid());
				// The UserDo tag lets the default branch of onClick open this user's profile.
				search_image.setOnClickListener(this);
				search_image.setTag(user);
				mygallery.addView(topView);
			}
			return view;
	}
	
	/**
	 * Holds the child views of one search_item row and is stored as that row's tag, so
	 * findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		TextView nick;
		RoundedCornerImageView face;
		TextView tip;
		TextView interest1;
		TextView interest2;
		FrameLayout sendHeart;
		TextView heart;
		TextView noheart;
		ImageView online;
		TextView person_elucidation;
		RelativeLayout search_chat;
		ImageView vId;
		ImageView vPhone;
	}

	/**
	 * Inflates only when there is no recycled view. It then rebinds the fields for this position's
	 * user, because a recycled row still shows the previous user's state.
	 */
	private View getItemView(int position, View convertView, ViewGroup parent){
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_item, null);
			viewHolder = new ViewHolder();
			viewHolder.face = (RoundedCornerImageView) convertView.findViewById(R.id.face);
			viewHolder.nick = (TextView) convertView.findViewById(R.id.nick);
			viewHolder.tip = (TextView) convertView.findViewById(R.id.tip);
		
			viewHolder.interest1 = (TextView) convertView.findViewById(R.id.interest1);
		
			viewHolder.interest2 = (TextView) convertView.findViewById(R.id.interest2);
			viewHolder.sendHeart = (FrameLayout) convertView.findViewById(R.id.sendHeart);
			viewHolder.heart = (TextView) convertView.findViewById(R.id.heart);
			viewHolder.noheart = (TextView) convertView.findViewById(R.id.noheart);
			viewHolder.person_elucidation = (TextView) convertView.findViewById(R.id.person_elucidation);
			viewHolder.search_chat = (RelativeLayout) convertView.findViewById(R.id.search_chat);
			viewHolder.online = (ImageView) convertView.findViewById(R.id.online);
			viewHolder.vId = (ImageView) convertView.findViewById(R.id.vId);
			viewHolder.vPhone = (ImageView) convertView.findViewById(R.id.vPhone);
			viewHolder.face.setRoundness(5f);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Offset by showNum because those users already appear in the header gallery; row 1 is
		// data[showNum].
		UserDo user = data.get(position+showNum-1);
		// The timestamp is keyed by isSayHello plus uid, and a missing key reads as 0, which
		// always exceeds one day. Example: a value stored 25 hours ago gives 90,000,000 ms, more
		// than 86,400,000, so noheart shows; 2 hours ago shows heart. A stored value of exactly 1
		// also shows noheart.
		long lastCheck = prop.getLong(PropertiesUtil.SpKey.isSayHello + user.getUid().toString(), 0L);
		if (System.currentTimeMillis() - lastCheck > 86400000L || lastCheck == 1L) {
			viewHolder.noheart.setVisibility(View.VISIBLE);
			viewHolder.heart.setVisibility(View.GONE);
		} else {
			viewHolder.noheart.setVisibility(View.GONE);
			viewHolder.heart.setVisibility(View.VISIBLE);
		}
		
		ImageUtil.setImageFast(user.getFace(), viewHolder.face, ImageUtil.PhotoType.SMALL);
		viewHolder.nick.setText(StringUtil.deHtml(user.getNick()));
		viewHolder.tip.setText(AusUtil.getAgeHeightIncome(user));

		if (StringUtil.isNotBlank(user.getSummary())) {
			viewHolder.person_elucidation.setText(user.getSummary());
		}
		// A null or zero interest hides both chips with INVISIBLE, so they keep their layout
		// space. One interest fills only the first chip, and two or more show the first two.
		if (NumericUtil.isNullOr0(user.getInterest())) {
			viewHolder.interest1.setVisibility(View.INVISIBLE);
			viewHolder.interest2.setVisibility(View.INVISIBLE);
		} else {
			List<InterestWrap.InterestEnum> interests = InterestWrap.rstToInterests(user.getInterest());
			if (interests.size() == 1) {
				viewHolder.interest1.setText(interests.get(0).value);
				viewHolder.interest1.setVisibility(View.VISIBLE);
				viewHolder.interest2.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.interest1.setText(interests.get(0).value);
				viewHolder.interest2.setText(interests.get(1).value);
				viewHolder.interest1.setVisibility(View.VISIBLE);
				viewHolder.interest2.setVisibility(View.VISIBLE);
			}
		}
		// Users below this uid get an online state derived from uid and day of month
		if(user.getUid().intValue() < 4858000){
			// Example: uid 1001 on the 5th gives 1006, which is even, so online; on the 6th it
			// gives 1007, which is odd, so not online.
			if ((user.getUid().intValue() + c.get(Calendar.DATE))%2==0) {
				viewHolder.online.setImageDrawable(viewHolder.online.getResources().getDrawable(R.drawable.online));
			} else {
				viewHolder.online.setImageDrawable(viewHolder.online.getResources().getDrawable(R.drawable.not_online));
			}
		}else{
			// A null or zero lastLogin leaves the image as it already was.
			if (NumericUtil.isNotNullOr0(user.getLastLogin())) {
				if (StringUtil.isOnline(user.getLastLogin())) {
					viewHolder.online.setImageDrawable(viewHolder.online.getResources().getDrawable(R.drawable.online));
				} else {
					viewHolder.online.setImageDrawable(viewHolder.online.getResources().getDrawable(R.drawable.not_online));
				}
			}
		}
		// Both null and false hide the badge; the same rule applies to vPhone below.
		if (user.getVId() != null) {
			if (user.getVId()) {
				viewHolder.vId.setVisibility(View.VISIBLE);
			} else {
				viewHolder.vId.setVisibility(View.GONE);
			}
		} else {
			viewHolder.vId.setVisibility(View.GONE);
		}
		if (user.getVPhone() != null) {
			if (user.getVPhone()) {
				viewHolder.vPhone.setVisibility(View.VISIBLE);
			} else {
				viewHolder.vPhone.setVisibility(View.GONE);
			}
		} else {
			viewHolder.vPhone.setVisibility(View.GONE);
		}
		viewHolder.face.setOnClickListener(this);
		viewHolder.face.setTag(user);
		viewHolder.sendHeart.setTag(user);
		// Keyed tags carry this row's heart TextView and the sendHeart layout alongside the user
		// tag.
		viewHolder.sendHeart.setTag(R.id.heart, viewHolder.heart);
		viewHolder.sendHeart.setTag(R.id.sendHeart, viewHolder.sendHeart);
		viewHolder.sendHeart.setOnClickListener(this);
		viewHolder.search_chat.setOnClickListener(this);
		viewHolder.search_chat.setTag(user);
		
		return convertView;
	
	}


	/**
	 * The tip id opens BuyVipActivity. Any other clicked view must carry a UserDo tag, which is
	 * logged as JSON to stdout, cast, and passed to PersonalInfoActivity as the "UP" extra.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip:

			Intent goVip = new Intent(activity, BuyVipActivity.class);
			activity.startActivity(goVip);
			break;

		default:
			System.out.println("t2:" + JsonUtil.Object2Json(v.getTag()));
			Intent intent = new Intent(activity, PersonalInfoActivity.class);
			intent.putExtra("UP", (UserDo) v.getTag());
			activity.startActivity(intent);
		}
	}

	/**
	 * Loads slide_left_in, forces 500 ms with no repeat, and attaches it with setAnimation.
	 */
	private void startImageAnimation() {
		Animation myAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
		myAnimation.setDuration(500);
		myAnimation.setRepeatCount(0);
		vip_image.setAnimation(myAnimation);
	}

	/**
	 * Same as startImageAnimation but with slide_left_out.
	 */
	private void stopImageAnimation() {
		Animation myAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
		myAnimation.setDuration(500);
		myAnimation.setRepeatCount(0);
		vip_image.setAnimation(myAnimation);
	}
}
