/*
 * Shared constants and process-wide static state: result codes that server responses are compared
 * against as strings, request and version values, and mutable session fields such as token, phone
 * and user id that start null and are assigned at run time. Because the non-final fields are
 * static, every screen reads and writes the same values.
 */
package com.talriren.everybodyraise.constants;

import com.talriren.everybodyraise.entity.FourImageItem;

import java.util.List;

public class Constant {
    // -----------------访问服务器---------
    public static final String HTTP_CODE = "200";
    public static final int HTTP_CODE_INT = 200;
    public static final String HTTP_ERROR = "202"; // 接口调用失败
    public static final String HTTP_UNLOGIN = "20100"; // 用户未登录
    public static final String HTTP_TOKENERROR = "20112"; // 验证非法
    public static final String HTTP_COUNTEXIST = "20101"; // 用户名和密码错误
    public static final String HTTP_COUNTERROR = "20102"; // 账号错误返回

    public static final String HTTP_PWD = "20130"; // 修改密码成功
    public static final String HTTP_VERIFY = "20129"; // 修改密码验证码不相同
    public static final String HTTP_ONESELF = "20135"; // 您是自己的邻居
    public static final String HTTP_AGAIN = "20136"; // 不能重复接受邀请
    public static final String HTTP_KCNUM = "20205";
    public static final String HTTP_SCORE = "20120"; // 积分不足
    public static final String HTTP_PHONE_REGISTER = "20113"; // 该手机号已经注册
    public static final String HTTP_SMS_SEND = "20114"; // 发送验证码错误
    public static final String HTTP_IMGCODE_ERROE = "20115"; // 图形验证码错误
    public static final String HTTP_CODE_ERROR = "20107"; //用户未绑定银行卡
    public static final String HTTP_PARAMETER_ERROR = "21101";
    public static final String HTTP_SMS_ERROR = "20116";

    public static final int USER_FINISHED = 20401;
    public static final int HTTP_CODE_HAVED_JOINED = 20202; //已经参与

    public static final String TERMINAL = "android";
    public static final String PUSH = "push";
    public static final String VERSION = "2.0";
    public static final String APP_VERSION = "2.12";
    public static int BACKTYPE = -1; // 设置返回的类型

    /**
     * 10 * 1000 gives 10000; SMSCOUNTTIME below is 1000 * 60 * 2 = 120000, two minutes if counted
     * in milliseconds.
     */
    public static final int TIMEOUT = 10 * 1000;
    public static long SMSCOUNTTIME = 1000 * 60 * 2;

    /**
     * The two request codes must differ so a result handler can tell a camera result (8) from a
     * picked image (7).
     */
    public final static int CAMERA_REQUEST_CODE = 8; // 标识调用照相机程序
    public final static int IMAGE_REQUEST_CODE = 7; // 需要回传图片
    public static String BANKNAME = null;
    public static String BANKID = null;

    public static String IMG_SD_PATH = "/sdcard/DCIM/Camera/";

    public static String TOKEN;
    public static String PHONE;
    public static String USERID;
    public static final String ISREMEMBERUSER = "isRemember";
    public static String NEW_VERSION_NAME;//版本名
    public static String APP_VERSION_NAME;//APP版本号
    public static String APP_DOWNLOAD_URL;//APP下载地址
    public static int SCREEN_WIDTH = 0;
    public static String TITLE = "";
    public static String CONTENET = "";
    public static List<FourImageItem> list = null;
    public static boolean islastapge = false; //标记是否为最后一页

}
