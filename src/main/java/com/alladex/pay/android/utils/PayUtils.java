/*
 * Passes the parameter map and a fixed key to ParamEncoder.encode. On any exception it logs the
 * error through SKLog and returns an empty string instead of throwing.
 */
package com.alladex.pay.android.utils;

import com.alladex.pay.utility.ParamEncoder;

import java.util.Map;

/**
 * 支付参数签名并编码为 p 参数
 */
public class PayUtils {
	// 与支付服务约定的签名密钥
	static final String KEY = "zcf-pay-2015";

	public static String encrypt(Map<String, String> params) {
		try {
			return ParamEncoder.encode(params, KEY);
		} catch (Exception e) {
			SKLog.i(e.toString());
			return "";
		}
	}
}
