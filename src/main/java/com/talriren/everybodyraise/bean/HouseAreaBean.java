/*
 * Describes one area entry with its name, id, raised and target totals, participant and collector
 * counts, a finish rate, remaining days, a creation time and a list of logo strings. It is a
 * serializable value object whose accessors only read and write their field, so every derived
 * value (rate, days) must be computed by the caller before it is set.
 */
package com.talriren.everybodyraise.bean;

import java.io.Serializable;
import java.util.List;

public class HouseAreaBean implements Serializable {

	/**
	 * Serialization version for this class; changing it breaks reading of previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1111L;

	private String areaName;
	private String areaId;
	/**
	 * Explicitly starts at 0, so an unfilled entry reports zero raised rather than any other
	 * value.
	 */
	private double gainedRaiseNum = 0;
	private int collectPersions;
	/**
	 * Kept as text, so this class does no arithmetic with it; callers format and parse it
	 * themselves.
	 */
	private String finishRate;
	private int RN;
	private String remainDays;
	/**
	 * The getter isCollected and setter setCollected expose this field as the bean property
	 * "collected".
	 */
	private boolean isCollected;
	private List<String> smallLogo;
	private long creatTime;
	private double totalRaiseNum = 0;
	private int takeInPersions;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public double getGainedRaiseNum() {
		return gainedRaiseNum;
	}

	public void setGainedRaiseNum(double gainedRaiseNum) {
		this.gainedRaiseNum = gainedRaiseNum;
	}

	public int getTakeInPersions() {
		return takeInPersions;
	}

	public void setTakeInPersions(int takeInPersions) {
		this.takeInPersions = takeInPersions;
	}

	public double getTotalRaiseNum() {
		return totalRaiseNum;
	}

	public void setTotalRaiseNum(double totalRaiseNum) {
		this.totalRaiseNum = totalRaiseNum;
	}

	public String getFinishRate() {
		return finishRate;
	}

	public void setFinishRate(String finishRate) {
		this.finishRate = finishRate;
	}

	public String getRemainDays() {
		return remainDays;
	}

	public void setRemainDays(String remainDays) {
		this.remainDays = remainDays;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public List<String> getSmallLogo() {
		return smallLogo;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up through getSmallLogo.
	 */
	public void setSmallLogo(List<String> smallLogo) {
		this.smallLogo = smallLogo;
	}

	public int getCollectPersions() {
		return collectPersions;
	}

	public void setCollectPersions(int collectPersions) {
		this.collectPersions = collectPersions;
	}

	public int getRN() {
		return RN;
	}

	public void setRN(int rN) {
		RN = rN;
	}

	public long getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(long creatTime) {
		this.creatTime = creatTime;
	}

}
