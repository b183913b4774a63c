// Stand-in for the WeChat SDK.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class IWXAPI {
	public void registerApp(String appId) {
	}

	/**
	 * Any extras become a SendAuth.Resp, unlike the SDK's dispatch.
	 */
	public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent.getExtras() != null) {
			handler.onResp(new SendAuth.Resp(intent.getExtras()));
		}
	}
}
