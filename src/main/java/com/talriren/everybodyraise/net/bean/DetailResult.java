/*
 * Holds one server reply for a project's detail: a code string and its ProjectInfoBean payload,
 * each read and set through plain accessors.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class DetailResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	ProjectInfoBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ProjectInfoBean getData() {
		return data;
	}

	public void setData(ProjectInfoBean data) {
		this.data = data;
	}
}
