/*
 * Holds a question and answer text together with integer RN, TYPE and USER_ID values as a
 * serializable value object; each field has a plain getter and setter that does no checking or
 * conversion.
 */
package com.talriren.everybodyraise.bean;

import java.io.Serializable;

public class FAQBean implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances of this class
	 * unreadable.
	 */
	private static final long serialVersionUID = 116L;
	private int RN;
	private String QUESTION;
	private String ANSWER;
	private int TYPE;
	private int USER_ID;
	public int getRN() {
		return RN;
	}
	public void setRN(int rN) {
		RN = rN;
	}
	public String getQUESTION() {
		return QUESTION;
	}
	public void setQUESTION(String qUESTION) {
		QUESTION = qUESTION;
	}
	public String getANSWER() {
		return ANSWER;
	}
	public void setANSWER(String aNSWER) {
		ANSWER = aNSWER;
	}
	public int getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(int uSER_ID) {
		USER_ID = uSER_ID;
	}
	public int getTYPE() {
		return TYPE;
	}
	public void setTYPE(int tYPE) {
		TYPE = tYPE;
	}
	
	
}
