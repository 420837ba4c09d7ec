package cn.com.tx.aus;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.server.AusServer;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

/**
 * Shared by the tests: the server replacement, started once per JVM, signing in a user, and a wait
 * that lets the main looper run while the app's worker threads finish.
 */
public final class TestEnv {

	private static AusServer server;

	private TestEnv() {
	}

	/** Starts the server replacement on free ports of this machine and points the app at it. */
	public static synchronized AusServer server() {
		if (server == null) {
			server = AusServer.start(0, 0);
			System.setProperty("aus.server", "http://localhost:" + server.httpPort());
		}
		return server;
	}

	/** Registers a user (born 1990) and signs in as that user, who becomes F.user with the password. */
	public static UserDo signIn(int sex, String nick) {
		server();
		AccountDo a = JsonUtil.Json2T(UserService.getInstance().fastRegister((byte) sex, nick, 631152000000L).getResut().toString(),
				AccountDo.class);
		UserDo u = new UserDo();
		u.setUid(a.getUid());
		u.setPassword(a.getPassword());
		return signIn(u);
	}

	/** Signs in again as that user, so that F.user holds what the server has now (a VIP a test set, say). */
	public static UserDo signIn(UserDo user) {
		F.user = JsonUtil.Json2T(UserService.getInstance().login(user.getUid(), user.getPassword()).getResut().toString(), UserDo.class);
		F.user.setPassword(user.getPassword());
		return F.user;
	}

	/** Runs the main looper until the condition holds; fails after 15 seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not reached in 15 s");
	}
}
