/*
 * Describes one product: name, score, price, a num count, standard and style text, and two image
 * lists, one for product images and one for detail images.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class ProductsInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String name;
	String score;
	/**
	 * Price and score are strings, so they can be shown as given, but arithmetic needs them
	 * parsed.
	 */
	String price;
	int num;
	String standard;
	String style;
	List<ImageList> goodsImageList;
	/**
	 * Both image lists hold ImageList items, are independent of each other and are null until set.
	 */
	List<ImageList> goodsDetailImageList;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public List<ImageList> getGoodsImageList() {
		return goodsImageList;
	}

	public void setGoodsImageList(List<ImageList> goodsImageList) {
		this.goodsImageList = goodsImageList;
	}

	public List<ImageList> getGoodsDetailImageList() {
		return goodsDetailImageList;
	}

	public void setGoodsDetailImageList(List<ImageList> goodsDetailImageList) {
		this.goodsDetailImageList = goodsDetailImageList;
	}
}
