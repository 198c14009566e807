/*
 * Response holder with a code, a message and a nested data part carrying two strings, orig and
 * sign. Fields are package-private with plain getters and setters. Both classes implement
 * Serializable with a fixed serialVersionUID, so serialized instances stay compatible while the
 * fields are unchanged.
 */
package com.alladex.pay.android.bean;

import java.io.Serializable;

public class AliPayResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	String message;
	AliPayData data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public AliPayData getData() {
		return data;
	}

	public void setData(AliPayData data) {
		this.data = data;
	}

	public static class AliPayData implements Serializable {

		private static final long serialVersionUID = 1L;

		String orig;
		String sign;

		public String getOrig() {
			return orig;
		}

		public void setOrig(String orig) {
			this.orig = orig;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}
}
