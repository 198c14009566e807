/*
 * Serializable record with String id, name, score and exchangeNum, plus a list of ShopImageList
 * entries.
 */
package com.talriren.everybodyraise.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataList implements Serializable {

	private static final long serialVersionUID = 1L;

	String id;
	String name;
	/**
	 * Kept as text, so any numeric use must parse it.
	 */
	String score;
	String exchangeNum;
	/**
	 * Starts as an empty list, so the getter returns null only after setGoodsImageList(null); the
	 * setter keeps the caller's list object.
	 */
	List<ShopImageList> goodsImageList = new ArrayList<ShopImageList>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getExchangeNum() {
		return exchangeNum;
	}

	public void setExchangeNum(String exchangeNum) {
		this.exchangeNum = exchangeNum;
	}

	public List<ShopImageList> getGoodsImageList() {
		return goodsImageList;
	}

	public void setGoodsImageList(List<ShopImageList> goodsImageList) {
		this.goodsImageList = goodsImageList;
	}
}
