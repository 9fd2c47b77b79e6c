/*
 * Notified, with the wheel concerned, when a wheel view starts and stops scrolling.
 */
package com.zxing.view.widget;

public interface OnWheelScrollListener {
    
	//滚动开始
    void onScrollingStarted(WheelView wheel);

    //滚动结束
    void onScrollingFinished(WheelView wheel);
}
