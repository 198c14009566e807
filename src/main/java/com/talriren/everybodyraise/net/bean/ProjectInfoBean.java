/*
 * Models one fundraising project for list and detail views: timing, progress, amounts, yield,
 * images, location, display switches and the raise options in projectOptionList. It is a plain
 * data holder: every getter returns its field unchanged and every setter stores its argument.
 * There is no parsing, no range check and no link between fields. Comma-separated fields such as
 * imageUrls and label stay raw strings, and each display switch is a separate value that callers
 * read on their own.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectInfoBean implements Serializable {

	/**
	 * Dates and times here (endTime, startTime, openingDate, liquidateDate) are kept as strings
	 * with no enforced format; this class never parses them.
	 */
	private String endTime;
	private int id;
	/**
	 * The class never splits imageUrls; splitting "a.jpg,b.jpg" on commas yields two URLs.
	 */
	private String imageUrls;
	/**
	 * An empty label means no labels, yet "".split(",") returns one empty element, so check
	 * isEmpty before splitting.
	 */
	private String label;
	private String liquidateDate;
	private String name;
	private String openingDate;
	/**
	 * Nothing clamps progress: setProgress(37) stands for 37%, and setProgress(120) is stored as
	 * 120.
	 */
	private int progress;
	private String progressImageUrls; // 风控进度
	/**
	 * progressShow is an Integer rather than an int, so it can be null, and unboxing
	 * getProgressShow() into an int throws NullPointerException in that case.
	 */
	private Integer progressShow; // 项目风控进度对外开关，已开启，未开启
	private int payMethod; // 支付方式
	private String payNotice; // 支付提示
	private int couponSupport; // 是否支持优惠券
    /**
     * Held as an int, so unlike the double fields amount and aggregateAmount it cannot carry a
     * fractional part.
     */
    private int aggregatePurchaseAmount; //集合购房起投金额

	/**
	 * 是否支持优惠券
	 */
	public int getCouponSupport() {
		return couponSupport;
	}

	public void setCouponSupport(int couponSupport) {
		this.couponSupport = couponSupport;
	}

	public String getProgressImageUrls() {
		return progressImageUrls;
	}

	public void setProgressImageUrls(String progressImageUrls) {
		this.progressImageUrls = progressImageUrls;
	}

	public Integer getProgressShow() {
		return progressShow;
	}

	public void setProgressShow(Integer progressShow) {
		this.progressShow = progressShow;
	}

	public int getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}

	public String getPayNotice() {
		return payNotice;
	}

	public void setPayNotice(String payNotice) {
		this.payNotice = payNotice;
	}

	/**
	 * 项目类型，0-集中募集；1-集中募集转阶段性募集；2-阶段性募集转集中募集. 阶段性募集不在APP端显示时收益率为响应
	 */
	private int mode;
	/**
	 * 募集方式
	 */
	private ArrayList<ProjectRaiseMethodBean> projectOptionList;
	/**
	 * The day counts are plain ints with no lower bound; a negative value is stored as given.
	 */
	private int remainDays;
	private int startRemainDays;
	private String startTime;
	/**
	 * Only 0 and 1 are described for status; any other value is stored unchanged.
	 */
	private int status;
	private int supportNum;
	private int targetNum;
	private int typeId;
	/**
	 * userMaxOrder reads 0 when never set, which looks the same as a real limit of zero.
	 */
	private int userMaxOrder;
	/**
	 * yield is a String, so any rate arithmetic needs parsing first, and the same holds for
	 * ProjectRaiseMethodBean's yield.
	 */
	private String yield;
	private int collectStatus;
	private double chipsAmount;

	private String desc;
	private String feature;
	private String address;
	/**
	 * Money amounts are doubles holding binary fractions: 0.1 + 0.2 gives 0.30000000000000004, so
	 * sums meant for display need rounding.
	 */
	private double amount;
	private int show3d;
	private String investAdvantage;
	private int score; // 风控评分，百分制
	private String reportImageUrls; // 项目可行性报告
	private int reportShow; // 报告对外展示开关
	private String modeImageUrls; // 项目详情图
	private int modeShow; // 详情图对外展示开关
	private int orderShow; // 认购清单对外开关
	private int roomNumberRemain; // 剩余房源

	/**
	 * lon and lat are boxed Doubles, so an absent coordinate stays null instead of 0.0; unbox only
	 * after a null check.
	 */
	private Double lon; // 项目经度
	private Double lat; // 纬度
	private double aggregateAmount; // 集合购总额

	/**
	 * The getter and setter pass this ArrayList by reference without copying it.
	 */
	private ArrayList<String> smallLogo; // 运营商资质

	private String listImageUrl; // 首页项目列表图
	
	/**
	 * remainNum is an int here, while ProjectRaiseMethodBean keeps its remainNum as a String.
	 */
	private int remainNum;
	
	private int discussShow;//调查问卷

	/**
	 * 项目纬度
	 */
	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	/**
	 * 项目详情图
	 */
	public String getModeImageUrls() {
		return modeImageUrls;
	}

	public void setModeImageUrls(String modeImageUrls) {
		this.modeImageUrls = modeImageUrls;
	}

	public int getModeShow() {
		return modeShow;
	}

	public void setModeShow(int modeShow) {
		this.modeShow = modeShow;
	}

	/**
	 * 认购清单对外展示开关，1=已开启，0=未开启
	 */
	public int getOrderShow() {
		return orderShow;
	}

	public void setOrderShow(int orderShow) {
		this.orderShow = orderShow;
	}

	public int getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(int remainNum) {
		this.remainNum = remainNum;
	}

	/**
	 * 项目详情--剩余房源
	 * 
	 * @return
	 */
	public int getRoomNumberRemain() {
		return roomNumberRemain;
	}

	public void setRoomNumberRemain(int roomNumberRemain) {
		this.roomNumberRemain = roomNumberRemain;
	}

	public String getReportImageUrls() {
		return reportImageUrls;
	}

	public void setReportImageUrls(String reportImageUrls) {
		this.reportImageUrls = reportImageUrls;
	}

	public int getReportShow() {
		return reportShow;
	}

	public void setReportShow(int reportShow) {
		this.reportShow = reportShow;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * 集合购总额
	 */
	public double getAggregateAmount() {
		return aggregateAmount;
	}

	public void setAggregateAmount(double aggregateAmount) {
		this.aggregateAmount = aggregateAmount;
	}

	public int getShow3d() {
		return show3d;
	}

	public void setShow3d(int show3d) {
		this.show3d = show3d;
	}

	/**
	 * 项目亮点
	 */
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 项目特色
	 */
	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	/**
	 * 项目地址
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 募集总额
	 */
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * 项目详情页--投资优势
	 */
	public String getInvestAdvantage() {
		return investAdvantage;
	}

	public void setInvestAdvantage(String investAdvantage) {
		this.investAdvantage = investAdvantage;
	}


	public ArrayList<String> getSmallLogo() {
		return smallLogo;
	}

	public void setSmallLogo(ArrayList<String> smallLogo) {
		this.smallLogo = smallLogo;
	}

	/**
	 * 项目关注状态(用户未登录则无此标记)
	 */
	public void setCollectStatus(int collectStatus) {
		this.collectStatus = collectStatus;
	}

	public int getCollectStatus() {
		return collectStatus;
	}

	/**
	 * 碎股金额，用户可以投资碎股以取得优先购房权 (收益类型项目)
	 */
	public void setChipsAmount(double chipsAmount) {
		this.chipsAmount = chipsAmount;
	}

	public double getChipsAmount() {
		return chipsAmount;
	}

	/**
	 * 项目结束时间
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * 项目id
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * 项目图片地址(多个，逗号隔开)
	 */
	public void setImageUrls(String imageUrls) {
		this.imageUrls = imageUrls;
	}

	public String getImageUrls() {
		return imageUrls;
	}

	/**
	 * 项目标签(多个，逗号隔开,空串标识没标签)
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * 清算日
	 */
	public void setLiquidateDate(String liquidateDate) {
		this.liquidateDate = liquidateDate;
	}

	public String getLiquidateDate() {
		return liquidateDate;
	}

	/**
	 * 项目名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * 开盘日期
	 */
	public void setOpeningDate(String openingDate) {
		this.openingDate = openingDate;
	}

	public String getOpeningDate() {
		return openingDate;
	}

	/**
	 * 项目进度,百分数，1%显示为1，10%显示为10
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 距离项目结束还有的天数
	 */
	public void setRemainDays(int remainDays) {
		this.remainDays = remainDays;
	}

	public int getRemainDays() {
		return remainDays;
	}

	/**
	 * 进入认筹阶段还有天数
	 */
	public void setStartRemainDays(int startRemainDays) {
		this.startRemainDays = startRemainDays;
	}

	public int getStartRemainDays() {
		return startRemainDays;
	}

	/**
	 * 项目开始时间
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * 项目状态, 0 准备中，1, 进行中。
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * 支持人数
	 */
	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public void setTargetNum(int targetNum) {
		this.targetNum = targetNum;
	}

	public int getTargetNum() {
		return targetNum;
	}

	/**
	 * 项目类型id
	 */
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}

	/**
	 * 用户对该项目最多可购物数量（只有登录情况下此字段才有值）
	 */
	public void setUserMaxOrder(int userMaxOrder) {
		this.userMaxOrder = userMaxOrder;
	}

	public int getUserMaxOrder() {
		return userMaxOrder;
	}

	/**
	 * 收益率
	 */
	public void setYield(String yield) {
		this.yield = yield;
	}

	public String getYield() {
		return yield;
	}

	/**
	 * 标的列表首页图片地址
	 */
	public String getListImageUrl() {
		return listImageUrl;
	}

	public void setListImageUrl(String listImageUrl) {
		this.listImageUrl = listImageUrl;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * These final accessors cannot be overridden, and the getter hands back the stored ArrayList
	 * itself, so changes through it alter this bean.
	 */
	public final ArrayList<ProjectRaiseMethodBean> getProjectOptionList() {
		return projectOptionList;
	}

	public final void setProjectOptionList(ArrayList<ProjectRaiseMethodBean> projectOptionList) {
		this.projectOptionList = projectOptionList;
	}

    public int getAggregatePurchaseAmount() {
        return aggregatePurchaseAmount;
    }

    public void setAggregatePurchaseAmount(int aggregatePurchaseAmount) {
        this.aggregatePurchaseAmount = aggregatePurchaseAmount;
    }

    /**
	 * 调查问卷 用户是否可以调查
	 * @return
	 */
	public int getDiscussShow() {
		return discussShow;
	}

	public void setDiscussShow(int discussShow) {
		this.discussShow = discussShow;
	}
	
}
