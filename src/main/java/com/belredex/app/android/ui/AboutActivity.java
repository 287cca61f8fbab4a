/*
 * Shows the About screen: a title, a version label, rows that open information pages, a manual
 * update check and a hidden touch entry. onCreate binds the views, sends every row's clicks to
 * onClick, reads the package version before building the label, and starts an update check with no
 * callback. onClick maps each row id to AboutWebActivity with its own "from" extra; the welcome
 * row opens GuideHtml5Activity instead. inDoorView keeps the previous touch-release point in
 * lastPoint and compares each new release with it.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.UpdateManager;
import com.belredex.app.android.utils.ActivityUtility;
import com.belredex.app.tools.CommToast;
import com.zcw.togglebutton.ToggleButton;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView productIntro, serviceTeam;
    private TextView versionNameView;
    /**
     * Stays empty if the package lookup fails, and the label then shows no version part.
     */
    private String curVersionName = "";
    private int curVersionCode;

    TextView tv_update_tip;
    View rl_update;
    View rl_contact;
    View rl_welcome;
    View rl_introduce;
    View rl_server;
    View rl_join;
    View rl_update_info;
    ToggleButton tb_update;//是否检测更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        setMidTitle("关于我们");
        setLeftListener();

        productIntro = (TextView) findViewById(R.id.product_intro);
        serviceTeam = (TextView) findViewById(R.id.service_term);
        versionNameView = (TextView) this.findViewById(R.id.vision_name);
        rl_welcome = findViewById(R.id.rl_welcome);//欢迎页面
        rl_contact = findViewById(R.id.rl_contact);//联系我们
        rl_introduce = findViewById(R.id.rl_introduce);//介绍
        rl_server = findViewById(R.id.rl_server);//服务与支持
        rl_update_info = findViewById(R.id.rl_update_info);//更新介绍
        tb_update = (ToggleButton) findViewById(R.id.tb_update);
        tv_update_tip = (TextView)findViewById(R.id.tv_update_tip);
        // Hidden from the start; nothing in this class makes it visible again.
        tv_update_tip.setVisibility(View.GONE);
        rl_update = findViewById(R.id.rl_update);//检查更新
        rl_join = findViewById(R.id.rl_join);//加入我们


        rl_update_info.setOnClickListener(this);
        rl_server.setOnClickListener(this);
        rl_introduce.setOnClickListener(this);
        rl_contact.setOnClickListener(this);
        rl_welcome.setOnClickListener(this);
        productIntro.setOnClickListener(this);
        serviceTeam.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_join.setOnClickListener(this);
        // Must run before the label is built below, or curVersionName is still empty there.
        getCurrentVersion();

        // The meta-data value gets a "-" prefix; a value of "30000" or "_fulu" drops the suffix
        // entirely, while for example "123" becomes "-123".
        String channelID = "-" + ActivityUtility.getMetaData(this, "FULU_CHANNEL");
        if (channelID.equals("-30000") || channelID.equals("-_fulu")) {
            channelID = "";
        }
        // With a version type name T, versionName 2.1 and channel 123, the label reads
        // "FLCZ-AND_T.2.1-123".
        versionNameView.setText("FLCZ-AND_" + Config.getVersionTypeName() + "."
                + curVersionName + channelID);


        inDoorView();

        // Checks for updates as soon as the screen opens, passing no callback, unlike the update
        // row, which supplies one.
        UpdateManager.checkUpdate(this, false, null);

    }

    private void getCurrentVersion() {
        PackageInfo info;
        try {

            // Flags 0 request only the basic package info, which is enough for versionName and
            // versionCode.
            info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            curVersionName = info.versionName;
            curVersionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {

        // Every AboutWebActivity case differs only in its "from" extra, which tells that page
        // which content to show.
        switch (v.getId())
        {
            case R.id.product_intro:
                Intent intent = new Intent(this, AboutWebActivity.class);
                intent.putExtra("from", "intro");
                startActivity(intent);
                break;
            case R.id.service_term:
                Intent intent2 = new Intent(this, AboutWebActivity.class);
                intent2.putExtra("from", "team");
                startActivity(intent2);
                break;
            case R.id.rl_welcome:
                Intent intent3 = new Intent(this, GuideHtml5Activity.class);
                intent3.putExtra("from", "about");
                startActivity(intent3);
                break;
            case R.id.rl_update_info:
                Intent intent4 = new Intent(this, AboutWebActivity.class);
                intent4.putExtra("from", "update_info");
                startActivity(intent4);
                break;
            case R.id.rl_introduce:
                Intent intent5 = new Intent(this, AboutWebActivity.class);
                intent5.putExtra("from", "introduce");
                startActivity(intent5);
                break;
            case R.id.rl_server:
                Intent intent6 = new Intent(this, AboutWebActivity.class);
                intent6.putExtra("from", "server");
                startActivity(intent6);
                break;
            case R.id.rl_contact:
                Intent intent7 = new Intent(this, AboutWebActivity.class);
                intent7.putExtra("from", "contact");
                startActivity(intent7);
                break;
            case R.id.rl_join:
                Intent intent8 = new Intent(this, AboutWebActivity.class);
                intent8.putExtra("from", "join");
                startActivity(intent8);
                break;
            case R.id.rl_update:
                // The callback only reacts when there is no new version, showing a "already the
                // latest version" toast; the new-version case is left entirely to UpdateManager.
                UpdateManager.checkUpdate(mContext, false, new UpdateManager.CallBack1(){

                    @Override
                    public void callBack(boolean hasNewVersoin) {
                        if (!hasNewVersoin) {
                            CommToast.showToast(mContext, "当前版本已是最新");
                        }
                    }

                    @Override
                    public void onDialogDismiss() {

                    }});

                break;
            // Reached only if the title's left image has this activity set as its click listener.
            case R.id.public_title_left_img:
                finish();
                break;

        }
    }

    /**
     * Starts at {0, 0}, so the product in the check below is zero and the first release can never
     * match.
     */
    private int[] lastPoint = new int[]{0, 0};

    private void inDoorView() {
        getSwipeBackLayout().setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only finger releases count; down and move events pass straight through.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 隐藏入口：两次抬起点坐标乘积匹配时打开 IMDoorActivity
                        if (event.getX() != lastPoint[0] && event.getY() != lastPoint[1] && lastPoint[0] * lastPoint[1] * (int)event.getX() * (int)event.getY() == 2052789881L) {
                            try {
                                // Loaded by name, so the activity only opens when that class
                                // exists in the app; otherwise the ClassNotFoundException is
                                // ignored.
                                Class c = Class.forName("com.ralrira.im.activity.IMDoorActivity");
                                if (c != null) {
                                    startActivity(new Intent(AboutActivity.this, c));
                                }
                            } catch (ClassNotFoundException e) {
                            }
                        }
                        // Recorded after the check, so each release is always compared with the
                        // one just before it.
                        lastPoint[0] = (int)event.getX();
                        lastPoint[1] = (int)event.getY();
                    }
                    // Returning false leaves the event to the swipe-back layout's own handling.
                    return false;
                }
        });
    }


}
