/* Stand-in for WeChat's IWXAPI (com.tencent.mm.sdk.openapi): the WeChat app interface the pay screen calls. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
