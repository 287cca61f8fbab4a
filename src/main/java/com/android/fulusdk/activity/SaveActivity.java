/*
 * Account security screen that shows the password, payment password, real-name and gesture lock
 * settings; each row opens another activity or toggles a stored flag. The SPUtil flags
 * "payPwdExists" and "isLock" set the initial state. EventBus events from other screens update
 * both the stored flags and the rows. A background query decides whether the real-name row is
 * shown and keeps the returned details for the real-name click. The static
 * FuluSDKApplication.activityContext points at this activity from onCreate until onDestroy.
 */
package com.android.fulusdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.app.Config;
import com.android.fulusdk.app.FuluSDKApplication;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.event.Event_ManagerGestrue;
import com.android.fulusdk.event.Event_SetPwdSuccess;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.UserRankingManager;
import com.android.fulusdk.response.RealAuthInfoResponse;
import com.android.fulusdk.util.CommToast;
import com.google.gson.Gson;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

/**
 * 账户安全界面
 *
 */
public class SaveActivity extends FuluSDKBaseActivity implements View.OnClickListener {

    ImageView public_title_left_img;
    RelativeLayout password_layout;

    RelativeLayout name_layout;
    /**
     * 支付密码
     */
    RelativeLayout rl_zfmm;
    RelativeLayout rl_real;
    TextView tv_setpwd;
    TextView tv_unreal;
    /**
     * 手势码开关
     */
    ToggleButton tb_gestrue;
    /**
     * 手势码编辑
     */
    RelativeLayout rl_edit_gestrue;


    /**
     * Real-name details from the last successful query; the value is null until then, and while it
     * is null the name row click does nothing.
     */
    private RealAuthInfoResponse.Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this activity as the shared context; onDestroy clears it again.
        FuluSDKApplication.activityContext = this;
        setContentView(R.layout.activity_usercenter_save_layout);

