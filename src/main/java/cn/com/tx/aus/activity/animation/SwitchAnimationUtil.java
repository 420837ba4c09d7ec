package cn.com.tx.aus.activity.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 界面切换动画
 */
public class SwitchAnimationUtil {

	public enum AnimationType {
		SCALE
	}

	/** SCALE: the view grows from its centre to full size in half a second */
	public void startAnimation(View root, AnimationType type) {
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(500);
		root.startAnimation(scale);
	}
}
