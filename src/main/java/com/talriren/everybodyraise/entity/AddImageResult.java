/*
 * Serializable response holder: a String code, a message text and an AddImageBean data payload,
 * each with a plain getter and setter.
 */
package com.talriren.everybodyraise.entity;

import java.io.Serializable;

public class AddImageResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	String message;
	AddImageBean data;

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

	public AddImageBean getData() {
		return data;
	}

	public void setData(AddImageBean data) {
		this.data = data;
	}
}
