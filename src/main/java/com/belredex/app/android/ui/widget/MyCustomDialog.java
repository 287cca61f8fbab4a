package com.belredex.app.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belredex.app.android.R;

/**
 * Bottom-sheet dialog of the account screens. Builder.create() shows the account input sheet
 * (R.layout.dialog_normal_layout: edt_account, pop_comit, pop_cancel, where cancel closes it) and
 * returns {content view, dialog}.
 */
public class MyCustomDialog extends Dialog {

    public MyCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Object[] create() {
            final MyCustomDialog dialog = new MyCustomDialog(context, R.style.MyCustomDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            lp.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(lp);
            layout.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return new Object[]{layout, dialog};
        }
    }
}
