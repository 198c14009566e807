/*
 * Top-level entry with id, grade, name and zipcode plus a nested cityList of CityListEntity. Only
 * name and cityList have getters, so id, grade and zipcode can be set through accessors but read
 * only by direct field access within this package.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class DataEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	int id;
	String grade;
	String name;
	String zipcode;
	List<CityListEntity> cityList;

	public void setId(int id) {
		this.id = id;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public List<CityListEntity> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityListEntity> cityList) {
		this.cityList = cityList;
	}

	/**
	 * Same fields as the outer entry minus the child list, so nesting stops at two levels, and
	 * again only name has a getter.
	 */
	public static class CityListEntity implements Serializable {

		private static final long serialVersionUID = 1L;

		int id;
		String grade;
		String name;
		String zipcode;

		public void setId(int id) {
			this.id = id;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setZipcode(String zipcode) {
			this.zipcode = zipcode;
		}
	}
}
