/*
 * Account security screen with a password reset entry and a gesture-lock switch. Each onResume
 * checks the stored gesture password to set isLock. That flag swaps the switch image and shows the
 * edit-gesture row only when a password exists. Tapping the switch or the edit row starts
 * GestureEditActivity with a type extra of 0, 1 or 2. A broadcast receiver registered in onCreate
 * and removed in onDestroy closes the screen when the clear-gesture action arrives.
 */
package com.weldebex.app.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belredex.app.android.R;
import com.belredex.app.android.manager.GestrueManager;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.GestureEditActivity;
import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.manager.BaseHttpManager;

/**
 * 账号安全
 */
public class SaveActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_save_layout);
        initView();
        initTitle();
        // The receiver lives as long as this activity instance, since onDestroy unregisters it;
        // the action string must match the one the sender broadcasts.
        getureClearBroadCastReceiver = new GetureClearBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.weldebex.app.android.cleargestrue");
        registerReceiver(getureClearBroadCastReceiver, intentFilter);
    }

    /**
     * 修改密码布局
     */
    private void initView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.password_layout);
        gestrueImg = (ImageView) findViewById(R.id.safe_gestrue_switch);
        safe_rl_edit_gestrue = (RelativeLayout) findViewById(R.id.safe_rl_edit_gestrue);
        /**
         * 重置密码
         */
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassWord();
            }
        });
        
        // Both views route their clicks to this activity's onClick, which tells them apart by id.
        gestrueImg.setOnClickListener(this);
        
        safe_rl_edit_gestrue.setOnClickListener(this);
    }
    
    /**
     * Assigned in initView during onCreate, before onResume calls initGestrueView, which reads
     * them.
     */
    ImageView gestrueImg;
    RelativeLayout safe_rl_edit_gestrue;
    GetureClearBroadCastReceiver getureClearBroadCastReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(getureClearBroadCastReceiver);
    }
    
    /**
     * Any non-empty stored password counts as on, and null or "" counts as off. Because onResume
     * calls this, a change made in GestureEditActivity shows up on return.
     */
    public void initGestrueView (){
        String pwd = GestrueManager.getPassWord(SaveActivity.this);
        isLock = (TextUtils.isEmpty(pwd)) ? false : true;
        if (isLock){
            //设为开，显示修改手势密码入口
            safe_rl_edit_gestrue.setVisibility(View.VISIBLE);
            gestrueImg.setImageResource(R.drawable.gestrue_lock);
        } else {
            //设为关，不显示修改手势密码入口
            safe_rl_edit_gestrue.setVisibility(View.GONE);
            gestrueImg.setImageResource(R.drawable.gestrue_unlock);
        }
    }
    
    boolean isLock;//手势密码开启状态
    
    /**
     * 重置密码
     */
    private void resetPassWord() {
        // A successful reset closes this screen; a failed one leaves it open with no change.
        FuluSdk.showResetPassword(SaveActivity.this, new BaseHttpManager.BaseCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                finish();
            }

            @Override
            public void onFail(BaseResponse pResponse) {

            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setLeftListener();
        setMidTitle("账户安全");
        setLeftImage(com.sdk.fululogin.R.drawable.icon_back_yelow);
        setMidTitleColor(Color.rgb(255, 137, 3));
        View titleView = findViewById(com.baidu.wallet.R.id.title_bar);
        titleView.setBackgroundColor(Color.rgb(255, 255, 255));
    }

    /**
     * 处理点击事件
     *@param v
     */
    @Override
    public void onClick(View v) {
        // The type extra is 2 when the gesture lock is on, 0 when it is off, and 1 from the edit
        // row. How each value is handled is up to the activity that reads it.
        switch (v.getId()){
        case R.id.public_title_left_img:
            finish();
            break;
            case R.id.safe_gestrue_switch:
                if (isLock){
                    //手势密码已开启
                    Intent intent = new  Intent (SaveActivity.this, GestureEditActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                } else {
                    //手势密码未开启
                    Intent intent = new  Intent (SaveActivity.this, GestureEditActivity.class);
                    intent.putExtra("type",0);
                    startActivity(intent);
                }
                break;
            case R.id.safe_rl_edit_gestrue:
                //跳修改手势密码界面
                Intent intent = new  Intent (SaveActivity.this, GestureEditActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
        }
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        initGestrueView ();
    }
    /**
     * 显示设置手势密码
     */
    public void show() {
        GestrueManager.showSetGestrue(this);
    }
    
    /**
     * Any broadcast that matches the registered action closes the screen, whatever extras it
     * carries.
     */
    private class GetureClearBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
