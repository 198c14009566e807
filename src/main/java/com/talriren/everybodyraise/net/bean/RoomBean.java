/*
 * Holds one room number as a String; UnitInfoBean keeps a list of these.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class RoomBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String roomNo;

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}
}
