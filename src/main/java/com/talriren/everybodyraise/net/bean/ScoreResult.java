/*
 * Wraps a response of code, message and one ScoreInfo as data, which is null until set; the code
 * is a String, so checks on it are string comparisons.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class ScoreResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	String message;
	ScoreInfo data;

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

	public ScoreInfo getData() {
		return data;
	}

	public void setData(ScoreInfo data) {
		this.data = data;
	}
}
