/*
 * Robolectric tests that drive WXEntryActivity through the stubbed WeChat API. A login intent must
 * reach the authorization-code listener with the openid returned by a local server and leave the
 * activity finishing. Share intents must pass their success flags to the LowestManager config.
 * Both callbacks append to results, which each test compares with its expected list.
 */
package com.pelmevex.app163160.wxapi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mobcent.discuz.application.config.LowestManager;
import com.mobcent.discuz.module.person.delegate.PlatformAuthorizationCodeResultListener;
import com.mobcent.share.helper.PlatformLoginHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private List<Object> results = new ArrayList<>();

	@Test
	public void loginReachesListenerAndFinishes() throws Exception {
		// Runs AsyncTask work directly on the calling thread, so the login request finishes
		// without a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The local server echoes the code parameter back as the openid, so code user1 yields
		// openid user1.
		PlatformLoginHelper.weChatAccessTokenUrl = StandInServer.start();
		PlatformAuthorizationCodeResultListener.getInstance()
				.setOnPlarformAuthorizationCodeResultListener(model -> results.add(model.getOpenid()));
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent()
				.putExtra("code", "user1").putExtra("state", "wechat_login")).create().get();
		// Runs pending main-looper work so that any posted delivery or finish happens before the
		// assertion.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// One list comparison checks both the delivered openid and that the activity is finishing.
		assertEquals(List.of("user1", true), List.of(results.get(0), activity.isFinishing()));
	}

	@Test
	public void shareResultReachesConfig() {
		LowestManager.getInstance().setConfig((platType, success) -> results.add(success));
		// errCode 0 arrives through create and -2 through newIntent, and these are expected to
		// report true and then false.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0))
				.create().newIntent(new Intent().putExtra("errCode", -2));
		assertEquals(List.of(true, false), results);
	}
}
