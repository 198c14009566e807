/*
 * Serializable pair of a menu name and the int kept in smallImgResId, with plain getters and
 * setters.
 */
package com.talriren.everybodyraise.bean;

import java.io.Serializable;

public class MenuBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String menuName;
	int smallImgResId;

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public int getSmallImgResId() {
		return smallImgResId;
	}

	public void setSmallImgResId(int smallImgResId) {
		this.smallImgResId = smallImgResId;
	}
}
