package com.ralrira.library.ui.citypiker.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's picker wheel: the SDK's WheelView, with listeners that receive this type.
 */
public class WheelView extends com.android.fulusdk.citypiker.widget.WheelView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        addChangingListener(new com.android.fulusdk.citypiker.widget.OnWheelChangedListener() {
            @Override
            public void onChanged(com.android.fulusdk.citypiker.widget.WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }
}
