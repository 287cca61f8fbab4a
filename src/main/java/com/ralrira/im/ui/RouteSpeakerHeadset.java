package com.ralrira.im.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Speaker / earpiece switch icon: checked (selected) means the earpiece.
 */
public class RouteSpeakerHeadset extends AppCompatImageView {

    public RouteSpeakerHeadset(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    public boolean isChecked() {
        return isSelected();
    }
}
