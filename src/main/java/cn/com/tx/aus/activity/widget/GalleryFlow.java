/*
 * A Gallery with an extra click-listener type that receives only the tapped position.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 相册画廊，点击回调只给出位置
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	public interface IOnItemClickListener {
		void onItemClick(int position);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This is an overload, not an override: it wraps the listener in the standard one and drops
	 * the view and the id.
	 */
	public void setOnItemClickListener(final IOnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(position);
			}
		});
	}
}
