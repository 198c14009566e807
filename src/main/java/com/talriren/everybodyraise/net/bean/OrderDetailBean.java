/*
 * Holds one order row from an order page: order id, project name, creation time, image URL,
 * details text, original amount, yield and profit text, a status and a payment method.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String id, like orderId in OrderAddSuccessBean.
	 */
	String orderId;
	String projectName;
	String createTime;
	String listImageUrl;
	String details;
	/**
	 * The only numeric money field; yield and profit beside it are strings, so any arithmetic has
	 * to parse them first.
	 */
	double origAmount;
	String yield;
	String profit;
	/**
	 * status and payMethod are raw ints with no mapping here, and both read 0 when unset.
	 */
	int status;
	int payMethod;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getListImageUrl() {
		return listImageUrl;
	}

	public void setListImageUrl(String listImageUrl) {
		this.listImageUrl = listImageUrl;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public double getOrigAmount() {
		return origAmount;
	}

	public void setOrigAmount(double origAmount) {
		this.origAmount = origAmount;
	}

	public String getYield() {
		return yield;
	}

	public void setYield(String yield) {
		this.yield = yield;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}
}
