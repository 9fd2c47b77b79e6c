/*
 * Sends POST requests through xUtils HttpUtils and reports the result to a CallBackHttp. Each
 * successful reply is stored in the "httpCache" preferences under its URL before the callback
 * runs, so getData can return it later without using the network. Failures are turned into a
 * readable message for onFail. Image loading is handed to ImageAsynaTask on the thread pool.
 */
package com.norbelia.zixun.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 网络请求：POST 到服务器，回调在主线程；每个接口最后一次的回复缓存在 "httpCache" 里，离线时用 getData 取。
 */
public class XutilsGetData {

	private static final String CACHE = "httpCache";

	public interface CallBackHttp {
		void handleData(String data);

		void onFail(String data);
	}

	// flag 由调用方传入（登录、注册、收益页为 true），不改变请求本身
	public void xUtilsHttpPost(Context context, final String url, RequestParams params,
			final CallBackHttp callBack, boolean flag) {
		// Uses the application context so that the request callback does not hold on to the
		// Context that was passed in.
		final Context appContext = context.getApplicationContext();
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The cache key is the URL alone, so two requests to the same URL with different
				// params overwrite each other. commit runs before handleData, so the callback can
				// already read the new entry.
				appContext.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().putString(url, responseInfo.result).commit();
				callBack.handleData(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i("XutilsGetData", "post " + url + " failed: " + msg);
				// Code 0 is taken to mean that no HTTP status was received. Any other code is
				// shown, for example "服务器错误(500)".
				if (error.getExceptionCode() == 0) {
					callBack.onFail("网络连接失败，请稍后再试");
				} else {
					callBack.onFail("服务器错误(" + error.getExceptionCode() + ")");
				}
			}
		});
	}

	// 取缓存的回复，没有则返回 null（不访问网络）
	public String getData(Context context, String url, String defaultData) {
		// When nothing is cached for the URL, this returns defaultData, which is whatever the
		// caller passed and not necessarily null.
		return context.getApplicationContext().getSharedPreferences(CACHE, Context.MODE_PRIVATE).getString(url, defaultData);
	}

	// 在后台加载网络图片或本地图片，加载完成后在主线程显示
	public void xUtilsImageiv(ImageView imageView, String url, Context context, boolean flag) {
		// A null view, or a null or empty URL, does nothing. THREAD_POOL_EXECUTOR lets several
		// images load at the same time instead of one after another.
		if (imageView != null && url != null && !url.equals("")) {
			new ImageAsynaTask(imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
	}
}
