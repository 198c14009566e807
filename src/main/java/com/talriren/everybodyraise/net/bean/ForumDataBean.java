/*
 * One page of forum posts: the total page count as an int and that page's ForumInfoBean list, null
 * until set.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class ForumDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	int totalPage;
	List<ForumInfoBean> list;

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<ForumInfoBean> getList() {
		return list;
	}

	public void setList(List<ForumInfoBean> list) {
		this.list = list;
	}
}
