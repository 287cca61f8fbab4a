/*
 * Shows an edit box filled with the stored user name and sends a change-name request when the
 * update button is pressed. Input that is empty once all spaces are removed is rejected. On a
 * successful reply, it saves the name held by the login SDK into the account preferences and
 * closes. The back image in the title bar also closes the screen.
 */
package com.weldebex.app.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.BaseActivity;
import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.manager.BaseHttpManager;
import com.sdk.fululogin.manager.UserManager;

/**
 * 修改昵称
 */
public class ChangeNameActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_changename_layout);
        initView();
        initTitle();
    }

    private void initView() {
        final EditText editText = (EditText) findViewById(R.id.account_edit);
        Button button = (Button) findViewById(R.id.update_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("test", editText.getText().toString().replace(" ", ""));
                // Only plain spaces are removed for this check, and the request gets the original
                // text. For example, " ab " passes and is sent as " ab ", while "   " shows the
                // empty-name toast.
                if (editText.getText().toString().replace(" ", "").length() == 0) {
                    Toast.makeText(ChangeNameActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    doRequest(editText.getText().toString());
                }
            }
        });
        editText.setText(FuluAccountPreference.getUserName());
        // The cursor is moved to the end only for names shorter than 12 characters; a longer name
        // keeps the cursor where setText left it.
        if (FuluAccountPreference.getUserName().length() < 12) {
            editText.setSelection(FuluAccountPreference.getUserName().length());
        }
    }

    private void doRequest(String name) {
        UserManager.changeName(this, name, new BaseHttpManager.BaseCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                // The stored name is read back from the SDK rather than taken from the text that
                // was sent, so the preference matches whatever name the SDK holds after the call.
                FuluAccountPreference.putUserName(FuluSdk.getName(ChangeNameActivity.this));
                finish();
            }

            @Override
            public void onFail(BaseResponse pResponse) {

            }
        });
    }

    private void initTitle() {
        setLeftListener();
        setMidTitle("昵称设置");

        setLeftImage(com.sdk.fululogin.R.drawable.icon_back_yelow);
        setMidTitleColor(Color.rgb(255, 137, 3));
        View titleView = findViewById(com.baidu.wallet.R.id.title_bar);
        titleView.setBackgroundColor(Color.rgb(255, 255, 255));

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeNameActivity.this.finish();
            }
        });
    }
}
