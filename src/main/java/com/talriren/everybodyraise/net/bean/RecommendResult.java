/*
 * Wraps a response code and a RecommendData page of DataList entries, with the page type declared
 * as a static nested class.
 */
package com.talriren.everybodyraise.net.bean;

import com.talriren.everybodyraise.entity.DataList;
import java.io.Serializable;
import java.util.List;

public class RecommendResult implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	RecommendData data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public RecommendData getData() {
		return data;
	}

	public void setData(RecommendData data) {
		this.data = data;
	}

	/**
	 * Declared static, so it holds no reference to a RecommendResult and can be built on its own.
	 */
	public static class RecommendData implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The counts are Strings here, not ints as in MessageData, so numeric paging checks need
		 * Integer.parseInt first.
		 */
		String totalNumber;
		String totalPage;
		List<DataList> list;

		public String getTotalNumber() {
			return totalNumber;
		}

		public void setTotalNumber(String totalNumber) {
			this.totalNumber = totalNumber;
		}

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public List<DataList> getList() {
			return list;
		}

		public void setList(List<DataList> list) {
			this.list = list;
		}
	}
}
