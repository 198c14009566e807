/*
 * Holds a user's points and check-in state: current points, check-in status, points per check-in,
 * cumulative and consecutive check-in days, a seconds limit, and two text blocks for the
 * registration agreement and recommendation rules. All members are plain fields with accessors and
 * no cross-checks.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

/**
 * 获取用户最新积分返回数据
 */
public class ScoreInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /*用户当前积分*/
    private String scoreNum;
    /*当前是否已经签到 0 未签到 1、已经签到*/
    private String signStatus;
    /*签到赚取积分*/
    private int signScoreNum;
    /*累计签到多少天*/
    private int addupSignCount;
    private int addScoreNum;
    /*连续签到天数*/
    private int signCount;
    /*配置表中的canSignSeconds*/
    private int limitSeconds;
    /*注册协议*/
    private String reg_agreement;
    /*推荐规则*/
    private String recommend_rules;

    public int getSignScoreNum() {
        return signScoreNum;
    }

    public void setSignScoreNum(int signScoreNum) {
        this.signScoreNum = signScoreNum;
    }

    public int getAddupSignCount() {
        return addupSignCount;
    }

    public void setAddupSignCount(int addupSignCount) {
        this.addupSignCount = addupSignCount;
    }

    public int getAddScoreNum() {
        return addScoreNum;
    }

    public void setAddScoreNum(int addScoreNum) {
        this.addScoreNum = addScoreNum;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public String getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(String scoreNum) {
        this.scoreNum = scoreNum;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public int getLimitSeconds() {
        return limitSeconds;
    }

    public void setLimitSeconds(int limitSeconds) {
        this.limitSeconds = limitSeconds;
    }

    /**
     * 获取注册协议
     * @return
     */
    public String getReg_agreement() {
        return reg_agreement;
    }

    public void setReg_agreement(String reg_agreement) {
        this.reg_agreement = reg_agreement;
    }

    public String getRecommend_rules() {
        return recommend_rules;
    }

    public void setRecommend_rules(String recommend_rules) {
        this.recommend_rules = recommend_rules;
    }
}
