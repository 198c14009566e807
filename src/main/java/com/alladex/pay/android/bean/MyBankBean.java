/*
 * Holds one bound bank card: its logo URL, bank name and account number, which are the three
 * values BankInfoAdpter shows in a row. A bindSn string is kept alongside them. It is Serializable
 * with a fixed version id, and every field is a plain string with a getter and a setter.
 */
package com.alladex.pay.android.bean;

import java.io.Serializable;

public class MyBankBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String bankLogoUrl;
	String bankName;
	String accNo;
	String bindSn;

	public String getBankLogoUrl() {
		return bankLogoUrl;
	}

	public void setBankLogoUrl(String bankLogoUrl) {
		this.bankLogoUrl = bankLogoUrl;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAccNo() {
		return accNo;
	}

	public void setAccNo(String accNo) {
		this.accNo = accNo;
	}

	public String getBindSn() {
		return bindSn;
	}

	public void setBindSn(String bindSn) {
		this.bindSn = bindSn;
	}
}
