/*
 * Stand-in for KJFrame's HttpCallBack (org.kymjs.kjframe.http), called on the main looper: a success goes through
 * onSuccess(Map, byte[]) to onSuccess(byte[]) to onSuccess(String); a failure comes to onFailure.
 */
package org.kymjs.kjframe.http;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class HttpCallBack {

	public void onSuccess(Map<String, String> headers, byte[] t) {
		onSuccess(t);
	}

	public void onSuccess(byte[] t) {
		if (t != null) {
			onSuccess(new String(t, StandardCharsets.UTF_8));
		}
	}

	public void onSuccess(String t) {
	}

	/** errorNo is the HTTP status, or -1 when the request failed before a status came. */
	public void onFailure(int errorNo, String strMsg) {
	}
}
