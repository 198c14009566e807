/*
 * Holds one verification status code as a String, so codes compare as text: "6".equals("6") is
 * true, but comparing it with the int 6 is not.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class VerifyInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	String verifyStatus;

	/**
	 * 认证状态， 0：冻结1：正常 2:锁定（密码连续错误）3:未激活4:认证中 5：未认证 6：已认证
	 */
	public String getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

}
