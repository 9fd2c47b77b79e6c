package com.zxing.view.widget;

/**
 * Notified when an item of a wheel is tapped.
 */
public interface OnWheelClickedListener {
     /**
     *滚轮项目点击监听
     * @param wheel 滚轮视图
     * @param itemIndex 项目索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);


}
