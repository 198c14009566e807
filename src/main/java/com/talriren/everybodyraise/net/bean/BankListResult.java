/*
 * Response wrapper with only a data list of BankBean; unlike its siblings, it has no code or
 * message field.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class BankListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	List<BankBean> data;

	public List<BankBean> getData() {
		return data;
	}

	public void setData(List<BankBean> data) {
		this.data = data;
	}
}
