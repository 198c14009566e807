/*
 * Describes one raise option of a project: its id and owning projectId, yield, join reward, a
 * room-selection value, founder benefit, target and remaining unit counts, and an amount. The
 * counts and yield are strings, id and projectId are longs, and amount is a double, so callers
 * parse the strings before doing arithmetic.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

/**
 * 项目详情募集方式
 *
 */
public class ProjectRaiseMethodBean implements Serializable {
    /**
     * The ids here are longs, while ProjectInfoBean.id is an int; comparing projectId with it
     * widens the int to long, which is exact.
     */
    private long id;

    /**
     * The count accessors are final, and because targetNum and remainNum are Strings, "5" and "05"
     * are not equal.
     */
    public final String getTargetNum() {
        return targetNum;
    }

    public final void setTargetNum(String targetNum) {
        this.targetNum = targetNum;
    }

    public final String getRemainNum() {
        return remainNum;
    }

    public final void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    private long projectId;

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getJoinReward() {
        return joinReward;
    }

    public void setJoinReward(String joinReward) {
        this.joinReward = joinReward;
    }

    private String yield; //收益率
    private String joinReward;  //加入项目奖励
    private String roomSelectAllow;

    public String getRoomSelectAllow() {
        return roomSelectAllow;
    }

    public void setRoomSelectAllow(String roomSelectAllow) {
        this.roomSelectAllow = roomSelectAllow;
    }

    /*
    * 创始人可享受
    * */
    private String founder;
    /**
     * 目标套数
     */
    private String targetNum;
    /**
     * 剩余套数
     */
    private String remainNum;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    private double amount;

    public String getFounder() {
        return founder;
    }

    public void setFounder(String founder) {
        this.founder = founder;
    }
}
