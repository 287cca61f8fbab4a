package com.ralrira.library.ui.citypiker.widget;

/**
 * Hears a wheel's current item change; both values are item positions.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
