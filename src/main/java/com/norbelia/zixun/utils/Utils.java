/*
 * Device and input helpers: a device id, the OS release string, and regex checks for a phone
 * number, a password and a nickname. Each check returns false for null rather than throwing.
 */
package com.norbelia.zixun.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Utils {

	// 设备号：IMEI，取不到（新系统不允许）时用 ANDROID_ID
	public static String getImei(Context context) {
		String imei = null;
		// Below API 29 it tries the telephony id. A SecurityException, for example when the
		// permission is missing, is caught and logged.
		if (Build.VERSION.SDK_INT < 29) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			} catch (Exception e) {
				LogUtils.i("Utils", "getImei exception:" + e);
			}
		}
		// An empty or missing telephony id falls back to ANDROID_ID.
		if (imei == null || imei.equals("")) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never returns null: with no id at all it returns an empty string.
		return imei == null ? "" : imei;
	}

	// 系统版本号
	public static String getDevOSV() {
		return Build.VERSION.RELEASE;
	}

	// 11位手机号
	public static boolean isnumber(String number) {
		// matches needs the whole string to fit: "13812345678" passes, while "12812345678" or a
		// 12-digit number fails.
		return number != null && number.matches("1[3-9]\\d{9}");
	}

	// 密码：6-16位，只含字母和数字，且同时包含字母和数字
	public static boolean isLetterNum(String password) {
		// All three patterns must match: "abc123" passes, "abcdef" and "123456" fail, and 17
		// characters fails.
		return password != null && password.matches("[A-Za-z0-9]{6,16}")
				&& password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
	}

	// 昵称：字母、数字、汉字
	public static boolean isLetterNumChina(String name) {
		return name != null && name.matches("[A-Za-z0-9\\u4e00-\\u9fa5]+");
	}
}
