/*
 * Holds one page of ProjectInfoBean entries with the current page and total page numbers; unlike
 * MessageData it has no total item count.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	int currentPage;
	int totalPage;
	/**
	 * Null until set, so a missing list has to be told apart from an empty one.
	 */
	List<ProjectInfoBean> list;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<ProjectInfoBean> getList() {
		return list;
	}

	public void setList(List<ProjectInfoBean> list) {
		this.list = list;
	}
}
