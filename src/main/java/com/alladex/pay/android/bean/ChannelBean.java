/*
 * Holds one payment channel: an id, a code that picks the payment kind, and the name that
 * PayAdpter shows as the row text. It is Serializable with a fixed version id.
 */
package com.alladex.pay.android.bean;

import java.io.Serializable;

public class ChannelBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String id;
	// "alipay", "weixin" or "cpcn_quick"
	String code;
	String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
