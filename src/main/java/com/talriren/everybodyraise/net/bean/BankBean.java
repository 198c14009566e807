/*
 * Describes one bank entry by id, name, logo URL and an ordering value, all kept as strings with
 * plain accessors and no validation.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class BankBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public BankBean() {}
	private String bankId;
	private String bankName;
	
	private String bankLogoUrl;
	
	/**
	 * Because the ordering value is a String, a text comparison puts "10" before "9", so numeric
	 * order needs parsing first.
	 */
	private String bankOrder;

	/**
	 * 排序因子
	 */
	public String getBankOrder() {
		return bankOrder;
	}

	public void setBankOrder(String bankOrder) {
		this.bankOrder = bankOrder;
	}

	public String getBankName() {
		return bankName;
	}

	/**
	 * 银行logoURL
	 */
	public String getBankLogoUrl() {
		return bankLogoUrl;
	}

	public void setBankLogoUrl(String bankLogoUrl) {
		this.bankLogoUrl = bankLogoUrl;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	
	public String getBankId() {
		return bankId;
	}
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
	
}
