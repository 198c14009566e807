package com.alladex.pay.android.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelResult implements Serializable {

	private static final long serialVersionUID = 1L;

	List<ChannelBean> data;

	public List<ChannelBean> getData() {
		return data;
	}

	public void setData(List<ChannelBean> data) {
		this.data = data;
	}
}
