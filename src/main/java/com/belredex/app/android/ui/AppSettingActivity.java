/*
 * Settings screen with a voice switch saved in preferences, the app version, an About link, a
 * gesture-lock switch, a gesture edit row and IM message settings. The gesture rows depend on
 * whether GestrueManager holds a stored password. They are rebuilt on every onResume, so they
 * match what the gesture screens saved. A broadcast receiver, registered in onCreate and removed
 * in onDestroy, closes this screen when a gesture-clear action is broadcast.
 */
package com.belredex.app.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GestrueManager;
import com.belredex.app.android.response.GetAppInfoResponse;
import com.belredex.app.android.service.GestrueLockService;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.tencent.qcloud.timchat.ui.MessageNotifySettingActivity;
import com.zcw.togglebutton.ToggleButton;

public class AppSettingActivity extends BaseActivity{
    Context context;
    boolean UpdateFlag;
    ToggleButton tb_voice;
    boolean voiceFlag;
    TextView tv_version;
    View rl_about;
    ToggleButton gestrueImg;
    /**
     * True when a gesture password is stored. onClick uses it to decide what tapping the switch
     * does.
     */
    boolean isLock;
    RelativeLayout safe_rl_edit_gestrue;
    GetAppInfoResponse response;
    View last_line1;
    RelativeLayout rl_im_message_settings;

    GetureClearBroadCastReceiver getureClearBroadCastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        context = this;
        initView();

        getureClearBroadCastReceiver= new GetureClearBroadCastReceiver();
        IntentFilter intentFilter =new IntentFilter();
        intentFilter.addAction("com.weldebex.app.android.cleargestrue");
        // The registration is paired with unregisterReceiver in onDestroy. Without it, the
        // finished activity would stay registered and leak.
        registerReceiver( getureClearBroadCastReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(getureClearBroadCastReceiver);
    }

    private void initView() {
        initHead();
        tb_voice = (ToggleButton) findViewById(R.id.tb_voice);
        // The switch starts from the stored preference, and every toggle writes the new state
        // straight back.
        voiceFlag = FuluSharePreference.getVoiceSwitch();
        if (voiceFlag) {
            tb_voice.setToggleOn();
        } else {
            tb_voice.setToggleOff();
        }
        tv_version = (TextView) findViewById(R.id.tv_version);
        rl_about = findViewById(R.id.rl_about);
        tv_version.setText("v" + Util.getVersionName());
        tb_voice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    FuluSharePreference.putVoiceSwitch(true);
                } else {
                    FuluSharePreference.putVoiceSwitch(false);
                }
            }
        });
        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppSettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        gestrueImg = (ToggleButton) findViewById(R.id.safe_gestrue_switch);

        safe_rl_edit_gestrue = (RelativeLayout) findViewById(R.id.safe_rl_edit_gestrue);
        rl_im_message_settings = (RelativeLayout) findViewById(R.id.rl_im_message_settings);

        // These three views share the activity's onClick, which branches on the view id.
        gestrueImg.setOnClickListener(this);
        safe_rl_edit_gestrue.setOnClickListener(this);
        rl_im_message_settings.setOnClickListener(this);
        last_line1 = findViewById(R.id.last_line1);
    }

    private void initHead() {
        setMidTitle("功能设置");
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Reads the stored gesture password: a non-empty value means the lock is on. The lock state
     * controls the switch, and whether the edit row and its divider line are visible.
     */
    public void initGestrueView() {
        String pwd = GestrueManager.getPassWord(this);
        isLock = !TextUtils.isEmpty(pwd);
        if (isLock) {
            safe_rl_edit_gestrue.setVisibility(View.VISIBLE);
            last_line1.setVisibility(View.VISIBLE);
            gestrueImg.setToggleOn();
        } else {
            safe_rl_edit_gestrue.setVisibility(View.GONE);
            last_line1.setVisibility(View.GONE);
            gestrueImg.setToggleOff();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without an app login, tapping opens the login screen. With a lock already set, it
            // opens the gesture screen with type 2. Otherwise it sets a new gesture with type 0.
            // On Lollipop and later, when GestrueLockService reports a missing setting, it first
            // shows a dialog whose confirm button opens that system settings page.
            case R.id.safe_gestrue_switch:
                if (!FuluSdkManager.isFuluLogin(mContext)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else if (isLock) {
                    Intent intent = new Intent(this, GestureEditActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && GestrueLockService.isNoOption() && !GestrueLockService.isNoSwitch()) {
                        CommDialogManager.showCommDialog(this, "", "开启权限", "暂不开启", "开启手势密码功能，需要您前往手机“查看使用情况”设置中开启福禄充值权限", null, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                GestrueLockService.openSystemActivity(AppSettingActivity.this);
                            }
                        });
                    } else {
                        Intent intent = new Intent(this, GestureEditActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }

                }
                break;
            // Opens the gesture screen with type 1. This row is only visible when a lock is set.
            case R.id.safe_rl_edit_gestrue:
                Intent intent1 = new Intent(this, GestureEditActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.rl_im_message_settings:
                // IM notification settings need an app login; without one, the login screen opens
                // instead.
                if (!FuluSdkManager.isFuluLogin(this)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent11 = new Intent(getApplicationContext(), MessageNotifySettingActivity.class);
                    startActivity(intent11);
                }
                break;
        }
    }

    /**
     * Refreshes the gesture views on each return to the screen, including after
     * GestureEditActivity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initGestrueView();
    }

    public void show() {
        GestrueManager.showSetGestrue(this);
    }



    /**
     * Closes the settings screen when the gesture-clear action arrives.
     */
    private class GetureClearBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
