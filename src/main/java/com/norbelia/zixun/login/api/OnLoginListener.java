/*
 * Receives the platform name and its profile map; LoginApi ignores the returned boolean.
 */
package com.norbelia.zixun.login.api;

import java.util.HashMap;

/**
 * 第三方登录成功后的回调：平台名和平台返回的用户资料
 */
public interface OnLoginListener {
	boolean onLogin(String platform, HashMap<String, Object> res);
}
