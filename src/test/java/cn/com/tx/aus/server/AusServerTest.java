package cn.com.tx.aus.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.com.tx.aus.F;
import cn.com.tx.aus.TestEnv;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.service.PayService;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;

@RunWith(RobolectricTestRunner.class)
public class AusServerTest {

	private AusServer server;
	private UserService us;
	private SnsService sns;

	@Before
	public void setUp() {
		server = TestEnv.server();
		F.APPLICATION = RuntimeEnvironment.getApplication();
		us = UserService.getInstance();
		sns = SnsService.getInstance();
	}

	private UserDo register(int sex, String nick) {
		AccountDo a = JsonUtil.Json2T(us.fastRegister((byte) sex, nick, null).getResut().toString(), AccountDo.class);
		AusResultDo r = us.login(a.getUid(), a.getPassword());
		assertFalse(r.getErrorMessage(), r.isError());
		F.user = JsonUtil.Json2T(r.getResut().toString(), UserDo.class);
		return F.user;
	}

	private List<UserDo> users(AusResultDo r) {
		assertFalse(r.getErrorMessage(), r.isError());
		return JsonUtil.Json2List(r.getResut().toString(), UserDo.class);
	}

	@Test
	public void twoUsersGetTheirRepliesAndWrongPasswordIsRefused() {
		UserDo a = register(1, "甲"), b = register(2, "乙");
		assertTrue(us.login(a.getUid(), "wrong").isError());
		assertTrue(sns.recommend(a.getUid(), "bad-skey", 1).isError());

		UserWrap w = JsonUtil.Json2T(sns.getFriendInfo(a.getUid(), a.getSkey(), b.getUid()).getResut().toString(), UserWrap.class);
		assertEquals("乙", w.getUser().getNick());
		assertEquals(a.getUid(), users(sns.lookme(b.getUid(), b.getSkey(), 0)).get(0).getUid());

		SearchDo so = new SearchDo();
		so.setSex((byte) 2);
		for (AusResultDo r : Arrays.asList(sns.recommend(a.getUid(), a.getSkey(), 1), sns.search(a.getUid(), a.getSkey(), so, 1))) {
			List<UserDo> l = users(r);
			assertTrue(l.stream().anyMatch(u -> u.getUid().equals(b.getUid())));
			assertTrue(l.stream().allMatch(u -> u.getSex() == 2));
		}
	}

	@Test
	public void amUserSetsPlaceButNoVip() {
		UserDo b = register(2, "丙"), a = register(1, "丁");
		UserDo up = new UserDo();
		up.setXy(Arrays.asList(116.4, 39.9));
		up.setVip(7);
		assertFalse(us.amUser(a.getUid(), a.getSkey(), up, null, null).isError());
		assertEquals(0, JSON.parseObject(us.vipInfo(a.getUid(), a.getSkey()).getResut().toString()).getIntValue("vip"));
		List<UserDo> near = users(sns.nearby(b.getUid(), b.getSkey(), 1, 116, 40, 117, 39, 0));
		assertTrue(near.stream().anyMatch(u -> u.getUid().equals(a.getUid())));
		assertTrue(users(sns.nearby(b.getUid(), b.getSkey(), 1, 100, 30, 101, 29, 0)).isEmpty());
	}

	@Test
	public void chatReachesReceiverWhoAnswersAndGetsReceipt() throws Exception {
		UserDo b = register(2, "乙"), a = register(1, "甲");
		F.SOCKET_IP = "localhost";
		F.SOCKET_PORT = server.socketPort();
		SocketManager.getInstance().start();
		assertTrue(ChatService.getInstance().send(b.getUid(), "你好"));
		assertEquals(100, us.saysns(b.getUid(), b.getSkey(), a.getUid()).getResut());

		try (Socket s = new Socket("localhost", server.socketPort())) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			out.write("{\"transType\":1,\"uid\":" + b.getUid() + ",\"skey\":\"" + b.getSkey() + "\"}\n");
			out.flush();
			assertTrue(JSON.parseObject(in.readLine()).getBooleanValue("ok"));
			JSONObject chat = JSON.parseObject(in.readLine());
			assertEquals(3, chat.getIntValue("transType"));
			assertEquals(a.getUid(), chat.getInteger("fuid"));
			assertEquals("你好", chat.getString("content"));

			out.write("{\"transType\":3,\"tuid\":" + a.getUid() + ",\"mid\":-7,\"content\":\"嗨\"}\n");
			out.flush();
			JSONObject receipt = JSON.parseObject(in.readLine());
			assertEquals(4, receipt.getIntValue("transType"));
			assertEquals(-7, receipt.getIntValue("mid"));
		}
		assertEquals(0, us.saysns(b.getUid(), b.getSkey(), a.getUid()).getResut());
		SocketManager.getInstance().stop();
	}

	@Test
	public void payIsUnpaidAndAwardIsOnce() {
		UserDo a = register(1, "戊");
		AusResultDo pay = PayService.getInstance().payByCredit(1, null);
		assertTrue(pay.isError());
		assertEquals("未支付", pay.getErrorMessage());
		assertEquals(0, JSON.parseObject(us.vipInfo(a.getUid(), a.getSkey()).getResut().toString()).getIntValue("vip"));

		assertTrue(JSON.parseObject(us.askDraw(a.getUid(), a.getSkey()).getResut().toString()).getBooleanValue("rights"));
		int coupon = JSON.parseObject(us.askAward(a.getUid(), a.getSkey()).getResut().toString()).getIntValue("couponId");
		assertTrue(coupon >= 1 && coupon <= 3);
		assertTrue(us.askAward(a.getUid(), a.getSkey()).isError());
		assertFalse(JSON.parseObject(us.askDraw(a.getUid(), a.getSkey()).getResut().toString()).getBooleanValue("rights"));
	}
}
