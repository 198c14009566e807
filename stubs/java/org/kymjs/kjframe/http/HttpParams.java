/* Stand-in for KJFrame's HttpParams (org.kymjs.kjframe.http): form fields and request headers of a POST. */
package org.kymjs.kjframe.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	/** A null value is sent as "". */
	public void put(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	public void put(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	public void putHeaders(String key, String value) {
		headers.put(key, value == null ? "" : value);
	}

	public Map<String, String> getUrlParams() {
		return params;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
