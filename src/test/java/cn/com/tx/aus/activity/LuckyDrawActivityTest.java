package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestEnv;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.AskAwardRunnable;
import cn.com.tx.aus.runnable.AskDrawRunnable;
import cn.com.tx.aus.util.ThreadUtil;

@RunWith(RobolectricTestRunner.class)
public class LuckyDrawActivityTest {

	@Before
	public void setUp() {
		TestEnv.server();
	}

	private static String result(LuckyDrawActivity a) {
		return ((TextView) a.findViewById(R.id.rst_msg)).getText().toString();
	}

	@Test
	public void drawStoresTheCouponPerUserAndRefusesASecondAward() {
		UserDo me = TestEnv.signIn(1, "抽奖");
		// what the ad's click runs on the main screen when no coupon is stored
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ThreadUtil.execute(new AskDrawRunnable(main.get().ahandler));
		// Peeking leaves the intent queued, so getNextStartedActivity below still returns it.
		TestEnv.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null
				&& LuckyDrawActivity.class.getName().equals(shadowOf(main.get()).peekNextStartedActivity().getComponent().getClassName()));
		Intent toDraw = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop().destroy();

		LuckyDrawActivity draw = Robolectric.buildActivity(LuckyDrawActivity.class, toDraw).setup().get();
		draw.findViewById(R.id.goDraw).performClick();
		// A positive couponId marks that the draw's answer has reached the screen.
		TestEnv.waitFor(() -> draw.couponId > 0);
		String shown = result(draw);
		assertTrue(shown, shown.startsWith("你获得"));

		TestEnv.signIn(2, "抽奖");
		assertFalse(result(Robolectric.setupActivity(LuckyDrawActivity.class)).startsWith("你获得"));

		// Sets user 1 back directly rather than signing in again.
		F.user = me;
		LuckyDrawActivity again = Robolectric.setupActivity(LuckyDrawActivity.class);
		assertEquals(shown, result(again));
		ThreadUtil.execute(new AskAwardRunnable(again.handler));
		// After the failure toast, the shown coupon text must not change.
		TestEnv.waitFor(() -> "抱歉，网络故障。\n再摇一次吧！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(shown, result(again));

		again.findViewById(R.id.sv_buy).performClick();
		TestEnv.waitFor(() -> "支付宝：未支付".equals(ShadowToast.getTextOfLatestToast()));
	}
}
