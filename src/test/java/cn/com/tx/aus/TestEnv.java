package cn.com.tx.aus;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import cn.com.tx.aus.server.AusServer;

/**
 * Shared by the tests: the server replacement, started once per JVM, and a wait that lets the
 * main looper run while the app's worker threads finish.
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

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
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
		fail("condition not reached in 10 s");
	}
}
