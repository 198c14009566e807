/*
 * Lists the older screens' server endpoints, each made by adding a path to one shared base
 * address. Every field is a compile-time constant, so the joined strings are fixed in this class
 * and copied into the code that uses them, and a change to BASE takes effect there only after that
 * code is rebuilt too.
 */
package com.talriren.everybodyraise.utils;

/**
 * 旧版界面的接口地址：请求体为JSON，应答为{result, desc, data}
 */
public class RequestUrl {

	/**
	 * Ends with a slash, so each path below is added without one; BASE plus "user/login" gives the
	 * login address.
	 */
	private static final String BASE = "http://203.0.113.10:8080/zcfservice/mobile/";

	public static final String getAppVersionUrl = BASE + "app/version";
	public static final String loginUrl = BASE + "user/login";
	public static final String getRandomNumUrl = BASE + "user/sendCode";
	public static final String regesterUrl = BASE + "user/register";
	public static final String forgetPwdUrl = BASE + "user/forgetPwd";
	public static final String modifyPwdUrl = BASE + "user/modifyPwd";
	public static final String getUserInfo = BASE + "user/info";
	public static final String checkIn = BASE + "user/checkIn";
	public static final String uploadUserPhotoUrl = BASE + "user/uploadHead";
	public static final String getFAQUrl = BASE + "faq/list";
	public static final String addUserQuestionUrl = BASE + "faq/ask";
	public static final String saveUserFeedback = BASE + "feedback/save";
	public static final String getAllMessageInfo = BASE + "message/list";
	public static final String saveUserRecommend = BASE + "recommend/save";
	public static final String getAllBannerImage = BASE + "banner/list";
	public static final String getAllProjectInfo = BASE + "project/all";
	public static final String searchProjectUrl = BASE + "project/search";
	public static final String getProjectListUrl = BASE + "project/list";
	public static final String getUserProjectListUrl = BASE + "project/user";
	public static final String collectProjectUrl = BASE + "project/collect";
	public static final String closeProjectUrl = BASE + "project/close";
	public static final String getHistorysUrl = BASE + "history/list";
	public static final String deleteHistoryUrl = BASE + "history/delete";
	/** 我要众筹的网页，其后直接接参数 */
	public static final String WYZC = BASE + "raise/page?";
}
