/*
 * Carries one bank card entry: bank id and name, account number, bind status, logo URL and bindSn,
 * all kept as strings with plain getters and setters.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class MyBankBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String bankId;
	String bankName;
	String accNo;
	/**
	 * Kept as a String rather than a number, so checks against status values are string
	 * comparisons.
	 */
	String bindStatus;
	String bankLogoUrl;
	String bindSn;

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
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

	public String getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(String bindStatus) {
		this.bindStatus = bindStatus;
	}

	public String getBankLogoUrl() {
		return bankLogoUrl;
	}

	public void setBankLogoUrl(String bankLogoUrl) {
		this.bankLogoUrl = bankLogoUrl;
	}

	public String getBindSn() {
		return bindSn;
	}

	public void setBindSn(String bindSn) {
		this.bindSn = bindSn;
	}
}
