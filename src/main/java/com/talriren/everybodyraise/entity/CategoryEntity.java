/*
 * Serializable category record holding an int id, a name and an int categoryNum, each exposed
 * through a plain getter and setter; nothing is checked or defaulted beyond Java's zero and null.
 */
package com.talriren.everybodyraise.entity;

import java.io.Serializable;

public class CategoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	int categoryId;
	String categoryName;
	int categoryNum;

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

	public int getCategoryNum() {
		return categoryNum;
	}

	public void setCategoryNum(int categoryNum) {
		this.categoryNum = categoryNum;
	}
}
