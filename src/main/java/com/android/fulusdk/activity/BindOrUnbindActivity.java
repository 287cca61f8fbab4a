/*
 * Shows whether the account has a "baichuan" third-party relation and lets the user bind a Taobao
 * account or remove the existing binding. onCreate reads the relation once and sets the bind flag,
 * which later decides what the single action button does. Binding runs the Baichuan login and then
 * bindThirdParty. Unbinding asks for confirmation and then calls unBindThirdParty. After a true
 * server reply, either path refreshes the third-party list and only then finishes, with result
 * code 1000 for unbind or 1001 plus the nickname for bind.
 */
package com.android.fulusdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.android.fulusdk.R;
import com.android.fulusdk.app.AliBaichuanSDK;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.bean.ThirdPartyRelation;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.manager.FuluLoginManager;
import com.android.fulusdk.util.CommDialogManager;

/**
 * 绑定或解绑tb
 */
public class BindOrUnbindActivity extends FuluSDKBaseActivity implements View.OnClickListener {

    ImageView left_img;
    TextView btn_thridlogin;
    String loginTypeName;
    LinearLayout line_bind,line_unbind;
    TextView tv_bindnumber;
    ThirdPartyRelation relation;

    /**
     * Set only by checkBindOrUnbind: true when a baichuan relation existed at creation. onClick
     * uses it to pick unbinding over binding.
     */
    private boolean bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindorunbind);

        loginTypeName = getIntent().getStringExtra("name");

        initView();
        // Must run after initView, because it writes to the views that initView looks up.
        checkBindOrUnbind();
    }

    /**
     * 初始化UI
     */
    private void initView(){
        left_img = (ImageView) findViewById(R.id.left_img);
        btn_thridlogin = (TextView) findViewById(R.id.btn_thridlogin);
        left_img.setOnClickListener(this);
        btn_thridlogin.setOnClickListener(this);

        line_unbind = (LinearLayout) findViewById(R.id.line_unbind);
        line_bind = (LinearLayout) findViewById(R.id.line_bind);
        tv_bindnumber = (TextView) findViewById(R.id.tv_bindnumber);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.left_img){                 //返回
            finish();
        }else if(v.getId()==R.id.btn_thridlogin){
            if(bind){       //已绑定状态，解除绑定
                // Reads the relation again at click time rather than reusing the one loaded in
                // onCreate. The dialog text and the unbind call both use this fresh value, and a
                // null nickname shows as an empty name.
                relation = FuluSdk.getThirdPartyRelation("baichuan") ;
                CommDialogManager.showCommDialog(BindOrUnbindActivity.this, null, "确定", "取消", "确定解除淘宝号"+(relation.NickName==null?"":relation.NickName)+"的绑定吗? \n\n解除绑定后将不能使用淘宝号登录", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only when the dialog's confirm button is pressed, and unbinds by
                        // the relation's third-party uid.
                        FuluLoginManager.unBindThirdParty(relation.Thirdparty_Uid, "baichuan", new AsyncTaskCommManager.CallBack() {
                            @Override
                            public void onSuccess(String result) {
                                Log.i("acme", "unBindThirdParty onSuccess :" + result);
                                // Boolean.parseBoolean is true only for "true" in any letter case.
                                // Any other reply, including null, counts as not unbound, and the
                                // screen stays as it is.
                                boolean bindOk = Boolean.parseBoolean(result);

                                if (bindOk) {
                                    // Refreshes the third-party list before closing. The list's
                                    // result string is ignored, and on failure the activity stays
                                    // open.
                                    FuluLoginAPI.thirdPartyList(new AsyncTaskCommManager.CallBack() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // Result code 1000 tells the caller that the binding
                                            // was removed.
                                            BindOrUnbindActivity.this.setResult(1000);
                                            finish();
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                });
            }else{      //绑定新的淘宝
                doLoginAliBaichuan();
            }
        }
    }

    /**
     * 打开淘宝登录
     */
    private void  doLoginAliBaichuan(){
        // Opens the Baichuan login. Success continues to BaichuanLoginSuccess, while failure is
        // only logged and the screen stays unchanged.
        AliBaichuanSDK.showLogin(BindOrUnbindActivity.this, new AlibcLoginCallback() {
            @Override
            public void onSuccess() {
                BaichuanLoginSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("test", "淘宝授权失败");
            }
        });
    }

    /**
     * 淘宝登陆成功，处理数据前台界面
     */
    private void BaichuanLoginSuccess() {

        // Nickname and open id come from the Baichuan SDK after login. userName is final so the
        // nested callback can return it in the result intent.
        final String userName = AliBaichuanSDK.getTaobaoUserName();
        final String userId = AliBaichuanSDK.getTaobaoOpenId();
        FuluLoginManager.bindThirdParty(userId, "baichuan", userName, new AsyncTaskCommManager.CallBack() {

                    @Override
                    public void onSuccess(String result) {
                        Log.i("acme", "bindThirdParty onSuccess :" + result);
                        // Same parsing as the unbind path: only a reply of "true" counts as bound.
                        boolean bindOk = Boolean.parseBoolean(result);

                        if (bindOk) {

                            FuluLoginAPI.thirdPartyList(new AsyncTaskCommManager.CallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    // Result code 1001, with the Taobao nickname under
                                    // "tb_nickname", tells the caller a new binding was made.
                                    BindOrUnbindActivity.this.setResult(1001, new Intent().putExtra("tb_nickname", userName));
                                    finish();
                                }

                                @Override
                                public void onFailure() {

                                }
                            });


                        } else {
                            // A reply other than "true" is shown as the Taobao account already
                            // being bound to another account. The dialog has an empty cancel text
                            // and a confirm handler that does nothing.
                            CommDialogManager.showCommDialog(BindOrUnbindActivity.this, "绑定失败","确定", "", "该淘宝号已绑定其他Acme账号", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });

    }

    /**
     * 检查是否绑定
     */
    private void checkBindOrUnbind() {
        // A null relation means no binding. Only one of line_bind and line_unbind is made visible
        // here, and the other is left untouched.
        relation = FuluSdk.getThirdPartyRelation("baichuan") ;
        if(relation==null){   //未绑定  显示绑定淘宝号
            line_bind.setVisibility(View.VISIBLE);
            btn_thridlogin.setText("绑定淘宝号");
            btn_thridlogin.setTextColor(Color.parseColor("#ffffff"));
            btn_thridlogin.setBackgroundResource(R.drawable.shape_btn_round_orange);
            bind = false;
        }else{                 //已绑定  显示解除绑定的淘宝号
            line_unbind.setVisibility(View.VISIBLE);
            tv_bindnumber.setText(relation.NickName);
            btn_thridlogin.setText("解除绑定");
            btn_thridlogin.setTextColor(Color.parseColor("#222222"));
            btn_thridlogin.setBackgroundResource(R.drawable.shape_btn_white);
            bind = true;
        }
    }
}
