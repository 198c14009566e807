/*
 * Holds server endpoint URLs as string constants, each made by appending a module/object/action
 * path to BASE_URL. Nothing is computed beyond constant concatenation. Callers post to these
 * strings, and some, like the coupon page request in RedPackageFragment, append their own path to
 * BASE_URL directly.
 */
package com.talriren.everybodyraise.net;

/**
 * 服务端接口地址，与代码中直接写出的地址同一规则：http://主机:8080/zcfservice/模块/对象/动作
 */
public class HttpUrls {

	/**
	 * Ends with a slash, so every path appended to it starts without one. These fields are
	 * compile-time constants, so javac copies their values into the classes that use them, and
	 * changing BASE_URL needs those classes rebuilt too.
	 */
	public static final String BASE_URL = "http://203.0.113.10:8080/zcfservice/";

	/** 项目列表（分页、按条件筛选） */
	public static final String GET_USER_PROJECT_LIST = BASE_URL + "project/page/get";
	/** 项目详情 */
	public static final String GETPROJECTINFO = BASE_URL + "project/detail/get";
	/** 项目类型 */
	public static final String GET_PROJECT_TYPE = BASE_URL + "project/type/get";
	/** 项目评论列表 */
	public static final String PROJECT_DISCUSS = BASE_URL + "project/discuss/page/get";
	/** 项目协议 */
	public static final String GET_PROJECT_AGREEMENT = BASE_URL + "project/agreement/get";
	/** 收藏项目 */
	public static final String COLLECT_PROJECT = BASE_URL + "person/project/collect/add";
	/** 取消收藏 */
	public static final String CLOSE_PROJECT_COLLECT = BASE_URL + "person/project/collect/delete";

	/** 提交订单 */
	public static final String ADD_ORDER = BASE_URL + "person/project/order/add";
	/** 订单确认信息 */
	public static final String ORDER_CONFIRM_INFO = BASE_URL + "person/project/order/get";
	/** 我的订单列表 */
	public static final String ORDER_INFO = BASE_URL + "person/project/order/page/get";
	/** 可用红包 */
	public static final String GET_USEABLE_COUPONS = BASE_URL + "person/coupon/useable/get";
	/** 红包使用规则 */
	public static final String GET_COUPON_DETAILS = BASE_URL + "coupon/rules/get";

	/** 邀请规则 */
	public static final String GET_INVITE_RULES = BASE_URL + "invite/rules/get";
	/** 我的邀请 */
	public static final String GET_USER_INVITE = BASE_URL + "person/invite/get";
	/** 图片介绍（新手指引等） */
	public static final String GET_PIC_IMGS = BASE_URL + "introduction/image/get";
	/** 常见问题 */
	public static final String GET_COMMON_QUESTION = BASE_URL + "faq/get";

	/** 我的消息 */
	public static final String MY_MSGS = BASE_URL + "person/message/page/get";
	/** 消息置为已读 */
	public static final String READ_MSGS = BASE_URL + "person/message/read";
	/** 删除消息 */
	public static final String MESSAGE_DELETE = BASE_URL + "person/message/delete";

	/** 社区帖子列表 */
	public static final String GET_BBS_LIST = BASE_URL + "bbs/page/get";
	/** 帖子详情 */
	public static final String NOTE_DETAIL = BASE_URL + "bbs/get";
	/** 点赞 */
	public static final String NOTE_LIKE = BASE_URL + "bbs/like";
	/** 帖子回复列表 */
	public static final String NOTE_REPLY = BASE_URL + "bbs/reply/page/get";
	/** 回复帖子 */
	public static final String NOTE_COMMENT = BASE_URL + "bbs/reply/add";

}
