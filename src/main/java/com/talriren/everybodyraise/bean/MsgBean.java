/*
 * Carries one message record: an RN string, an integer status, creation time and content as text,
 * a type name, and the sender's user name and head image. Each field has a plain getter and
 * setter; the class does not implement Serializable, so it cannot go through Java serialization.
 */
package com.talriren.everybodyraise.bean;

public class MsgBean {
	/**
	 * Held as a String here, while other beans in this package keep RN as an int.
	 */
	private String RN;
	private int STATUS;
	private String CREATETIME;
	private String MESSAGECONTENT;
	private String TYPENAME;
	
	private String USERNAME;
	private String HEADIMG;
	
	
	public String getRN() {
		return RN;
	}
	public void setRN(String rN) {
		RN = rN;
	}
	public int getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}
	public String getCREATETIME() {
		return CREATETIME;
	}
	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}
	public String getMESSAGECONTENT() {
		return MESSAGECONTENT;
	}
	public void setMESSAGECONTENT(String mESSAGECONTENT) {
		MESSAGECONTENT = mESSAGECONTENT;
	}
	public String getTYPENAME() {
		return TYPENAME;
	}
	public void setTYPENAME(String tYPENAME) {
		TYPENAME = tYPENAME;
	}
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getHEADIMG() {
		return HEADIMG;
	}
	public void setHEADIMG(String hEADIMG) {
		HEADIMG = hEADIMG;
	}
	
	
}
