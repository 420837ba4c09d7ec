package cn.com.tx.aus.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	public static void execute(Runnable r) {
		POOL.execute(r);
	}
}
