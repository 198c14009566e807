/*
 * Aggregates the details of one project for display: name, sum, progress, amount, end day and
 * several description texts as strings, integer collect and overall status codes, and lists of
 * images, orders and evaluations. Being serializable, writing it out also writes the three lists
 * and their elements, so those element types must be serializable for that to succeed. Accessors
 * only read and write fields, with no parsing or defaulting.
 */
package com.talriren.everybodyraise.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectInfoBean implements Serializable {
	/**
	 * A String id here, unlike the int projectId in ProjectEvaluation.
	 */
	private String projectId;
	private String projectName;
	/**
	 * Monetary and progress values are kept as text; any arithmetic needs parsing by the caller.
	 */
	private String projectSum;
	private String projectProgress;
	/**
	 * The three list fields stay null until their setters are called, so readers must handle null
	 * as well as empty lists.
	 */
	private ArrayList<ImageInfoBean> projectImg;
	private ArrayList<OrderBean> orderList;
	private String projectReportUrl;
	private String projectDesc;
	private String projectAmount;
	/**
	 * These three description parts are separate fields from projectDesc; filling one does not
	 * fill the others.
	 */
	private String projectDescInfo;
	private String projectDescTs;
	private String projectDescYs;
	private String endDay;
	/**
	 * Integer code whose meaning is decided by callers; this class assigns none.
	 */
	private int collectStatus;

	private int status;
	private ArrayList<ProjectEvaluation> projectEvaluation;

	public String getProjectDescInfo() {
		return projectDescInfo;
	}

	public void setProjectDescInfo(String projectDescInfo) {
		this.projectDescInfo = projectDescInfo;
	}

	public String getProjectDescTs() {
		return projectDescTs;
	}

	public void setProjectDescTs(String projectDescTs) {
		this.projectDescTs = projectDescTs;
	}

	public String getProjectDescYs() {
		return projectDescYs;
	}

	public void setProjectDescYs(String projectDescYs) {
		this.projectDescYs = projectDescYs;
	}

	public String getProjectReportUrl() {
		return projectReportUrl;
	}

	public void setProjectReportUrl(String projectReportUrl) {
		this.projectReportUrl = projectReportUrl;
	}

	public int getCollectStatus() {
		return collectStatus;
	}

	public void setCollectStatus(int collectStatus) {
		this.collectStatus = collectStatus;
	}

	public String getEndDay() {
		return endDay;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}

	public String getProjectAmount() {
		return projectAmount;
	}

	public void setProjectAmount(String projectAmount) {
		this.projectAmount = projectAmount;
	}

	public String getProjectDesc() {
		return projectDesc;
	}

	public void setProjectDesc(String projectDesc) {
		this.projectDesc = projectDesc;
	}

	public ArrayList<ProjectEvaluation> getProjectEvaluation() {
		return projectEvaluation;
	}

	public void setProjectEvaluation(
			ArrayList<ProjectEvaluation> projectEvaluation) {
		// Stores the given list itself, not a copy, so later changes to it are visible through the
		// getter.
		this.projectEvaluation = projectEvaluation;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public ArrayList<OrderBean> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<OrderBean> orderList) {
		this.orderList = orderList;
	}

	public ArrayList<ImageInfoBean> getProjectImg() {
		return projectImg;
	}

	public void setProjectImg(ArrayList<ImageInfoBean> projectImg) {
		this.projectImg = projectImg;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectProgress() {
		return projectProgress;
	}

	public void setProjectProgress(String projectProgress) {
		this.projectProgress = projectProgress;
	}

	public String getProjectSum() {
		return projectSum;
	}

	public void setProjectSum(String projectSum) {
		this.projectSum = projectSum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
