/*
 * SMS request response: a code, a message and a nested SmsData whose single field, pay_sn, is a
 * string from the server. The getter and setter keep the underscore in the field name. Both
 * classes are Serializable with fixed version ids.
 */
package com.alladex.pay.android.bean;

import java.io.Serializable;

public class SmsResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	String message;
	SmsData data;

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

	public SmsData getData() {
		return data;
	}

	public void setData(SmsData data) {
		this.data = data;
	}

	public static class SmsData implements Serializable {

		private static final long serialVersionUID = 1L;

		String pay_sn;

		public String getPay_sn() {
			return pay_sn;
		}

		public void setPay_sn(String pay_sn) {
			this.pay_sn = pay_sn;
		}
	}
}
