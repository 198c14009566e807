/*
 * Serializable holder of a single url String, with a plain getter and setter.
 */
package com.talriren.everybodyraise.entity;

import java.io.Serializable;

public class ShopImageList implements Serializable {

	private static final long serialVersionUID = 1L;

	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
