/*
 * Login payload holding only the share string returned under data in LoginResult.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	String share;

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}
}
