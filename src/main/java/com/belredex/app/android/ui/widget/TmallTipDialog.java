/*
 * Builds and shows a fixed two-line authorization prompt from the dialog_tmall_tip layout, with
 * cancel and confirm buttons. Both factory methods dismiss the dialog before calling the optional
 * listener for the pressed button, and both return the shown dialog.
 */
package com.belredex.app.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.R;

public class TmallTipDialog extends Dialog {

    /**
     * Holds the first vararg of showDialog only during that call. It is 0 again when showDialog
     * returns, so later button clicks read 0.
     */
    public static int currentMode = 0;

    public TmallTipDialog(Context context) {
        super(context);
    }

    public TmallTipDialog(Context context, int theme) {
        super(context, theme);
    }

    public static Dialog showDialog(Context context, final View.OnClickListener okListener, final
    View.OnClickListener cancelListener, int ... type) {
        final TmallTipDialog dialog = new TmallTipDialog(context, R.style.myDialog);
        dialog.setTitle("");
        dialog.setContentView(R.layout.dialog_tmall_tip);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        // Values after the first are ignored, and with none given, currentMode keeps its prior
        // value until the reset below.
        if (type.length>0){
            currentMode = type[0];
        }
        title.setText("此操作需要淘宝授权\n请登录淘宝账号进行授权");
        // A newly built dialog is not yet showing, so it is shown here, before its buttons are
        // wired.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        TextView text_no = (TextView) dialog.findViewById(R.id.text_no);
        text_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        TextView text_yes = (TextView) dialog.findViewById(R.id.text_yes);
        text_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okListener != null) {
                    // The confirm listener gets null instead of the button view, unlike the cancel
                    // listener.
                    okListener.onClick(null);
                }
            }
        });
        currentMode = 0;
        return dialog;
    }

    /**
     * Same prompt and layout as showDialog, but both listeners receive the clicked view, the
     * buttons are wired before show, and currentMode is left untouched.
     */
    public static Dialog showAliIMDialog(Context context, final View.OnClickListener
            onOkClickListener, final View.OnClickListener onCancelClickListener) {
        final TmallTipDialog dialog = new TmallTipDialog(context, R.style.myDialog);
        dialog.setTitle("");
        dialog.setContentView(R.layout.dialog_tmall_tip);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("此操作需要淘宝授权\n请登录淘宝账号进行授权");
        TextView text_no = (TextView) dialog.findViewById(R.id.text_no);
        TextView text_yes = (TextView) dialog.findViewById(R.id.text_yes);
        text_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onOkClickListener != null) {
                    onOkClickListener.onClick(v);
                }
            }
        });
        text_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(v);
                }
            }
        });
        dialog.show();

        return dialog;
    }

}
