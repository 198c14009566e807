/*
 * One cash coupon row, built by RedPackageFragment from each element of the data.list array in the
 * coupon page response. status and useRange are ints, useDays is text and amount is a double.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class GetCouponData implements Serializable {

	private static final long serialVersionUID = 1L;

	int status;
	int useRange;
	String useDays;
	double amount;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUseRange() {
		return useRange;
	}

	public void setUseRange(int useRange) {
		this.useRange = useRange;
	}

	public String getUseDays() {
		return useDays;
	}

	public void setUseDays(String useDays) {
		this.useDays = useDays;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
