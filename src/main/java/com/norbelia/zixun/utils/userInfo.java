/*
 * Holds a user's profile and login fields as public, mutable members, filled and read by other
 * code.
 */
package com.norbelia.zixun.utils;

public class userInfo {

	// 关于个人信息的共享变量
	public int statusCode = 0, income, interest, pre_flag, sign_flag, points,
			loginType = 0, industry = 0,id;
	/**
	 * Most strings start empty, but thridType has no initializer and starts null; the ints start
	 * at zero.
	 */
	public String account = "", nickName = "", token = "", invitecode = "",
			invitecodeUrl = "", sex = "", birthday = "", region = "", mobile = "",
			thridType, headerurl = "", headimg="";

}
