/*
 * Wraps a response of an int code, a message and a RecordDataBean; the code is an int here, where
 * most wrappers in this package use a String.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class RecordBean implements Serializable {

	private static final long serialVersionUID = 1L;

	int code;
	String message;
	RecordDataBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public RecordDataBean getData() {
		return data;
	}

	public void setData(RecordDataBean data) {
		this.data = data;
	}
}
