/*
 * Turns the rounded clip of RoundedCornerImageView into a full circle and draws a 2 dp ring, white
 * unless changed, over the image.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 圆形图片（头像），带一圈边框（默认白色）
 */
public class CircularImage extends RoundedCornerImageView {
	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		border.setColor(Color.WHITE);
	}

	public void setBorderColor(int color) {
		border.setColor(color);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Half the shorter side makes the clip a circle; for example, 120×100 gives 50. This
		// overrides any earlier setRoundness value.
		roundness = Math.min(w, h) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring is pulled in by half the stroke width so that all of it lies within the clip.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, roundness - border.getStrokeWidth() / 2, border);
	}
}
