package com.belredex.app.android.dialog;

import android.content.Context;

/**
 * 以外部视图为虚化背景的对话框（同 BaseDimDialog）
 */
public abstract class BaseBgDimDialog extends BaseDimDialog {

    public BaseBgDimDialog(Context context) {
        super(context);
    }
}
