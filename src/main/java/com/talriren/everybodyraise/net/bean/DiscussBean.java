/*
 * One discussion entry: the author's nickname and header image, the creation time as raw text, the
 * content and a nested DiscussReplyBean.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class DiscussBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String userNickname;
	String userHeaderImg;
	String createTime;
	String content;
	/**
	 * Null unless set, so readers must check it before reading the reply's fields.
	 */
	DiscussReplyBean projectDiscussReply;

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserHeaderImg() {
		return userHeaderImg;
	}

	public void setUserHeaderImg(String userHeaderImg) {
		this.userHeaderImg = userHeaderImg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public DiscussReplyBean getProjectDiscussReply() {
		return projectDiscussReply;
	}

	public void setProjectDiscussReply(DiscussReplyBean projectDiscussReply) {
		this.projectDiscussReply = projectDiscussReply;
	}
}
