package com.weldebex.app.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.R;

/**
 * 神特价: the paid message, with a button to go on ordering.
 */
public class ShentejiaSuccessDialog extends Dialog {

    private TextView msgText, goOnText;

    public ShentejiaSuccessDialog(Activity activity) {
        super(activity, R.style.myDialog);
        setContentView(R.layout.dialog_shentejia_success);
        msgText = (TextView) findViewById(R.id.msg_text);
        goOnText = (TextView) findViewById(R.id.go_on_text);
        findViewById(R.id.close_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(String msg, final View.OnClickListener goOnListener) {
        msgText.setText(msg);
        goOnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                goOnListener.onClick(v);
            }
        });
    }
}
