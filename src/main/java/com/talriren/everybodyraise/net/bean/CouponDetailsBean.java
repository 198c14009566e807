/*
 * Extends SimpleResultBean with a data payload of type CouponDetailsData, which carries the coupon
 * rules text.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class CouponDetailsBean extends SimpleResultBean implements Serializable {
	
	
	private CouponDetailsData data;

	public CouponDetailsData getData() {
		return data;
	}

	public void setData(CouponDetailsData data) {
		this.data = data;
	}

	
}
