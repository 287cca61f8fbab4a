package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The city picker's A-Z index bar: the same bar as the IM contacts' one.
 */
public class CitySelect_SideBar extends com.ralrira.im.ui.Goodshlef5_SideBar {

    public CitySelect_SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
