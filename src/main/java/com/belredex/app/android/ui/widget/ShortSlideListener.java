/*
 * Callback that receives a float horizontal slide value.
 */
package com.belredex.app.android.ui.widget;

public interface ShortSlideListener {
    void onShortSlide(float moveX);
}
