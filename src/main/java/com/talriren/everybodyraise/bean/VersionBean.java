/*
 * Serializable description of an app version: its name, the address to download it from and the
 * text describing it, each a plain String property with a getter and setter.
 */
package com.talriren.everybodyraise.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String versionName;
	String downloadUrl;
	String versionDesc;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}
}
