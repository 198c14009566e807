/*
 * Pairs a type name string with an int typeId, which reads 0 if unset; TypeResult returns a list
 * of these.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class TypeDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String type;
	int typeId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
