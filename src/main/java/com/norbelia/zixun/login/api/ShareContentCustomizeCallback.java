package com.norbelia.zixun.login.api;

import cn.sharesdk.framework.Platform;

/** 分享前按平台修改要分享的内容 */
public interface ShareContentCustomizeCallback {
	/**
	 * Called by OnekeyShare after the params are filled and before they are sent.
	 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
