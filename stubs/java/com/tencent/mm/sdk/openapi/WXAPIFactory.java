/*
 * Stand-in for WeChat's WXAPIFactory (com.tencent.mm.sdk.openapi): WeChat pay is billing and isn't rebuilt; the API
 * accepts the calls and pays nothing. It doesn't touch the Context (the app creates it in a field initialiser).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return true;
			}
		};
	}
}
