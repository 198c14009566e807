/*
 * Volley request that sends a map as form-encoded POST parameters and parses the response body as
 * an org.json JSONObject. The result goes to the listener on success or to the error listener on
 * failure.
 */
package com.talriren.everybodyraise.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以表单POST参数、返回JSONObject的请求
 */
public class JsonObjectPostRequest extends Request<JSONObject> {

	private final Response.Listener<JSONObject> listener;

	private final Map<String, String> params;

	/**
	 * The raw Map is assigned to a Map<String, String> field without a check, so every key and
	 * value must be a String when Volley encodes the body.
	 */
	@SuppressWarnings("unchecked")
	public JsonObjectPostRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map params) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes with the charset from the Content-Type header, falling back to UTF-8 when
			// the header names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Both failures become a ParseError, which Volley routes to the error listener instead
			// of deliverResponse.
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}

}
