/*
 * Clips the drawn image to a rectangle with rounded corners. The radius, in pixels, can be set
 * through setRoundness or directly by subclasses.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedCornerImageView extends ImageView {
	private final Path path = new Path();
	private final RectF rect = new RectF();
	/** corner radius in px */
	protected float roundness;

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** radius in dp */
	public void setRoundness(float roundness) {
		// For example, 8 dp at density 2 becomes 16 px.
		this.roundness = roundness * getResources().getDisplayMetrics().density;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, roundness, roundness, Path.Direction.CW);
		// The clip must be set before super.onDraw so the image is drawn inside it; a roundness of
		// 0 leaves square corners.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
