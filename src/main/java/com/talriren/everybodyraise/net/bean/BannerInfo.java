/*
 * One banner entry holding an int id and two strings, link and url; id reads 0 and the strings
 * null until set.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class BannerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	int id;

	String link;

	String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
