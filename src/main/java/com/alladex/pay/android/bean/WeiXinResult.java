/*
 * Response wrapper whose data part carries seven payment parameters as strings: appid, partnerid,
 * prepayid, package, noncestr, timestamp and sign. The outer class adds the usual code and
 * message. Every value is a plain string, so any number such as the timestamp has to be converted
 * by the caller. Both classes are Serializable with fixed version ids.
 */
package com.alladex.pay.android.bean;

import java.io.Serializable;

public class WeiXinResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	String message;
	WeiXinData data;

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

	public WeiXinData getData() {
		return data;
	}

	public void setData(WeiXinData data) {
		this.data = data;
	}

	public static class WeiXinData implements Serializable {

		private static final long serialVersionUID = 1L;

		String appid;
		String partnerid;
		String prepayid;
		// the JSON key "package" (a Java keyword)
		String packageValue;
		String noncestr;
		String timestamp;
		String sign;

		public String getAppid() {
			return appid;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public void setPartnerid(String partnerid) {
			this.partnerid = partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public void setPrepayid(String prepayid) {
			this.prepayid = prepayid;
		}

		/**
		 * The accessor pair is named after the key rather than the field, so under JavaBeans
		 * naming the property is seen as "package", not "packageValue". Code that maps fields
		 * directly instead of going through the accessors would look for "packageValue".
		 */
		public String getPackage() {
			return packageValue;
		}

		public void setPackage(String packageValue) {
			this.packageValue = packageValue;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}
}
