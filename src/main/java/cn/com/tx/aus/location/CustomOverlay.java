/*
 * Map overlay of nearby users on a Baidu MapView, whose user list is filled by callers through
 * addPoiInfo. Tapping an item records its index and position, builds a popup view for that user
 * and shows it once the avatar load finishes. Tapping the popup opens PersonalInfoActivity for the
 * user at the recorded index, and tapping elsewhere on the map hides the popup.
 * convertViewToBitmap renders any view into its drawing-cache bitmap.
 */
package cn.com.tx.aus.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用于添加自定义overlay
 * 
 * 
 */
public class CustomOverlay extends ItemizedOverlay<OverlayItem> {

	/**
	 * Must stay in the same order as the overlay items held by the base class, because onTap and
	 * the popup click look users up by item index.
	 */
	private List<UserDo> mGeoList = new ArrayList<UserDo>();
	Context mContext;
	PopupOverlay pop;
	MyLocationMapView mMapView;
	/**
	 * Set by onTap before the avatar starts loading, and read by the loading callbacks to place
	 * the popup.
	 */
	GeoPoint point;
	/**
	 * Static, so it is shared by every CustomOverlay; the latest tap on any overlay decides which
	 * user the popup opens.
	 */
	private static int in;

	public CustomOverlay(Drawable mark, MapView mapView, Context context) {
		super(mark, mapView);

		mContext = context;
		mMapView = (MyLocationMapView) mapView;

		pop = new PopupOverlay(mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				pop.hidePop();
				Intent intent = new Intent(mContext, PersonalInfoActivity.class);
				// in holds the index of the last tapped item, so the profile opened matches the
				// popup that was shown.
				intent.putExtra("UP", mGeoList.get(in));
				mContext.startActivity(intent);
			}
		});
	}

	public void addPoiInfo(UserDo user) {
		mGeoList.add(user);
	}

	public void clearList() {
		mGeoList.clear();
	}

	public View getView(UserDo user) {
		View popview = LayoutInflater.from(mContext).inflate(R.layout.aus_nearby_detail_view, null);

		CircularImage face = (CircularImage) popview.findViewById(R.id.face);
		ImageView triangle = (ImageView) popview.findViewById(R.id.triangle);
		RelativeLayout msg_layout = (RelativeLayout) popview.findViewById(R.id.msg_layout);
		if (F.user.getSex() == 2) {
			triangle.setImageDrawable(triangle.getResources().getDrawable(R.drawable.triangle_boy));
			msg_layout.setBackgroundDrawable(msg_layout.getResources().getDrawable(R.drawable.nearby_boy_bg));
		}
		TextView nick = (TextView) popview.findViewById(R.id.nick);
		TextView info = (TextView) popview.findViewById(R.id.info);
		TextView summary = (TextView) popview.findViewById(R.id.summary);

		nick.setText(user.getNick());
		info.setText(AusUtil.getAgeHeightIncome(user));
		summary.setText(user.getSummary());
		// The popup root is stored as the image view's tag, so the loading callbacks, which
		// receive only the image view, can show the whole popup.
		face.setTag(popview);

		ImageUtil.setImageFast(user.getFace(), face, ImageUtil.PhotoType.SMALL, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The popup appears once the avatar has loaded or failed, at the point set by the
				// latest tap.
				pop.showPopup((View) view.getTag(), point, 70);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Shown with the default avatar, so the profile can still be opened.
				pop.showPopup((View) view.getTag(), point, 70);
			}

		});

		return popview;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		if (pop != null) {
			pop.hidePop();
		}
		// Returning false leaves the tap unconsumed, so the map's other handlers still receive it.
		return false;
	}

	@Override
	protected boolean onTap(int index) {
		UserDo user = mGeoList.get(index);
		in = index;
		// Degrees are scaled by 1E6 into the integer microdegrees GeoPoint takes, and the cast
		// truncates; for example, latitude 39.915 becomes 39915000.
		point = new GeoPoint((int) (user.getLatitude() * 1E6), (int) (user.getLongitude() * 1E6));
		// The returned view is not used here; the popup is shown from the image-loading callback
		// instead.
		getView(user);

		super.onTap(index);
		return false;
	}

	public static Bitmap convertViewToBitmap(View view) {
		// 清除掉上一次的缓存
		view.destroyDrawingCache();
		// 测量view的大小
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

}
