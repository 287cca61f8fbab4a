package com.android.fulusdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.fulusdk.R;

/**
 * The SDK's dialogs. The plain message dialog is the app's one (com.belredex.app.tools).
 */
public class CommDialogManager {

    /**
     * @param okBtnText     如果要想取消的按钮消失okBtnText=""即可，
     * @param cancelBtnText 如果要想确定的按钮消失cancelBtnText=""即可
     */
    public static Dialog showCommDialog(Context context, String title, String okBtnText, String cancelBtnText,
                                        String msg, View.OnClickListener cancelClickListener, View.OnClickListener okClickListener) {
        return com.belredex.app.tools.CommDialogManager.showCommDialog(context, title, okBtnText, cancelBtnText,
                msg, cancelClickListener, okClickListener);
    }

    /**
     * Asks whether to bind an existing account or register a new one. The clicked view, tagged
     * "bangding" or "regist", is handed to listener after the dialog closes.
     */
    public static Dialog showBindDialog(Context context, final View.OnClickListener listener) {
        final Dialog dialog = bottomDialog(context, R.layout.dialog_sdk_bind);
        View.OnClickListener onChoose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        };
        View tv_bind = dialog.findViewById(R.id.tv_bind);
        tv_bind.setTag("bangding");
        tv_bind.setOnClickListener(onChoose);
        View tv_regist = dialog.findViewById(R.id.tv_regist);
        tv_regist.setTag("regist");
        tv_regist.setOnClickListener(onChoose);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shown at once; the caller wires view_bg (the dimmed area), tv_from_gallary, tv_capture and tv_cancel.
     */
    public static Dialog uploadPhotoDialog(Context context) {
        Dialog dialog = bottomDialog(context, R.layout.dialog_sdk_upload_photo);
        // view_bg fills the screen above the choices.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        return dialog;
    }

    /**
     * Shown at once; the caller wires rl_man, rl_women and tv_cancel and marks the current choice.
     */
    public static Dialog selectSexDialog(Context context) {
        Dialog dialog = bottomDialog(context, R.layout.dialog_sdk_select_sex);
        dialog.show();
        return dialog;
    }

    /**
     * Loading dialog with msg, returned unshown.
     */
    public static Dialog createOrderDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_public_huluwa);
        ImageView img_loading = (ImageView) dialog.findViewById(R.id.img_loading);
        Drawable background = img_loading.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
        ((TextView) dialog.findViewById(R.id.text)).setText(msg);
        return dialog;
    }

    private static Dialog bottomDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
