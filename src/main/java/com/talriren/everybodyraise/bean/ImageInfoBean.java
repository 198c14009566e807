/*
 * Serializable record of one image with an id, order code, description, url and three extra text
 * fields; only the url has a getter, the others are filled through setters.
 */
package com.talriren.everybodyraise.bean;

import java.io.Serializable;

public class ImageInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String description;
	String extendField1;
	String extendField2;
	String extendField3;
	int imageId;
	/**
	 * Holds a path that VPImageActivity prefixes with a fixed host to get a full address.
	 */
	String imageUrl;
	int orderCode;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExtendField1(String extendField1) {
		this.extendField1 = extendField1;
	}

	public void setExtendField2(String extendField2) {
		this.extendField2 = extendField2;
	}

	public void setExtendField3(String extendField3) {
		this.extendField3 = extendField3;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setOrderCode(int orderCode) {
		this.orderCode = orderCode;
	}
}
