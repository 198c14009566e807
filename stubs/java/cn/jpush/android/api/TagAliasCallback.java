/* Stand-in for JPush's TagAliasCallback (cn.jpush.android.api): the alias/tags result; the stand-in never calls it. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
