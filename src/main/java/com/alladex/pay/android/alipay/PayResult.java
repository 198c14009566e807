/*
 * Splits the raw string on "};", keeps the text after "={" in each piece and drops a trailing
 * brace. Example: "resultStatus={A};memo={};result={B}" yields resultStatus "A" and result "B".
 * Only the last piece keeps its closing brace after the split, which is why that brace is
 * stripped. Keys other than the two read here are skipped.
 */
package com.alladex.pay.android.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回的结果串：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// Null or empty input leaves both fields null.
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String item : rawResult.split("\\};")) {
			int i = item.indexOf("={");
			if (i < 0) {
				continue;
			}
			String value = item.substring(i + 2);
			if (value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			String key = item.substring(0, i).trim();
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
