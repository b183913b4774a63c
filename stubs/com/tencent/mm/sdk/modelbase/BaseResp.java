// Stand-in for the WeChat SDK.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;

	/**
	 * This stub defines only ERR_OK, while the WeChat SDK also defines codes such as
	 * ERR_USER_CANCEL.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
	}
}
