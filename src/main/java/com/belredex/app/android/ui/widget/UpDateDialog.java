package com.belredex.app.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title + message dialogs with one ("确定") or two ("取消", "确定") buttons. A button closes the
 * dialog and then runs its listener, if any.
 */
public class UpDateDialog {

    public static Dialog showTwoButtonDialog(Context context, String title, String msg, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        return show(context, title, msg, okListener, cancelListener, true);
    }

    public static Dialog showOneButtonDialog(Context context, String title, String msg, View.OnClickListener okListener) {
        return show(context, title, msg, okListener, null, false);
    }

    private static Dialog show(Context context, String title, String msg, View.OnClickListener okListener, View.OnClickListener cancelListener, boolean withCancel) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setText(title);
        root.addView(titleView);
        TextView msgView = new TextView(context);
        msgView.setPadding(0, pad, 0, pad);
        msgView.setText(msg);
        root.addView(msgView);
        LinearLayout buttons = new LinearLayout(context);
        if (withCancel) {
            buttons.addView(button(dialog, "取消", cancelListener), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        buttons.addView(button(dialog, "确定", okListener), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }

    private static TextView button(final Dialog dialog, String text, final View.OnClickListener listener) {
        TextView button = new TextView(dialog.getContext());
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 20, 0, 20);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return button;
    }
}
