/*
 * Carries a response code and message with one invite count; the count reads 0 both when none were
 * counted and when the field was never set.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class PersonInviteBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	String message;
	int inviteNum;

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

	public int getInviteNum() {
		return inviteNum;
	}

	public void setInviteNum(int inviteNum) {
		this.inviteNum = inviteNum;
	}
}
