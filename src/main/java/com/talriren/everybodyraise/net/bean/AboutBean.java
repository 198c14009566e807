/*
 * Holds the data for an about page: a customer service phone number and email, an about-us text,
 * the company address, a home page and the Android version. It also holds paging counters and a
 * list of reList entries. Every member is a plain field with a getter and setter, and nothing is
 * computed or checked, so values stay exactly as assigned. Fields are declared out of order with
 * their accessors, which Java allows.
 */
package com.talriren.everybodyraise.net.bean;

import java.io.Serializable;
import java.util.List;

public class AboutBean implements Serializable {
  private String customer_service;

  /**
   * 获取在线客服的电话号码
   */
  public String getCustomer_service() {
    return customer_service;
  }

  /**
   * 获取 安卓版本版本号
   */
  public String getAndroid_version() {
    return android_version;
  }

  public void setAndroid_version(String android_version) {
    this.android_version = android_version;
  }

  public void setCustomer_service(String customer_service) {
    this.customer_service = customer_service;
  }

  private String customer_email;

  public String getCustomer_email() {
    return customer_email;
  }

  public void setCustomer_email(String customer_email) {
    this.customer_email = customer_email;
  }

  private String about_us;

  private String company_address;

  public String getAbout_us() {
    return about_us;
  }

  public void setAbout_us(String about_us) {
    this.about_us = about_us;
  }

  public String getCompany_address() {
    return company_address;
  }

  public void setCompany_address(String company_address) {
    this.company_address = company_address;
  }

  public String getHome_page() {
    return home_page;
  }

  public void setHome_page(String home_page) {
    this.home_page = home_page;
  }

  private String home_page;

  public int getTotalNumber() {
    return totalNumber;
  }

  public void setTotalNumber(int totalNumber) {
    this.totalNumber = totalNumber;
  }

  public int getCurrentPage() {
    return currentPage;
  }

  public void setCurrentPage(int currentPage) {
    this.currentPage = currentPage;
  }

  public int getTotalPage() {
    return totalPage;
  }

  public void setTotalPage(int totalPage) {
    this.totalPage = totalPage;
  }

  /**
   * The three paging counters are independent ints that start at 0. Nothing here keeps them
   * consistent with each other or with the size of list.
   */
  private int totalNumber;

  private int currentPage;

  private int totalPage;
  /**
   * android app版本
   */
  private String android_version;
  /**
   * reList is a static nested class, so its instances hold no reference to an AboutBean and can be
   * created on their own.
   */
  public static class reList implements Serializable{
    public String getMobile() {
      return mobile;
    }

    public void setMobile(String mobile) {
      this.mobile = mobile;
    }

    public String getRealname() {
      return realname;
    }

    public void setRealname(String realname) {
      this.realname = realname;
    }

    public int getVerifyStatus() {
      return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
      this.verifyStatus = verifyStatus;
    }

    private String mobile;
    private String realname;
    /**
     * This status is an int that defaults to 0, while VerifyInfo keeps its verifyStatus as a
     * String.
     */
    private int verifyStatus;
  }

  private List<reList> list;

  public List<reList> getList() {
    return list;
  }

  public void setList(List<reList> list) {
    this.list = list;
  }
}
