/*
 * A ListView that grows to show all its rows when its parent leaves the height unbounded, and
 * behaves as a normal scrolling list otherwise.
 */
package com.norbelia.zixun.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在ScrollView或列表项中（高度不限时）按内容撑满高度、不滚动的ListView；给定高度时照常滚动。
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// MeasureSpec keeps the mode in the top two bits, so the largest size it can carry is
			// Integer.MAX_VALUE >> 2. AT_MOST with that size makes ListView measure every row.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
