/*
 * Response wrapper holding a code string and a data list of ProjectInfoBean, the item type that
 * DetailResult holds singly.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseItemResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	List<ProjectInfoBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ProjectInfoBean> getData() {
		return data;
	}

	public void setData(List<ProjectInfoBean> data) {
		this.data = data;
	}
}
