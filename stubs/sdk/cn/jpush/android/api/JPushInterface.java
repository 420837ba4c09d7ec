// Plain stand-in for the JPush SDK (the SDK can't be had here): no push service, the alias is accepted at once.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static boolean stopped;

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(0, alias, tags);
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}
}
