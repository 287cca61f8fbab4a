/*
 * Entry screen for payment-password changes, offering two paths. "Remember" opens the old-password
 * verification flow, and "forgot" opens ChangeFunction1_SetPaymentPwdActivity with forgetpwd set
 * to true. Before anything else, it stores the optional "mkey" and "mid" extras through SPUtil.
 * Each choice, and the back button, finishes this screen.
 */
package com.android.fulusdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.fulusdk.R;
import com.android.fulusdk.app.SPUtil;

public class ChangeFunction1_ResetPwdActivity extends FuluSDKBaseActivity implements View.OnClickListener {

    ImageView public_title_left_img;
    RelativeLayout rl_rememberpwd, rl_forgetpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);

        initView();
        String mkey = getIntent().getStringExtra("mkey");
        // Only non-null extras are saved, so opening the screen without them keeps any previously
        // stored value.
        if(mkey!=null){
            SPUtil.putValue("mkey",mkey);
        }
        String mid = getIntent().getStringExtra("mid");
        if(mid!=null){
            SPUtil.putValue("mid",mid);
        }
    }

    private void initView() {
        public_title_left_img = (ImageView) findViewById(R.id.public_title_left_img);
        public_title_left_img.setOnClickListener(this);
        rl_rememberpwd = (RelativeLayout) findViewById(R.id.rl_rememberpwd);
        rl_rememberpwd.setOnClickListener(this);
        rl_forgetpwd = (RelativeLayout) findViewById(R.id.rl_forgetpwd);
        rl_forgetpwd.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.public_title_left_img) {
            finish();
        } else if (view.getId() == R.id.rl_rememberpwd) {
            Intent intent = new Intent(this, ChangeFunction1_OldPaymentPwdActivity.class);
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.rl_forgetpwd) {
            Intent intent = new Intent(this, ChangeFunction1_SetPaymentPwdActivity.class);
            // Marks the forgot-password path for the set-password screen.
            intent.putExtra("forgetpwd",true);
            startActivity(intent);
            finish();
        }
    }
}
