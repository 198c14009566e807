/*
 * Response wrapper for common questions: a code, a message and a list of QuestionCategoryBean
 * entries as data. Despite the Bean name, it has the same code, message and data shape as the
 * result classes.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class CommonQuestionsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	String message;
	List<QuestionCategoryBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<QuestionCategoryBean> getData() {
		return data;
	}

	public void setData(List<QuestionCategoryBean> data) {
		this.data = data;
	}
}
