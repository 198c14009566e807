/*
 * Response wrapper pairing a code string with MyBankBean entries. data is typed as ArrayList
 * rather than List, so getData returns and setData accepts that concrete type.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BankResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	ArrayList<MyBankBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<MyBankBean> getData() {
		return data;
	}

	public void setData(ArrayList<MyBankBean> data) {
		this.data = data;
	}
}
