/*
 * Holds a user's profile: numeric id, account, token, mobile, real name, certificate code, email,
 * nickname, header image, sex, address, invite code, score, verification status and wallet amount.
 * All fields are package-private and start at Java defaults: 0 for id, 0.0 for walletAmount and
 * null for every String.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class PersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	int id;
	String account;
	/**
	 * Kept among the profile fields and not marked transient, so Java serialization of this object
	 * writes the token too.
	 */
	String token;
	String mobile;
	String realname;
	String certCode;
	String email;
	String nickname;
	String headerImg;
	String sex;
	String address;
	String inviteCode;
	/**
	 * score is a String here, and so is verifyStatus; walletAmount is the only double.
	 */
	String score;
	String verifyStatus;
	/**
	 * Reads 0.0 when never set, which looks the same as an empty wallet.
	 */
	double walletAmount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCertCode() {
		return certCode;
	}

	public void setCertCode(String certCode) {
		this.certCode = certCode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeaderImg() {
		return headerImg;
	}

	public void setHeaderImg(String headerImg) {
		this.headerImg = headerImg;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public double getWalletAmount() {
		return walletAmount;
	}

	public void setWalletAmount(double walletAmount) {
		this.walletAmount = walletAmount;
	}
}
