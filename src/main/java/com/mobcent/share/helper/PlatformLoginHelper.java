/*
 * Exchanges a WeChat authorization code for an openid by calling the access-token endpoint with
 * the app id and secret. The result is wrapped in a PlatformLoginInfoModel that is also kept in
 * loginInfoModel.
 */
package com.mobcent.share.helper;

import android.content.Context;

import com.mobcent.share.model.PlatformLoginInfoModel;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public class PlatformLoginHelper {
	/**
	 * This field is public and non-final, so the endpoint can be replaced; the test points it at a
	 * local server.
	 */
	public static String weChatAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
	private static PlatformLoginHelper instance = new PlatformLoginHelper();
	public PlatformLoginInfoModel loginInfoModel;

	public static PlatformLoginHelper getInstance() {
		return instance;
	}

	public PlatformLoginInfoModel requestWeChatInfo(Context context, String code, String appId,
			String appSecret) {
		// The query values are appended without URL encoding.
		try (Scanner scanner = new Scanner(new URL(weChatAccessTokenUrl + "?appid=" + appId + "&secret="
				+ appSecret + "&code=" + code + "&grant_type=authorization_code").openStream())) {
			// The \\A delimiter makes next() return the whole body. A body without openid gives an
			// empty string.
			String openid = new JSONObject(scanner.useDelimiter("\\A").next()).optString("openid");
			loginInfoModel = new PlatformLoginInfoModel();
			loginInfoModel.setOpenid(openid);
			return loginInfoModel;
		} catch (Exception e) {
			// Any network failure, parse failure or empty body returns null and leaves the earlier
			// loginInfoModel unchanged.
			return null;
		}
	}
}
