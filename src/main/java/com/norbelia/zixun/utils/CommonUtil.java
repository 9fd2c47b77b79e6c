/*
 * Reports whether an active, connected network exists, and returns false when the connectivity
 * service or the active network info is missing.
 */
package com.norbelia.zixun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtil {

	// 判断网络是否连接
	public static boolean isNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Null info means there is no default network, for example in airplane mode.
		return info != null && info.isConnected();
	}
}
