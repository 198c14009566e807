/*
 * Response wrapper pairing a code string with a ForumDataBean page of posts.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class ForumResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	ForumDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ForumDataBean getData() {
		return data;
	}

	public void setData(ForumDataBean data) {
		this.data = data;
	}
}
