/*
 * Payment status response: a message plus a nested PayData that holds the status as a string.
 * Unlike the other result classes in this package it has no code field, so callers can only check
 * the status and the message.
 */
package com.alladex.pay.android.bean;

import java.io.Serializable;

public class PayResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String message;
	PayData data;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public PayData getData() {
		return data;
	}

	public void setData(PayData data) {
		this.data = data;
	}

	public static class PayData implements Serializable {

		private static final long serialVersionUID = 1L;

		// "1" paid .. "5"
		String status;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
