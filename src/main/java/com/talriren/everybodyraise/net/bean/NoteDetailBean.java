/*
 * Wraps a response of code, message and one ForumInfoBean as data; data stays null unless set, so
 * check getData before reading its fields.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class NoteDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	String message;
	ForumInfoBean data;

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

	public ForumInfoBean getData() {
		return data;
	}

	public void setData(ForumInfoBean data) {
		this.data = data;
	}
}
