package com.zxing.view.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based adapter: items come as reusable views, and observers get told when the data changes.
 */
public interface WheelViewAdapter {
    
    /**
     * getItem的原始条目的数量。
     * @return 条目数(大于观视条目数)
     */
    public int getItemsCount();

    /**
     * 获取条目column,产生View
     * @param index 条目位置
     * @param cachedView 重用视图
     * @param parent 父组件
     * @return view的条目
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     *获取空条目
     * @param cachedView 重用视图
     * @param parent 父组件
     * @return 获得的空条目 
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册一个接收通知的条目取值改变
     * @param observer 观察接收
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册一个观察接收通知改变的条目值
     * @param observer 观察接收
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
