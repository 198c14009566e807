/*
 * Holds one image URL string, returned exactly as set; the field is package-private, so
 * same-package code can reach it directly.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class AddImageBean implements Serializable {

	private static final long serialVersionUID = -2511556253522139359L;
	
	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
