/*
 * Shows a list dialog saying that the phone number in RegisterActivity.phoneStr is already
 * registered. The first item runs loginListener and the second runs kefuListener, each with a null
 * View. The third item only closes the dialog.
 */
package com.belredex.app.android.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.sdk.fululogin.activities.RegisterActivity;

public class FuluSdkRegisterFailDialog {

    public static void show(Context context,final View.OnClickListener loginListener,final View.OnClickListener kefuListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Reads the static phone number when the dialog is shown, not when the listeners run.
        builder.setTitle("手机号"+ RegisterActivity.phoneStr+"已经是注册用户，您可以直接登录");
        String[] ss = { "直接登录", "有问题，联系客服" ,"取消"};
        builder.setItems(ss, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into ss: 0 is login, 1 is customer service, and 2 falls
                // through with nothing to run.
                if(which == 0) {
                    loginListener.onClick(null);
                }else if(which == 1) {
                    kefuListener.onClick(null);
                }
            }
        });

        builder.create();
        builder.show();
    }
}
