/*
 * Response wrapper for the channel list: a code, a message and a list of ChannelBean in data. data
 * stays null until it is set, and PayAdpter treats a null list as zero rows.
 */
package com.alladex.pay.android.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	String message;
	List<ChannelBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<ChannelBean> getData() {
		return data;
	}

	public void setData(List<ChannelBean> data) {
		this.data = data;
	}
}