        initView();
        initData();
        initGestrueView();
        // Paired with unregister in onDestroy; both event handlers update views found in initView.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        public_title_left_img = (ImageView) findViewById(R.id.public_title_left_img);
        public_title_left_img.setOnClickListener(this);
        password_layout = (RelativeLayout) findViewById(R.id.password_layout);
        password_layout.setOnClickListener(this);
        name_layout = (RelativeLayout) findViewById(R.id.name_layout);
        name_layout.setOnClickListener(this);
        rl_real = (RelativeLayout) findViewById(R.id.rl_real);
        rl_zfmm = (RelativeLayout) findViewById(R.id.rl_zfmm);
        rl_zfmm.setOnClickListener(this);
        tv_setpwd = (TextView) findViewById(R.id.tv_setpwd);
        tv_unreal = (TextView) findViewById(R.id.tv_unreal);
        rl_zfmm.setVisibility(View.VISIBLE);
        tb_gestrue = (ToggleButton) findViewById(R.id.tb_gestrue);
        rl_edit_gestrue = (RelativeLayout) findViewById(R.id.rl_edit_gestrue);
        // The gesture toggle and edit row use listeners held in Config, so their click behaviour
        // is defined there; this screen only mirrors the "isLock" state.
        tb_gestrue.setOnClickListener(Config.onGestureClickListener);
        rl_edit_gestrue.setOnClickListener(Config.onGestureEditClickListener);
    }

    /**
     * 获取数据
     */
    private void initData() {
        //是否设置了支付密码
        if (SPUtil.getBoolValue("payPwdExists", false)) {
            // Only the stored flag switches the row into change mode; without it the field stays
            // false and the set-password page is used.
            this.payPwdExists = true;
            tv_setpwd.setText("修改支付密码");
        }

        UserRankingManager.queryRealAuthInfo(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty response counts as a failed request and shows a toast.
                if (TextUtils.isEmpty(result)) {
                    CommToast.showToast(SaveActivity.this, "请求失败");
                } else {
                    try {
                        // The body is Base64 text wrapping JSON, decoded into a String with the
                        // platform default charset before Gson parses it.
                        byte[] note = Base64.decode(result, Base64.DEFAULT);
                        String responseJson = new String(note);
                        Log.i("fulu_dib", "responseJson length :" + responseJson.length());
                        RealAuthInfoResponse rawInfo = new Gson().fromJson(responseJson, RealAuthInfoResponse.class);
                        // Only code "10000" reveals the real-name row and stores the details; any
                        // other code leaves the row as laid out.
                        if ("10000".equals(rawInfo.code)) {
                            rl_real.setVisibility(View.VISIBLE);
                            tv_unreal.setVisibility(View.GONE);
                            data = rawInfo.data;
                        }

                    } catch (Exception e) {
                        // Decode and parse errors are only logged, leaving the row unchanged.
                        Log.e("fulu_dib", "" + e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 显示手势码
     */
    public void initGestrueView() {
        // "isLock" defaults to false, which hides the edit row and shows the toggle off.
        boolean isLock = SPUtil.getBoolValue("isLock", false);
        if (isLock) {
            rl_edit_gestrue.setVisibility(View.VISIBLE);
            tb_gestrue.setToggleOn();
        } else {
            rl_edit_gestrue.setVisibility(View.GONE);
            tb_gestrue.setToggleOff();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FuluSDKApplication.activityContext = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_title_left_img) {// 返回
            finish();
        } else if (v.getId() == R.id.password_layout) {// 重置密码
            resetPassWord();
        } else if (v.getId() == R.id.rl_zfmm) {
            setPaymentPwd();
        } else if (v.getId() == R.id.name_layout) {
            Log.i("fulu_dib", "实名认证点击 " + (data != null));
            // Acts only when the row is on screen and the details exist. The target activity is
            // looked up by name at runtime; if the class is absent, Class.forName throws and the
            // catch logs it.
            if (rl_real.isShown() && data != null) {
                try {
                    Class classes = Class.forName("com.belredex.app.android.ui.Dib2_InfoActivity");
                    if (classes != null) {
                        Intent intent = new Intent(this, classes);
                        intent.putExtra("name", data.name);
                        intent.putExtra("idNumber", data.idNumber);
                        intent.putExtra("photoFront", data.photoFront);
                        intent.putExtra("photoBack", data.photoBack);
                        intent.putExtra("handPhotoFront", data.handPhotoFront);
                        intent.putExtra("handPhotoBack", data.handPhotoBack);

                        // Request code 999 is matched in onActivityResult.
                        startActivityForResult(intent, 999);
                    }
                } catch (Exception e) {
                    Log.e("fulu_dib", "" + e.getLocalizedMessage());
                }

            }
        }
    }

    /**
     * 重置密码
     */
    private void resetPassWord() {
        Intent i = new Intent(SaveActivity.this, UpdateUserPwdActivity.class);
        startActivityForResult(i, 1);
    }


    /**
     * Chooses between the change and set payment-password pages; it is set from the stored flag in
     * initData and by the success event.
     */
    boolean payPwdExists;

    /**
     * 设置支付密码
     */
    private void setPaymentPwd() {
        Intent intent;
        if (payPwdExists) {
            // When a payment password exists, the reset page is opened without expecting a result.
            intent = new Intent(SaveActivity.this, ChangeFunction1_ResetPwdActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(SaveActivity.this, ChangeFunction1_SetPaymentPwdActivity.class);
            // On this path the row label and flag are updated by
            // onEventMainThread(Event_SetPwdSuccess), not by onActivityResult.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK return from the real-name page hides the row and shows the not-verified
        // text.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            rl_real.setVisibility(View.GONE);
            tv_unreal.setVisibility(View.VISIBLE);
        }
        // Checks only the result code, so any returning activity that sets result code 1 shows the
        // password-changed toast.
        switch (resultCode) {
            case 1:
                CommToast.showToast(this, "密码修改成功");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置支付密码成功
     *
     * @param event
     */
    public void onEventMainThread(Event_SetPwdSuccess event) {
        CommToast.showToast(this, event.msg);
        // Every message is toasted, but only this exact text persists the flag and switches the
        // row to change mode.
        if (event.msg.equals("已设置支付密码")) {
            SPUtil.putValue("payPwdExists", true);
            payPwdExists = true;
            tv_setpwd.setText("修改支付密码");
        }
    }

    /**
     * 手势码设置
     *
     * @param event
     */
    public void onEventMainThread(Event_ManagerGestrue event) {
        // Persists the new lock state first, so initGestrueView, which reads it back, shows the
        // same value.
        SPUtil.putValue("isLock", event.isLock);
        initGestrueView();
    }
}
