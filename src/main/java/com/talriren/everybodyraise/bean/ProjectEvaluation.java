/*
 * Holds one evaluation of a project: the evaluation, evaluator and project ids as ints, the
 * evaluator's nickname, two date strings, the content text and a level. It is serializable so a
 * list of these can travel inside ProjectInfoBean, and its accessors only read and write fields.
 */
package com.talriren.everybodyraise.bean;

import java.io.Serializable;

public class ProjectEvaluation implements Serializable{
	/**
	 * Ids here are ints, whereas ProjectInfoBean keeps projectId as a String, so matching the two
	 * needs a conversion.
	 */
	private int projectEvaluationId;
	private int evaluationerId;
	private String evaluationerNickname;
	private int projectId;
	/**
	 * Both date fields are independent strings; setting one never updates the other, so a caller
	 * must fill whichever the display reads.
	 */
	private String evaluationDate;
	private String evaluationDateStr;
	private String evaluationContent;
	/**
	 * The level is free text; this class places no range or format on it.
	 */
	private String evaluationLevel;
	public String getEvaluationContent() {
		return evaluationContent;
	}
	public void setEvaluationContent(String evaluationContent) {
		this.evaluationContent = evaluationContent;
	}
	public String getEvaluationLevel() {
		return evaluationLevel;
	}
	public void setEvaluationLevel(String evaluationLevel) {
		this.evaluationLevel = evaluationLevel;
	}
	public String getEvaluationDateStr() {
		return evaluationDateStr;
	}
	public void setEvaluationDateStr(String evaluationDateStr) {
		this.evaluationDateStr = evaluationDateStr;
	}
	public int getEvaluationerId() {
		return evaluationerId;
	}
	public void setEvaluationerId(int evaluationerId) {
		this.evaluationerId = evaluationerId;
	}
	public String getEvaluationerNickname() {
		return evaluationerNickname;
	}
	public void setEvaluationerNickname(String evaluationerNickname) {
		this.evaluationerNickname = evaluationerNickname;
	}
	public String getEvaluationDate() {
		return evaluationDate;
	}
	public void setEvaluationDate(String evaluationDate) {
		this.evaluationDate = evaluationDate;
	}
	
	public int getProjectEvaluationId() {
		return projectEvaluationId;
	}
	public void setProjectEvaluationId(int projectEvaluationId) {
		this.projectEvaluationId = projectEvaluationId;
	}
	
	public int getProjectId() {
		return projectId;
	}
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	
}
