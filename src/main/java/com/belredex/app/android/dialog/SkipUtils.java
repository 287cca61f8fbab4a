package com.belredex.app.android.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 显示带虚化背景的对话框
 */
public class SkipUtils {

    public static Dialog showDialog(Context context, Dialog dialog, DimFactory dimFactory) {
        if (dialog instanceof BaseDimDialog) {
            ((BaseDimDialog) dialog).setDimFactory(dimFactory);
        }
        dialog.show();
        return dialog;
    }
}
