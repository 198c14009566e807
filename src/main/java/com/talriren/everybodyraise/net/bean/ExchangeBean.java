/*
 * One page of exchange records: a list of ExchangeBeanListBean plus totalPage, held as a string
 * here while ForumDataBean keeps it as an int.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class ExchangeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String totalPage;
	List<ExchangeBeanListBean> list;

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public List<ExchangeBeanListBean> getList() {
		return list;
	}

	public void setList(List<ExchangeBeanListBean> list) {
		this.list = list;
	}
}
