/*
 * One exchange record with string id and status, the goods' image URL, name, standard and style,
 * the goodsScore and num counts and the creation time text.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class ExchangeBeanListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a string, unlike the int ids of BannerInfo and ForumInfoBean.
	 */
	String id;
	String status;
	String goodsImageUrl;
	String goodsName;
	String goodsStandard;
	String goodsStyle;
	/**
	 * goodsScore and num are ints defaulting to 0 when unset, while status stays a string, unlike
	 * the int status fields in MessageBean and GetCouponData.
	 */
	int goodsScore;
	int num;
	String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGoodsImageUrl() {
		return goodsImageUrl;
	}

	public void setGoodsImageUrl(String goodsImageUrl) {
		this.goodsImageUrl = goodsImageUrl;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsStandard() {
		return goodsStandard;
	}

	public void setGoodsStandard(String goodsStandard) {
		this.goodsStandard = goodsStandard;
	}

	public String getGoodsStyle() {
		return goodsStyle;
	}

	public void setGoodsStyle(String goodsStyle) {
		this.goodsStyle = goodsStyle;
	}

	public int getGoodsScore() {
		return goodsScore;
	}

	public void setGoodsScore(int goodsScore) {
		this.goodsScore = goodsScore;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
