/*
 * Feeds a list of UserPhotoDo items to a Gallery as square thumbnails. Each cell is an ImageView
 * whose picture ImageUtil loads, in the small size, from the photo's URL. Size and scale type are
 * set only when a new cell is built; a cell passed back for reuse only gets its image changed.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;

import java.util.List;

/**
 * 个人相册画廊
 */
@SuppressWarnings("deprecation")
public class PersonInfoGalleryAdpter extends BaseAdapter {
	private final Context context;
	private final List<UserPhotoDo> photos;

	public PersonInfoGalleryAdpter(Context context, List<UserPhotoDo> photos) {
		this.context = context;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			// The side is 80 dp converted to pixels; for example, density 1.5 gives 120 px.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new Gallery.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageUtil.setImageFast(photos.get(position).getUrl(), image, ImageUtil.PhotoType.SMALL);
		return image;
	}
}
