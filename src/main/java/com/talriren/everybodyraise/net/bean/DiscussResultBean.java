/*
 * Response wrapper for a discussion page, with a message and a DiscussDataBean. Its code is an
 * int, whereas the other result classes here keep code as a string.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class DiscussResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	int code;
	String message;
	DiscussDataBean data;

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

	public DiscussDataBean getData() {
		return data;
	}

	public void setData(DiscussDataBean data) {
		this.data = data;
	}
}
