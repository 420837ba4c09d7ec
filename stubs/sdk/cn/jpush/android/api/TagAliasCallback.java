package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush SDK callback (the SDK can't be had here). */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
