/*
 * Pairs an agreement name with the URL of its HTML text; OrderAddSuccessBean holds a list of
 * these.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class ProjectAgreementBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String agreementName;
	String agreementUrlHtml;

	public String getAgreementName() {
		return agreementName;
	}

	public void setAgreementName(String agreementName) {
		this.agreementName = agreementName;
	}

	public String getAgreementUrlHtml() {
		return agreementUrlHtml;
	}

	public void setAgreementUrlHtml(String agreementUrlHtml) {
		this.agreementUrlHtml = agreementUrlHtml;
	}
}
