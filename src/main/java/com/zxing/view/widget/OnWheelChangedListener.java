/*
 * Notified with a wheel view and its old and new value when that value changes.
 */
package com.zxing.view.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
