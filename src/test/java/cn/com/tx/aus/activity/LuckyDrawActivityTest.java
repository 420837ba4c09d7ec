package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestEnv;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.AskDrawHandler;
import cn.com.tx.aus.runnable.AskAwardRunnable;
import cn.com.tx.aus.runnable.AskDrawRunnable;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

@RunWith(RobolectricTestRunner.class)
public class LuckyDrawActivityTest {

	@Before
	public void setUp() {
		TestEnv.server();
	}

	static UserDo signIn(byte sex) {
		UserService us = UserService.getInstance();
		AccountDo a = JsonUtil.Json2T(us.fastRegister(sex, "抽奖", null).getResut().toString(), AccountDo.class);
		return F.user = JsonUtil.Json2T(us.login(a.getUid(), a.getPassword()).getResut().toString(), UserDo.class);
	}

	private static String result(LuckyDrawActivity a) {
		return ((TextView) a.findViewById(R.id.rst_msg)).getText().toString();
	}

	@Test
	public void drawStoresTheCouponPerUserAndRefusesASecondAward() {
		UserDo me = signIn((byte) 1);
		BuyActivity host = Robolectric.setupActivity(BuyActivity.class);
		ThreadUtil.execute(new AskDrawRunnable(new AskDrawHandler(Looper.getMainLooper(), host)));
		TestEnv.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent toDraw = shadowOf(host).getNextStartedActivity();
		assertEquals(LuckyDrawActivity.class.getName(), toDraw.getComponent().getClassName());

		LuckyDrawActivity draw = Robolectric.buildActivity(LuckyDrawActivity.class, toDraw).setup().get();
		draw.findViewById(R.id.goDraw).performClick();
		TestEnv.waitFor(() -> draw.couponId > 0);
		String shown = result(draw);
		assertTrue(shown, shown.startsWith("你获得"));

		signIn((byte) 2);
		assertFalse(result(Robolectric.setupActivity(LuckyDrawActivity.class)).startsWith("你获得"));

		F.user = me;
		LuckyDrawActivity again = Robolectric.setupActivity(LuckyDrawActivity.class);
		assertEquals(shown, result(again));
		ThreadUtil.execute(new AskAwardRunnable(again.handler));
		TestEnv.waitFor(() -> "抱歉，网络故障。\n再摇一次吧！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(shown, result(again));

		again.findViewById(R.id.sv_buy).performClick();
		TestEnv.waitFor(() -> "支付宝：未支付".equals(ShadowToast.getTextOfLatestToast()));
	}
}
