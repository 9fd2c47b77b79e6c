/*
 * Static readers for the private "userInfo" SharedPreferences file. Each reader opens the file
 * through the given Context and returns one cached user value, falling back to the default passed
 * in its call when the key is absent. The readers store nothing, so the values must be written
 * elsewhere beforehand. removeDb deletes three keys from whatever SharedPreferences the caller
 * hands it.
 */
package com.norbelia.zixun.Setting_Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SearchDB {

	/**
	 * Holds no state; every other member is static.
	 */
	public SearchDB() {

	}

	// 获取本地的用户信息
	public static String getlocalCacheAccount(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sharedpreferences.edit();
		// A missing "account" gives an empty string, not null, so callers check for "" rather than
		// null.
		return sharedpreferences.getString("account", "");
	}

	public static String getlocalCachePhone(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sharedpreferences.edit();
		return sharedpreferences.getString("Phone", "");
	}

	public static int getlocalCacheUserID(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sharedpreferences.edit();
		// Returns 0 when no user ID was stored. BindPhoneNumActivty sends this value as ttuserid
		// even when it is 0.
		return sharedpreferences.getInt("UserID", 0);
	}

	public static String getlocalCacheInvitecode(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sharedpreferences.edit();
		return sharedpreferences.getString("invitecode", "");
	}

	public static int getlocalCacheloginType(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sharedpreferences.edit();
		// Read as an int, so the value must have been stored with putInt; 0 when unset.
		return sharedpreferences.getInt("loginType", 0);
	}

	public static String getlocalCacheThridloginType(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sharedpreferences.edit();
		// Unlike most string readers here, the default is null, so callers must null-check the
		// result before using it.
		String thridType = (String) sharedpreferences.getString("thridType", null);
		return thridType;
	}

	public static String getlocalCacheChannel(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sharedpreferences.edit();
		return sharedpreferences.getString("Channel", "");
	}

	public static String getlocalCacheInvitecodeUrl(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sharedpreferences.edit();
		return sharedpreferences.getString("invitecodeUrl", "");
	}

	public static String getlocalCacheSex(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sharedpreferences.edit();
		return sharedpreferences.getString("Sex", "");
	}

	public static int getlocalCachepre_flag(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sharedpreferences.edit();
		// Flag stored as an int; 0 when it was never written.
		return sharedpreferences.getInt("pre_flag",0);
	}

	public static int getlocalCacheSign_flag(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sharedpreferences.edit();
		return sharedpreferences.getInt("sign_flag",0);
	}

	public static String getlocalCacheBirthday(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sharedpreferences.edit();
		return sharedpreferences.getString("Birthday", "");
	}

	public static String getlocalCacheAddress(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sharedpreferences.edit();
		return sharedpreferences.getString("Address", "");
	}

	public static String getlocalCacheToken(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sharedpreferences.edit();
		// The token defaults to an empty string when absent.
		return sharedpreferences.getString("token", "");
	}

	public static long getlocalCacheLastLoginTime(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sharedpreferences.edit();
		// Read as a long. Under the SharedPreferences contract, a value stored under this key with
		// another type makes getLong throw ClassCastException.
		return sharedpreferences.getLong("LastLoginTime", 0);
	}

	public static String TouXiangDb(Context context, String pic_Path) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		sharedpreferences.edit();
		String pic_Pathload = null;
		// The incoming pic_Path argument is overwritten here, so whatever the caller passes has no
		// effect. The result is the stored "pic_path" value, or null when it is unset.
		pic_Path = sharedpreferences.getString("pic_path", null);
		if (pic_Path != null) {
			pic_Pathload = pic_Path;

		}
		return pic_Pathload;
	}

	public static String getlocalCacheHeadUrl (Context context, String headUrl) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sharedpreferences.edit();
		String headurlLoad = null;
		// As in TouXiangDb, the headUrl argument is replaced by the stored value. The method
		// returns null when "headUrl" was never saved.
		headUrl = sharedpreferences.getString("headUrl", null);
		if (headUrl != null) {
			headurlLoad = headUrl;
		}

		return headurlLoad;
	}

	/**
	 * Operates on the SharedPreferences the caller supplies, not necessarily "userInfo". Each key
	 * gets its own editor and synchronous commit, and every key other than these three is left in
	 * place.
	 */
	public static void removeDb(SharedPreferences sharedpreferences) {
		sharedpreferences.edit().remove("account").commit();
		sharedpreferences.edit().remove("token").commit();
        sharedpreferences.edit().remove("lastLoginTime").commit();
	}
}
