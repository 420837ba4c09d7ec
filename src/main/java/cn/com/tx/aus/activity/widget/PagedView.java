/*
 * A FrameLayout that adds nothing beyond the constructor used for XML inflation.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 分页面板（相亲界面只声明，未使用）
 */
public class PagedView extends FrameLayout {

	public PagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
