/*
 * Response wrapper with a code, a message and a nested TimeData holding a single string t. It has
 * the same code, message and data shape as the other result classes in this package. Both levels
 * are Serializable with fixed version ids.
 */
package com.alladex.pay.android.bean;

import java.io.Serializable;

public class TimeResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	String message;
	TimeData data;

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

	public TimeData getData() {
		return data;
	}

	public void setData(TimeData data) {
		this.data = data;
	}

	public static class TimeData implements Serializable {

		private static final long serialVersionUID = 1L;

		String t;

		public String getT() {
			return t;
		}

		public void setT(String t) {
			this.t = t;
		}
	}
}
