/*
 * Describes one building by its project id, building number and building id, and holds that
 * building's units as UnitInfoBean items.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class BuildingBean implements Serializable {
	
	private int projectId;
	
	/**
	 * buildingNo is text while buildingId is an int, so the shown number and the numeric key are
	 * separate values.
	 */
	private String buildingNo;
	private int buildingId;
	/**
	 * The getter returns this same list reference, so changes made through it show in the bean; it
	 * is null until set.
	 */
	private List<UnitInfoBean> unitInfoList;
	public int getProjectId() {
		return projectId;
	}
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	public String getBuildingNo() {
		return buildingNo;
	}
	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}
	public int getBuildingId() {
		return buildingId;
	}
	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}
	public List<UnitInfoBean> getUnitInfoList() {
		return unitInfoList;
	}
	public void setUnitInfoList(List<UnitInfoBean> unitInfoList) {
		this.unitInfoList = unitInfoList;
	}
	
}
