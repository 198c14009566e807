package com.alladex.pay.android.utils;

/**
 * 支付模块的共享状态：所选支付方式、渠道与银行卡
 */
public class Constant {
	// 0 未选择, 1 支付宝, 2 微信, 3 银行卡快捷支付
	public static String PAYTYPE = "0";
	// 所选支付渠道的 id
	public static String payid;
	public static String NAME;
	public static boolean IS_PAY_OK = false;
	// 所选银行卡在列表中的下标
	public static int SECTORID = 0;
	public static long SMSCOUNTTIME = 1000 * 60 * 2;
}
