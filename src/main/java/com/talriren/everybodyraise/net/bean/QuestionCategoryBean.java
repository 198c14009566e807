/*
 * Groups QuestionBean entries under one category, which has an int id and a name.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionCategoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	int categoryId;
	String categoryName;
	/**
	 * Null until set; the setter stores the given list without copying, so its order and later
	 * changes carry through.
	 */
	List<QuestionBean> faqList;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<QuestionBean> getFaqList() {
		return faqList;
	}

	public void setFaqList(List<QuestionBean> faqList) {
		this.faqList = faqList;
	}
}
