/*
 * Response wrapper pairing a code string with a single ConfigDataBean payload, in the code and
 * data shape of the other results.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	ConfigDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ConfigDataBean getData() {
		return data;
	}

	public void setData(ConfigDataBean data) {
		this.data = data;
	}
}
