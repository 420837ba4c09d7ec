package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestEnv;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Before
	public void setUp() {
		TestEnv.server();
	}

	private static AccountDo register(byte sex, String nick) {
		AusResultDo rst = UserService.getInstance().fastRegister(sex, nick, 631152000000L);
		return JsonUtil.Json2T(rst.getResut().toString(), AccountDo.class);
	}

	@Test
	public void chatFromTheSocketReachesMainActivity() throws Exception {
		AccountDo me = register((byte) 1, "阿明");
		AusResultDo login = UserService.getInstance().login(me.getUid(), me.getPassword());
		F.user = JsonUtil.Json2T(login.getResut().toString(), UserDo.class);
		F.SOCKET_IP = me.getIp();
		F.SOCKET_PORT = me.getPort();
		final AccountDo her = register((byte) 2, "小芳");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View badge = main.findViewById(R.id.sns_img_new);
		assertEquals(View.INVISIBLE, badge.getVisibility());

		final JSONObject msg = new JSONObject();
		msg.put("transType", 3);
		msg.put("fuid", her.getUid());
		msg.put("tuid", me.getUid());
		msg.put("mid", 7);
		msg.put("ctime", System.currentTimeMillis());
		msg.put("content", "{\"chatType\":1,\"content\":\"你好\"}");
		// handed over on a thread of its own, as the socket does
		Thread socket = new Thread(new Runnable() {
			@Override
			public void run() {
				BaseActivity.sendBroadcast(msg);
			}
		});
		socket.start();
		socket.join();

		TestEnv.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals(1, new ChatDao(main).getUnreadMessages());
		assertNotNull(new UserDao(main).getUserSo(her.getUid()));
	}

	@Test
	public void clearAllFinishesEveryOpenScreen() {
		CircleActivity a = Robolectric.buildActivity(CircleActivity.class).setup().get();
		CircleActivity b = Robolectric.buildActivity(CircleActivity.class).setup().get();
		BaseActivity.clearAll();
		assertTrue(a.isFinishing());
		assertTrue(b.isFinishing());
	}
}
