/*
 * Holds one record row: a creation time string, a user mobile string and a double amount, which
 * reads 0.0 if never set.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class RecordDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String createTime;
	String userMobile;
	double amount;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
