package com.belredex.app.android.ui.widget;

import android.content.Context;

/**
 * Shows the goods' risk remarks in a one-button tip dialog.
 */
public class ShentejiaTipDialog {

    public static void show(Context context, String riskRemarks) {
        UpDateDialog.showOneButtonDialog(context, "温馨提示", riskRemarks, null);
    }
}
