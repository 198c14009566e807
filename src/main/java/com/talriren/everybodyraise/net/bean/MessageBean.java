/*
 * One user message and the item type of MyMessageAdapter's rows: id as a string, content and
 * creation time as text, and an int status.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String id;
	String content;
	String createTime;
	/**
	 * Unlike id, status is an int, so a missing value reads as 0 rather than null.
	 */
	int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
