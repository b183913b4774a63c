/*
 * Receives WeChat SDK callbacks for both login authorization and share results. Each incoming
 * intent goes to the SDK, which calls onResp, and also to handleIntent, which reads the same
 * extras as a login response. A successful "wechat_login" response starts a background task that
 * exchanges the code for user info, then hands the helper's shared login model to the registered
 * listener one second later and finishes. Share responses are reported to the app config in onResp
 * and may trigger a share-points request.
 */
package com.pelmevex.app163160.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.mobcent.discuz.activity.constant.FinalConstant;
import com.mobcent.discuz.application.config.LowestManager;
import com.mobcent.discuz.module.person.delegate.PlatformAuthorizationCodeResultListener;
import com.mobcent.share.action.GetSharePointTask;
import com.mobcent.share.db.ShareSharedPreferencesDB;
import com.mobcent.share.helper.PlatformLoginHelper;
import com.mobcent.share.helper.ShareWeChatHelper;
import com.mobcent.share.model.PlatformLoginInfoModel;
import com.mobcent.utils.DZProgressDialogUtils;
import com.mobcent.utils.DZResource;
import com.mobcent.utils.DZToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, FinalConstant {
	private IWXAPI mWxApi;
	private Activity activity;
	private ShareSharedPreferencesDB db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the login task can be given this activity as its context for the progress dialog
		// and toasts.
		activity = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		db = ShareSharedPreferencesDB.getInstance(this);
		String weChatAppId = DZResource.getInstance(activity).getString(
				"mc_wechat_appid");
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		mWxApi = WXAPIFactory.createWXAPI(this, weChatAppId, false);
		// The app is registered with its id before handleIntent so the SDK can route this intent
		// to onReq and onResp.
		mWxApi.registerApp(weChatAppId);
		mWxApi.handleIntent(getIntent(), this);
		// The intent is processed twice: the SDK path reports share results, while handleIntent
		// handles the login path.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest callback.
		setIntent(intent);
		mWxApi.handleIntent(intent, this);
		handleIntent(intent);
	}

	@SuppressLint("ShowToast")
	private void handleIntent(Intent intent) {
		// Without extras there is no response to parse, so the activity just closes.
		if (intent == null || intent.getExtras() == null) {
			finish();
			return;
		}
		SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
		if (resp != null) {
			// Only responses tagged with the "wechat_login" state start a login; any other
			// response, such as a share result already handled in onResp, just closes the
			// activity.
			if ("wechat_login".equals(resp.state)) {
				if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					// 获取到微信的code
					new RequestWeChatInfoTask(activity,
							resp.code).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					DZToastUtils
							.toastByResName(
									getApplicationContext(),
									"mc_forum_user_wechat_authorization_error");
					finish();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Login responses are skipped here because handleIntent deals with them, so they are never
		// reported as share results.
		if (resp instanceof SendAuth.Resp && "wechat_login".equals(((SendAuth.Resp) resp).state)) {
			return;
		}
		// A null response or any code other than ERR_OK, such as a user cancel, counts as failure.
		boolean success = resp != null && resp.errCode == BaseResp.ErrCode.ERR_OK;
		if (LowestManager.getInstance().getConfig() != null) {
			LowestManager.getInstance().getConfig().onJsShareResult(db.getPlatType(), success);
		}
		// Points are requested only after a successful share and only if a points model is held in
		// the helper's static field.
		if (success && ShareWeChatHelper.sharePointsModel != null) {
			new GetSharePointTask(ShareWeChatHelper.sharePointsModel)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Exchanges the authorization code for user info off the UI thread, showing a progress dialog
	 * around the request.
	 */
	private class RequestWeChatInfoTask extends
			AsyncTask<Void, Void, PlatformLoginInfoModel> {
		private String code;
		private DZResource resource;
		private Context context;

		public RequestWeChatInfoTask(Context context, String code) {
			this.code = code;
			this.resource = DZResource.getInstance(context);
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DZProgressDialogUtils.showProgressDialog(context,
					"mc_forum_user_wechat_authorization", this);
		}

		@Override
		protected PlatformLoginInfoModel doInBackground(Void... args) {
			// Uses the app id and secret from resources; a null result or empty openid is treated
			// as failure in onPostExecute.
			return PlatformLoginHelper.getInstance().requestWeChatInfo(context,
					code, resource.getString("mc_wechat_appid"),
					resource.getString("mc_wechat_appsecret"));
		}

		@Override
		protected void onPostExecute(PlatformLoginInfoModel result) {
			super.onPostExecute(result);
			DZProgressDialogUtils.hideProgressDialog();
			if (result != null && !TextUtils.isEmpty(result.getOpenid())) {
				// Waits 1000 ms before notifying the listener and closing the activity.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Marks the helper's shared login model as validated with action "login"
						// before passing it on.
						PlatformLoginHelper.getInstance().loginInfoModel
								.setValidation(true);
						PlatformLoginHelper.getInstance().loginInfoModel.setAction("login");
						PlatformAuthorizationCodeResultListener.OnPlarformAuthorizationCodeResultListener onPlarformAuthorizationCodeResultListener = PlatformAuthorizationCodeResultListener
								.getInstance()
								.getOnPlarformAuthorizationCodeResultListener();
						// If no listener is registered the result is dropped, but the activity
						// still finishes.
						if (onPlarformAuthorizationCodeResultListener != null) {
							onPlarformAuthorizationCodeResultListener
									.onPlatformAuthorizationCodeResult(
											PlatformLoginHelper.getInstance().loginInfoModel);
						}
						finish();
					}
				}, 1000L);
			} else {
				DZToastUtils.toast(context, resource
						.getString("mc_forum_other_platform_wechat_login_fail"));
				finish();
			}
		}
	}
}
