package com.belredex.app.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belredex.app.android.R;

/**
 * Confirm dialog built from a layout that holds R.id.dialog_msg (the message),
 * R.id.dialog_ok, R.id.dialog_cancel and R.id.dialog_check (a "don't ask again" box shown only
 * when showCheckBox is true). Both buttons close the dialog after telling the listener.
 * show(context) tells that the goods are sold out.
 */
public class GoodsEmptyDialog {

    public interface DialogOnclickListener {
        void onPositiveClick();

        void onNativeClick();

        void onDismiss();

        void onCheckBoxChecked(boolean checked);
    }

    public static void show(Context context) {
        UpDateDialog.showOneButtonDialog(context, "温馨提示", "该商品已抢光，请选择其他商品", null);
    }

    public static Dialog showDialog(Context context, String msg, int layoutRes, boolean showCheckBox, final DialogOnclickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(msg);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.dialog_check);
        checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckBoxChecked(isChecked);
            }
        });
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositiveClick();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNativeClick();
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
