/*
 * Builds and shows a styled Dialog from the myDialog style and im_dialog_comm layout in one static
 * call, returning it already shown. The button hints pick the layout: a commit hint alone shows
 * the single pop_ok button, while commit plus cancel shows the pop_comit and pop_cancel pair. Each
 * button dismisses the dialog before running the caller's listener, and an optional property sets
 * button colors and centres the content.
 */
package com.ralrira.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralrira.im.R;

public class IMCommDialogManager {

    public interface CommDialogClickListener {
        void okClickListener(Dialog dialog, String opt);

        void cancelClickListener(Dialog dialog, String opt);
    }


    /**
     * 通用的dialog
     */
    public static Dialog showCommDialog(Context context, String pop_title, String pop_comit_hint, String pop_cancel_hint, String content, final View.OnClickListener cancelClickListener, final View.OnClickListener okClickListener,
                                        CommDialogProperty... property) {
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.im_dialog_comm);
        final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);

        //提示文本
        final TextView content_text = (TextView) dialog.findViewById(R.id.content_text);

        //确认
        final TextView pop_ok = (TextView) dialog.findViewById(R.id.pop_ok);
        //两个按钮
        final TextView pop_comit = (TextView) dialog.findViewById(R.id.pop_comit);
        final TextView pop_cancel = (TextView) dialog.findViewById(R.id.pop_cancel);

        // An empty title leaves tv_title at its layout-defined visibility.
        if (!TextUtils.isEmpty(pop_title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(pop_title);
        }
        // Content is centred and set only when non-empty; otherwise the text view keeps its layout
        // text and gravity unless a property is passed.
        if (!TextUtils.isEmpty(content)) {
            content_text.setGravity(Gravity.CENTER);
            content_text.setText(content);
        }
        // When both hints are empty, or only the cancel hint is set, neither branch runs and all
        // three buttons keep their layout visibility.
        if (!TextUtils.isEmpty(pop_comit_hint) && TextUtils.isEmpty(pop_cancel_hint)) {
            pop_ok.setVisibility(View.VISIBLE);
            pop_cancel.setVisibility(View.GONE);
            pop_comit.setVisibility(View.GONE);
            pop_ok.setText(pop_comit_hint);
        } else if (!TextUtils.isEmpty(pop_comit_hint) && !TextUtils.isEmpty(pop_cancel_hint)) {
            pop_ok.setVisibility(View.GONE);
            pop_cancel.setVisibility(View.VISIBLE);
            pop_comit.setVisibility(View.VISIBLE);
            pop_cancel.setText(pop_cancel_hint);
            pop_comit.setText(pop_comit_hint);
        }
        // Dismiss runs before the callback, and pop_ok and pop_comit both call okClickListener; a
        // null listener makes the button only close the dialog.
        pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });

        pop_comit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });

        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });

        // Only the first property is read and extra varargs are ignored; color strings go to
        // Color.parseColor, which throws IllegalArgumentException on an unparseable value such as
        // "red1".
        if (property != null && property.length > 0) {
            if (!TextUtils.isEmpty(property[0].pop_comit_btn_textColor)) {
                pop_comit.setTextColor(Color.parseColor(property[0].pop_comit_btn_textColor));
            }
            if (!TextUtils.isEmpty(property[0].pop_cancel_btn_textColor)) {
                pop_cancel.setTextColor(Color.parseColor(property[0].pop_cancel_btn_textColor));
            }
            //有属性时内容居中显示
            content_text.setGravity(Gravity.CENTER);
        }

        dialog.show();
        return dialog;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing instance, as in outer.new
     * CommDialogProperty().
     */
    public class CommDialogProperty {
        public boolean isMsgAlignCenter = false;
        public String pop_comit_btn_textColor;
        public String pop_cancel_btn_textColor;
    }
}
