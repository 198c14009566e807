/*
 * Pairs a string code and a message with a HeadBean payload.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class HeadResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	String code;
	
	HeadBean headbean;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	String message;
	
	/**
	 * The payload field is named headbean but is exposed as data through getData and setData.
	 */
	public HeadBean getData() {
		return headbean;
	}

	public void setData(HeadBean headbean) {
		this.headbean = headbean;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String type) {
		this.code = type;
	}

}
