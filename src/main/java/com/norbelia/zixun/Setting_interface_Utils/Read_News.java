/*
 * Callback interface that delivers a single int to its implementer.
 */
package com.norbelia.zixun.Setting_interface_Utils;

public interface Read_News {
	// 设置阅读文章数的回调接口
	void getIntNumber(int num);
}
