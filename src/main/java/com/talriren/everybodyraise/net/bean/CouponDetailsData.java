/*
 * Wraps the coupon rules text; the explicit empty constructor leaves coupon_rules null until the
 * setter runs.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class CouponDetailsData implements Serializable {
	private String coupon_rules;

	public String getCoupon_rules() {
		return coupon_rules;
	}

	public void setCoupon_rules(String coupon_rules) {
		this.coupon_rules = coupon_rules;
	}

	public CouponDetailsData() {
		
	}
}
