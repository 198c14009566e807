/*
 * One entry of ForumInfoBean's imageList, with two string URLs, url and detailUrl; despite the
 * name, it holds a single image.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class ImageList implements Serializable {

	private static final long serialVersionUID = 1L;

	String url;

	String detailUrl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

}
