/*
 * Holds one IP address as a string, returned exactly as set, with no format check.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class IPResultBean implements Serializable {

	private static final long serialVersionUID = 5833821795735131606L;
	
	String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
}
