/*
 * Holds one page of MessageBean items with three paging counters: the total item count, the total
 * page count and the number of the page whose items are in the list.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class MessageData implements Serializable {

	private static final long serialVersionUID = 1L;

	int totalNumber;
	int totalPage;
	int currentPage;
	/**
	 * Null until set, so a missing list has to be told apart from an empty one.
	 */
	List<MessageBean> list;

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<MessageBean> getList() {
		return list;
	}

	public void setList(List<MessageBean> list) {
		this.list = list;
	}
}
