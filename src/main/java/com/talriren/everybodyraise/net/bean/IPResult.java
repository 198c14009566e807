/*
 * Pairs a string code with an IPResultBean payload that carries an IP address string.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class IPResult implements Serializable {
	
	
	private static final long serialVersionUID = -6616444879822219948L;
	
	
	String code;
	
	IPResultBean ipbean;

	public String getCode() {
		return code;
	}

	public void setCode(String type) {
		this.code = type;
	}
	/**
	 * Exposed as data, although the field is named ipbean.
	 */
	public IPResultBean getData() {
		return ipbean;
	}

	public void setData(IPResultBean ipbean) {
		this.ipbean = ipbean;
	}
}
