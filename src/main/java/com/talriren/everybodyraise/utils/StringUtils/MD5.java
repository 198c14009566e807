/*
 * Hashes a string's UTF-8 bytes with MD5 and prints them as hex; any exception, including one from
 * a null input, comes out as IllegalStateException.
 */
package com.talriren.everybodyraise.utils.StringUtils;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 字符串的MD5值，32位小写十六进制
	 */
	public static String getMD5(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
