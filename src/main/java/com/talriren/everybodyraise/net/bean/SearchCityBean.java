/*
 * Holds a two-level place list: data is a list of provinces, and each province has an int id, a
 * name and its own list of cities, each with an id and a name. CityListviewAdapter shows the
 * provinces, and CityInfoListviewAdapter shows a list of CityEntity.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class SearchCityBean implements Serializable {

	private static final long serialVersionUID = 1L;

	String code;
	List<ProvinceEntity> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ProvinceEntity> getData() {
		return data;
	}

	public void setData(List<ProvinceEntity> data) {
		this.data = data;
	}

	public static class ProvinceEntity implements Serializable {

		private static final long serialVersionUID = 1L;

		int id;
		String name;
		/**
		 * Null until set; the city adapter calls size on the list it is given, so pass it a list,
		 * not null.
		 */
		List<CityEntity> cityList;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<CityEntity> getCityList() {
			return cityList;
		}

		public void setCityList(List<CityEntity> cityList) {
			this.cityList = cityList;
		}
	}

	public static class CityEntity implements Serializable {

		private static final long serialVersionUID = 1L;

		int id;
		String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
