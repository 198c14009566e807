/*
 * Holds one unit number string and the list of RoomBean entries in that unit; the list is stored
 * as passed and is null until set.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class UnitInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String unitNo;
	List<RoomBean> roomInfoList;

	public String getUnitNo() {
		return unitNo;
	}

	public void setUnitNo(String unitNo) {
		this.unitNo = unitNo;
	}

	public List<RoomBean> getRoomInfoList() {
		return roomInfoList;
	}

	public void setRoomInfoList(List<RoomBean> roomInfoList) {
		this.roomInfoList = roomInfoList;
	}
}
