/*
 * Holds the details of an order: ids for the order, payment and project, the payment method and
 * notice, the buyer's name, certificate code and mobile, amounts and prices, coupon values,
 * creation time, profit text, a mode, details text and a list of ProjectAgreementBean entries. All
 * state lives in these package-private fields with paired getters and setters, and no method works
 * out one value from another.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class OrderAddSuccessBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The order id is a String while payId and projectId are ints, so the three ids are not
	 * interchangeable in code.
	 */
	String orderId;
	int payId;
	// 0 offline, 1 online, 2 both
	int payMethod;
	String payNotice;
	int projectId;
	String projectName;
	String userRealname;
	String userCertCode;
	String userMobile;
	/**
	 * amount, couponAmount, price and totalPrice are doubles; totalPrice is not computed from
	 * price here and holds only what was set.
	 */
	double amount;
	double couponAmount;
	int couponSupport;
	String createTime;
	/**
	 * Profit is text, not a number like the amount fields.
	 */
	String profit;
	int mode;
	String details;
	double price;
	double totalPrice;
	/**
	 * Null until set; each entry pairs an agreement name with its HTML URL.
	 */
	List<ProjectAgreementBean> projectAgreementList;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getPayId() {
		return payId;
	}

	public void setPayId(int payId) {
		this.payId = payId;
	}

	public int getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}

	public String getPayNotice() {
		return payNotice;
	}

	public void setPayNotice(String payNotice) {
		this.payNotice = payNotice;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getUserRealname() {
		return userRealname;
	}

	public void setUserRealname(String userRealname) {
		this.userRealname = userRealname;
	}

	public String getUserCertCode() {
		return userCertCode;
	}

	public void setUserCertCode(String userCertCode) {
		this.userCertCode = userCertCode;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(double couponAmount) {
		this.couponAmount = couponAmount;
	}

	public int getCouponSupport() {
		return couponSupport;
	}

	public void setCouponSupport(int couponSupport) {
		this.couponSupport = couponSupport;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<ProjectAgreementBean> getProjectAgreementList() {
		return projectAgreementList;
	}

	public void setProjectAgreementList(List<ProjectAgreementBean> projectAgreementList) {
		this.projectAgreementList = projectAgreementList;
	}
}
