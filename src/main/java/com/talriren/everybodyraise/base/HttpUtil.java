/*
 * Sends blocking POST requests over HttpURLConnection. open sets the timeouts, output mode and
 * content type; the caller writes a body; read checks the status and returns the body as UTF-8
 * text. postRequest writes a JSON string. uploadFile builds a multipart body by hand: text fields
 * first, then each file copied in 8 KB chunks, then the closing boundary. Any failure, including a
 * non-200 status, is thrown as a RuntimeException that wraps the cause.
 */
package com.talriren.everybodyraise.base;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 旧版界面的联网工具：同步请求，须在后台线程调用；失败时抛出RuntimeException
 */
public class HttpUtil {

	/**
	 * Milliseconds, applied to both the connect and the read timeout, so 15 seconds each.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * The boundary must not appear inside any field value or file content, because the parts are
	 * split on it.
	 */
	private static final String BOUNDARY = "----zcfFormBoundary";

	/** 以JSON字符串为请求体POST，返回应答文字 */
	public static String postRequest(Context context, String url, String json, boolean isGzip) {
		try {
			HttpURLConnection conn = open(url, "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The JSON body is always sent as UTF-8, matching the charset in the content type.
			out.write(json.getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** multipart/form-data上传：文字参数加文件 */
	public static String uploadFile(String url, Map<String, Object> params, Map<String, File> files) {
		try {
			HttpURLConnection conn = open(url, "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// Each text part is a "--" boundary line, a Content-Disposition header naming the
				// field, a blank line, the value's toString, then CRLF. Example: key "a" with
				// value 1 yields the boundary line, then the header with name="a", an empty line,
				// "1" and CRLF.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> e : files.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(e.getValue());
				try {
					copy(in, out);
				} catch (Exception ex) {
					conn.disconnect();
					throw ex;
				} finally {
					in.close();
				}
				// The CRLF ends the file content before the next boundary line.
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing delimiter is the boundary followed by "--"; without it the body never
			// ends its last part.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static HttpURLConnection open(String url, String type) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", type);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		// Any status other than 200, including other 2xx codes, is treated as a failure and the
		// connection is closed before throwing.
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = conn.getInputStream();
		copy(in, bytes);
		in.close();
		conn.disconnect();
		// The body is decoded as UTF-8 regardless of any charset the response declares.
		return bytes.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		// read blocks until at least one byte arrives or returns -1 at end of stream, so the loop
		// stops only at end of stream.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}
}
