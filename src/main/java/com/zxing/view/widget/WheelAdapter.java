/*
 * Supplies a wheel with its item count, each item's text by index, and the longest text length.
 */
package com.zxing.view.widget;

public interface WheelAdapter {

	public int getItemsCount(); // 条目数

	public String getItem(int index); // 条目项目

	public int getMaximumLength(); // 条目文字最大长度

}
