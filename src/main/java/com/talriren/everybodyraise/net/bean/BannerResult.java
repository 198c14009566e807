/*
 * Response wrapper holding a code string and the list of BannerInfo entries under data, which
 * stays null until set.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class BannerResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	List<BannerInfo> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<BannerInfo> getData() {
		return data;
	}

	public void setData(List<BannerInfo> data) {
		this.data = data;
	}
}
