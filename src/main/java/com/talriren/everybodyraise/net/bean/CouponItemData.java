/*
 * One coupon entry with an int id, a name and an amount held as a double, so amounts are subject
 * to floating-point rounding.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class CouponItemData implements Serializable {

	private static final long serialVersionUID = 1L;

	int id;
	String name;
	double amount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
