package com.android.fulusdk.citypiker.widget;

/**
 * Both values are item positions; oldValue is the one before the change.
 */
public interface OnWheelChangedListener {
    /**
     * WheelView的当前位置改变时回调.
     * @param wheel
     * @param oldValue 老的位置
     * @param newValue 新的位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
