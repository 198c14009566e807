/*
 * Wraps a response code and one ShopOrderDetail, a static nested class holding a shop order: its
 * id and creation time, the recipient's name, mobile, address and zip code, express and
 * expressNumber, the goods image, name, standard and style, a goods score, a quantity and a
 * status.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;

public class ShopOrderDetailResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	ShopOrderDetail data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ShopOrderDetail getData() {
		return data;
	}

	public void setData(ShopOrderDetail data) {
		this.data = data;
	}

	/**
	 * Static nested, so a detail can be created and serialized without a ShopOrderDetailResult
	 * around it; it keeps its own serialVersionUID.
	 */
	public static class ShopOrderDetail implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The id is a String here, not an int.
		 */
		String id;
		String createTime;
		String name;
		String mobile;
		String address;
		/**
		 * Address and zip code are separate strings and are not joined here.
		 */
		String zipCode;
		String express;
		String expressNumber;
		String goodsImageUrl;
		String goodsName;
		String goodsStandard;
		String goodsStyle;
		/**
		 * goodsScore and num are ints, and nothing here multiplies them into a total.
		 */
		int goodsScore;
		int num;
		// 0 paid, 1 shipped
		int status;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getZipCode() {
			return zipCode;
		}

		public void setZipCode(String zipCode) {
			this.zipCode = zipCode;
		}

		public String getExpress() {
			return express;
		}

		public void setExpress(String express) {
			this.express = express;
		}

		public String getExpressNumber() {
			return expressNumber;
		}

		public void setExpressNumber(String expressNumber) {
			this.expressNumber = expressNumber;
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

		public int getStatus() {
			return status;
		}

		/**
		 * Any int is stored; values other than the two listed beside the field are not turned
		 * away.
		 */
		public void setStatus(int status) {
			this.status = status;
		}
	}
}
