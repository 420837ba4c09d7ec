// Plain stand-in for the JPush SDK's alias and tags callback (the SDK can't be had here).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
