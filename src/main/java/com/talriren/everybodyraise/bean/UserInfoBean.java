/*
 * Serializable record of a user's account data: ids and names, two image fields, check state,
 * project count and sum, score, contact details and an unread-message count. Several fields, such
 * as userId, userRealname, idCord, mobile and email, have getters but no setters, so only direct
 * field access or reflection can fill them.
 */
package com.talriren.everybodyraise.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// Gson fills the fields by name from the login JSON
	int userId;
	String userName;
	String headImg;
	String userHead;
	int checkState;
	int projectCount;
	/**
	 * A long, so sums past the int limit of about 2.1 billion still fit.
	 */
	long projectSum;
	int userScore;
	String userRealname;
	String idCord;
	String mobile;
	String email;
	/**
	 * Has a setter but no getter in this class.
	 */
	int unReadMessage;

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public int getCheckState() {
		return checkState;
	}

	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}

	public int getProjectCount() {
		return projectCount;
	}

	public void setProjectCount(int projectCount) {
		this.projectCount = projectCount;
	}

	public long getProjectSum() {
		return projectSum;
	}

	public void setProjectSum(long projectSum) {
		this.projectSum = projectSum;
	}

	public int getUserScore() {
		return userScore;
	}

	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}

	public String getUserRealname() {
		return userRealname;
	}

	public String getIdCord() {
		return idCord;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setUnReadMessage(int unReadMessage) {
		this.unReadMessage = unReadMessage;
	}
}
