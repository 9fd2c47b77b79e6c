package com.norbelia.zixun.login.api;

/** 分享界面的样式 */
public enum OnekeyShareTheme {
	/**
	 * The only style value; OnekeyShare.setTheme accepts it and ignores it.
	 */
	CLASSIC
}
