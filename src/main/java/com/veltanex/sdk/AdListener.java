/*
 * Receives an ad's life-cycle events, from load outcome through display and click to close, with
 * outcome flags.
 */
package com.veltanex.sdk;

public interface AdListener {

	/**
	 * 成功获取广告数据
	 */
	public void adLoadSucceeded();

	/**
	 * 没有获取到广告数据
	 */
	public void noAdFound();
	
	/**
	 * 广告展示完成时调用，是否成功
	 */
	public void adShown(boolean isSucceed);

	/**
	 * 点击了广告数据
	 */
	public void adClicked();

	/**
	 * 关闭了广告数据
	 */
	public void adClosed(boolean fromCloseBtn);
}
