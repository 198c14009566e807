/*
 * Holds one question-and-answer pair as two strings, subject and answer; QuestionCategoryBean
 * groups these in faqList.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class QuestionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String subject;
	String answer;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
