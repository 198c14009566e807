/*
 * Response wrapper with only an ExchangeBean under data and no code or message field.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class ExchangeResult implements Serializable {

	private static final long serialVersionUID = 1L;

	ExchangeBean data;

	public ExchangeBean getData() {
		return data;
	}

	public void setData(ExchangeBean data) {
		this.data = data;
	}
}
