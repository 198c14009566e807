/*
 * Wraps a response code and a list of TypeDataBean entries as data; the list is stored as given
 * and is null until set.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class TypeResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	List<TypeDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<TypeDataBean> getData() {
		return data;
	}

	public void setData(List<TypeDataBean> data) {
		this.data = data;
	}
}
