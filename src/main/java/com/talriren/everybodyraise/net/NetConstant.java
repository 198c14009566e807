/*
 * Mutable static copies of Constant's version, terminal and SMS countdown, which can be reassigned
 * at runtime.
 */
package com.talriren.everybodyraise.net;

import com.talriren.everybodyraise.constants.Constant;

/**
 * 请求头里的版本和终端，以及短信验证码倒计时（毫秒，服务端可改）
 */
public class NetConstant {

	public static String version = Constant.VERSION;

	public static String terminal = Constant.TERMINAL;

	public static long SMSCOUNTTIME = Constant.SMSCOUNTTIME;

}
