/*
 * Wraps a response code and one ProductsInfoBean as data; unlike most wrappers here it has no
 * message field.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class ProductsDetailResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	ProductsInfoBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ProductsInfoBean getData() {
		return data;
	}

	public void setData(ProductsInfoBean data) {
		this.data = data;
	}
}
