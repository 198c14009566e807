/*
 * A reply held by a DiscussBean, with the replier's nickname, the creation time text, the content
 * and discussName, all as strings.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class DiscussReplyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String userNickname;
	String createTime;
	String content;
	/**
	 * DiscussBean has no field like discussName; it is only stored and returned here.
	 */
	String discussName;

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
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

	public String getDiscussName() {
		return discussName;
	}

	public void setDiscussName(String discussName) {
		this.discussName = discussName;
	}
}
