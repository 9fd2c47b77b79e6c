/*
 * Runs a third-party login through ShareSDK: login looks up the platform set by setPlatform and
 * requests its user profile, and only a user-info completion reaches OnLoginListener. Errors and
 * cancellation show a toast instead. SDK callbacks pass through a main-looper Handler before they
 * touch the listener or the UI.
 */
package com.norbelia.zixun.login.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norbelia.zixun.utils.LogUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方登录：用 ShareSDK 授权并取用户资料，成功后在主线程回调 OnLoginListener
 */
public class LoginApi {

	private String platform;
	private OnLoginListener loginListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void login(final Context context) {
		ShareSDK.initSDK(context);
		Platform plat = ShareSDK.getPlatform(platform);
		// When no platform is found for the name, login ends here with no callback or message.
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
				// Other completed actions are ignored.
				if (action == Platform.ACTION_USER_INFOR) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The listener is read when the runnable runs, so a null listener just
							// drops the result; onLogin's return value is not used.
							if (loginListener != null) {
								loginListener.onLogin(plat.getName(), res);
							}
						}
					});
				}
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				LogUtils.i("LoginApi", plat.getName() + " onError:" + t);
				showToast(context, "授权失败");
			}

			@Override
			public void onCancel(Platform plat, int action) {
				showToast(context, "授权取消");
			}
		});
		plat.showUser(null);
	}

	private void showToast(final Context context, final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
