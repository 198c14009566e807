/*
 * Holds one header image URL; the setter's parameter is named headerImgUrl, but it writes the
 * headerImg field.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class HeadBean implements Serializable{

	private static final long serialVersionUID = -1086884343368032791L;

	String headerImg;

	public String getHeaderImg() {
		return headerImg;
	}

	public void setHeaderImg(String headerImgUrl) {
		this.headerImg = headerImgUrl;
	}

}
