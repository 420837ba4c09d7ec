/*
 * Tests registration, the main screen's four tabs, login and logout, and chat between two users.
 * Every test starts and ends with a stopped SocketManager. Activities opened through start are
 * built with setup() and recorded, and tearDown pauses, stops and destroys them in reverse order.
 * The chat test plays the other user itself: it opens a raw socket to the test server and writes
 * newline-terminated JSON frames, while a background thread collects what the server sends to that
 * user.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestEnv;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Register, the main screen's tabs, log in, and a chat between two users. */
@RunWith(RobolectricTestRunner.class)
public class SignInAndChatTest {

	/**
	 * Holds the controllers in start order, so tearDown can end later activities before the ones
	 * that started them.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() {
		TestEnv.server();
		// Stopping the socket before each test means no connection from an earlier test can
		// deliver messages into this one.
		SocketManager.getInstance().stop();
	}

	@After
	public void tearDown() {
		for (int i = started.size() - 1; i >= 0; i--) {
			started.get(i).pause().stop().destroy();
		}
		SocketManager.getInstance().stop();
	}

	/**
	 * The intent may be null, as in the register and login tests. Every activity made here is
	 * recorded for tearDown.
	 */
	private <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		started.add(controller);
		return controller.get();
	}

	@Test
	public void registerAtOnceThenSwitchTheFourTabs() {
		CLRegisterActivity reg = start(CLRegisterActivity.class, null);
		((EditText) reg.findViewById(R.id.nick)).setText("阿明");
		reg.findViewById(R.id.register).performClick();
		// The result dialog appears only after the request returns. Until then the latest dialog
		// may be null or lack the ok button, so both are checked.
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		MainActivity main = start(MainActivity.class, shadowOf(reg).getNextStartedActivity());

		// the first-registration message hands out the uid and password
		ChatDao chats = new ChatDao(main);
		TestEnv.waitFor(() -> chats.getUnreadMessages() == 1);
		// The first stored chat under sender uid 1 must contain the uid and password of the user
		// now in F.user.
		assertTrue(chats.getChats(1).get(0).getContent().contains("您的账号为" + F.user.getUid() + "，密码为" + F.user.getPassword()));
		View badge = main.findViewById(R.id.sns_img_new);
		TestEnv.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// the system sender has no stored user, so it gets no tip
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull(main.getWindow().getDecorView().findViewById(R.id.header));

		main.onTab2(null);
		assertTrue(main.isCurrentTab(MainActivity.TAB_TAG_2));
		main.onTab3(null);
		assertTrue(main.isCurrentTab(MainActivity.TAB_TAG_3));
		// Switching to the third tab clears the new-message badge, and its list holds the single
		// welcome conversation.
		TestEnv.waitFor(() -> badge.getVisibility() != View.VISIBLE);
		Activity tab3 = main.getLocalActivityManager().getActivity(MainActivity.TAB_TAG_3);
		assertEquals(1, ((ListView) tab3.findViewById(R.id.list)).getCount());
		main.onTab4(null);
		assertTrue(main.isCurrentTab(MainActivity.TAB_TAG_4));
		main.onTab1(null);
		assertTrue(main.isCurrentTab(MainActivity.TAB_TAG_1));
	}

	@Test
	public void registerWithAFaceFromTheCameraUploadsIt() throws Exception {
		CLRegisterActivity reg = start(CLRegisterActivity.class, null);
		reg.findViewById(R.id.face).performClick();
		Intent camera = shadowOf(reg).getNextStartedActivityForResult().intent;
		new File(F.USER_PIC_LOCAL).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(F.USER_PIC_LOCAL, "temp.jpg"))) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The test writes temp.jpg in the picture folder, creating the folder first. It then
		// reports the camera intent as RESULT_OK with null data, so the activity reads the photo
		// from that file.
		shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, null);
		Intent edit = shadowOf(reg).getNextStartedActivityForResult().intent;
		ChosePhotoActivity chose = start(ChosePhotoActivity.class, edit);
		chose.onSubmit(null);
		TestEnv.waitFor(chose::isFinishing);
		// The photo editor is started by the test from the intent reg asked for. After submitting,
		// its result code and intent are handed back to reg as the answer to that request.
		shadowOf(reg).receiveResult(edit, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());

		((EditText) reg.findViewById(R.id.nick)).setText("阿华");
		reg.findViewById(R.id.register).performClick();
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Intent toMain = shadowOf(reg).getNextStartedActivity();
		// LOCALFACE names the local face file, which must exist. Once MainActivity has started,
		// F.user's local face path changes to it, and the server reports a face for this user.
		String face = toMain.getStringExtra("LOCALFACE");
		assertTrue(new File(face).exists());
		start(MainActivity.class, toMain);
		TestEnv.waitFor(() -> face.equals(F.user.getFaceLocal()));
		UserDo me = JsonUtil.Json2T(SnsService.getInstance().getSimpleFriendInfo(F.user.getUid(), F.user.getSkey(), F.user.getUid())
				.getResut().toString(), UserDo.class);
		assertNotNull(me.getFace());
	}

	@Test
	public void logInWithUidAndPasswordThenLogOutFromMe() {
		UserDo me = TestEnv.signIn(2, "小芳");
		// Clearing F.user makes LoginActivity start as it would with no one signed in.
		F.user = null;
		LoginActivity login = start(LoginActivity.class, null);
		EditText uid = (EditText) login.findViewById(R.id.uid), password = (EditText) login.findViewById(R.id.password);
		uid.setText(me.getUid().toString());
		// Appending "0" makes the password wrong, so the error toast shows and no screen is
		// started.
		password.setText(me.getPassword() + "0");
		login.findViewById(R.id.login).performClick();
		TestEnv.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());

		password.setText(me.getPassword());
		login.findViewById(R.id.login).performClick();
		TestEnv.waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(me.getUid(), F.user.getUid());

		// a launch goes on with the stored login
		LoginActivity launch = start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
		// A launch with ACTION_MAIN starts MainActivity at once, because the successful login
		// above was stored.
		assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

		// 我 → 注销登录 → 确认注销: the login screen shows the uid only, and a launch no longer goes on
		Tab4MeActivity tab = start(Tab4MeActivity.class, null);
		tab.findViewById(R.id.rl_logout).performClick();
		// Confirming logout clears F.user. The intent it starts fills in only the uid, and a later
		// ACTION_MAIN launch starts nothing.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertNull(F.user);
		LoginActivity again = start(LoginActivity.class, shadowOf(tab).getNextStartedActivity());
		assertEquals(me.getUid().toString(), ((EditText) again.findViewById(R.id.uid)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.password)).getText().toString());
		assertNull(shadowOf(start(LoginActivity.class, new Intent(Intent.ACTION_MAIN))).getNextStartedActivity());
	}

	@Test
	public void chatFromAnotherUserIsStoredRepliedOnceAndAnswered() throws Exception {
		// The last signIn leaves A in F.user, so A is the user on the device; B and the user named
		// 小琳 are the others.
		UserDo b = TestEnv.signIn(2, "小芳"), lin = TestEnv.signIn(2, "小琳"), a = TestEnv.signIn(1, "阿明");
		MainActivity main = start(MainActivity.class, null);

		// user B on a raw socket of the server
		Socket socket = new Socket("localhost", TestEnv.server().socketPort());
		Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		// A transType 1 frame with uid and skey logs B in. The first line read is the server's
		// reply, consumed here before the reader thread starts, so toB only receives later frames.
		out.write("{\"transType\":1,\"uid\":" + b.getUid() + ",\"skey\":\"" + b.getSkey() + "\"}\n");
		out.flush();
		in.readLine();
		List<JSONObject> toB = new CopyOnWriteArrayList<>();
		// The thread parses frames until the stream ends or throws, and closing the socket below
		// ends it. CopyOnWriteArrayList lets the test thread read the list while this thread adds
		// to it.
		new Thread(() -> {
			try {
				for (String line; (line = in.readLine()) != null;) {
					toB.add(JSON.parseObject(line));
				}
			} catch (Exception e) {
			}
		}).start();
		// Sends two hellos from B to A with mids -1 and -2 and ctime 1. The content is an escaped
		// JSON string with chatType 4, nested inside the frame.
		for (int mid = -1; mid >= -2; mid--) {
			out.write("{\"transType\":3,\"tuid\":" + a.getUid() + ",\"mid\":" + mid + ",\"ctime\":1,\"content\":\"{\\\"chatType\\\":4,\\\"content\\\":\\\"你好\\\"}\"}\n");
		}
		out.flush();

		ChatDao chats = new ChatDao(main);
		View badge = main.findViewById(R.id.sns_img_new);
		TestEnv.waitFor(() -> chats.getChats(b.getUid()).size() == 2 && badge.getVisibility() == View.VISIBLE);
		// Both hellos being stored and the badge showing must leave B marked as already sent the
		// hello reply.
		assertTrue(PropertiesUtil.getInstance().isHelloReplyed(b.getUid()));
		TestEnv.waitFor(() -> main.textSayHello != null);

		// kf carries only B's uid and nick. Opening the chat shows both messages and marks them
		// read.
		UserDo kf = new UserDo();
		kf.setUid(b.getUid());
		kf.setNick("小芳");
		ChatActivity chat = start(ChatActivity.class, new Intent(main, ChatActivity.class).putExtra("kf", kf));
		assertEquals(2, ((ListView) chat.findViewById(R.id.list)).getCount());
		assertEquals(0, chats.getUnreadMessages());
		((EditText) chat.findViewById(R.id.content)).setText("在吗");
		chat.findViewById(R.id.send).performClick();
		// Passes once an outgoing message containing the sent text is stored with its state set to
		// true.
		TestEnv.waitFor(() -> {
			for (ChatDo c : chats.getChats(b.getUid())) {
				if (c.getContent().contains("在吗") && c.isState()) {
					return true;
				}
			}
			return false;
		});

		// the hello reply goes out 10 s after the hello, once for both hellos
		TestEnv.waitFor(() -> toB.stream().anyMatch(m -> m.getIntValue("transType") == 3 && m.getString("content").contains("\"chatType\":4")));
		// The sleep and the looper idle leave time for any extra frame. Exactly two transType 3
		// frames must reach B: the single hello reply and the typed message.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(2, toB.stream().filter(m -> m.getIntValue("transType") == 3).count());
		socket.close();

		// a chat that A starts (as from a profile's 发消息) is listed under her nick
		ChatActivity toC = start(ChatActivity.class, new Intent(main, ChatActivity.class).putExtra("kf", lin));
		((EditText) toC.findViewById(R.id.content)).setText("你好小琳");
		toC.findViewById(R.id.send).performClick();
		main.onTab3(null);
		ListView list = (ListView) main.getLocalActivityManager().getActivity(MainActivity.TAB_TAG_3).findViewById(R.id.list);
		List<String> nicks = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built from the adapter rather than read from the ListView's children, so
			// every position is covered.
			nicks.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.nick)).getText().toString());
		}
		assertTrue(nicks.toString(), nicks.contains("小琳"));
	}
}
