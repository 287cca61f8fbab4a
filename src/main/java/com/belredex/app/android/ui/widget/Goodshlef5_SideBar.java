package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods lists' A-Z index bar: the same bar as the IM contacts' one.
 */
public class Goodshlef5_SideBar extends com.ralrira.im.ui.Goodshlef5_SideBar {

    public Goodshlef5_SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
