package com.ralrira.im.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralrira.im.manager.Config;
import com.ralrira.library.UIUtils;
import com.litesuits.android.log.Log;
import com.litesuits.common.data.DataKeeper;

/**
 * 业务:IM调试门
 */

public class IMDoorActivity extends IMBaseFragmentActivity{

    private EditText etVer;
    private EditText etLog;
    private DataKeeper dataKeeper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout view=new RelativeLayout(this);
        view.setBackgroundColor(Color.BLACK);
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        etVer=new EditText(this);
        // Both fields are 80 x 40 dp, horizontally centred, at 100 dp and 200 dp from the top.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(UIUtils.dp2px(this,80),UIUtils.dp2px(this,40));
        params.setMargins(0,UIUtils.dp2px(this,100),0,0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        etVer.setLayoutParams(params);
        etVer.setHint("Ver");
        etVer.setMaxLines(1);
        etVer.setInputType(InputType.TYPE_CLASS_TEXT);
        etVer.setGravity(Gravity.CENTER);
        view.addView(etVer);

        etLog=new EditText(this);
        RelativeLayout.LayoutParams paramsTwo=new RelativeLayout.LayoutParams(UIUtils.dp2px(this,80),UIUtils.dp2px(this,40));
        paramsTwo.setMargins(0,UIUtils.dp2px(this,200),0,0);
        paramsTwo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        etLog.setLayoutParams(paramsTwo);
        etLog.setHint("Log");
        etLog.setMaxLines(1);
        etLog.setInputType(InputType.TYPE_CLASS_TEXT);
        etLog.setGravity(Gravity.CENTER);
        view.addView(etLog);
        setContentView(view);

        etLog.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction()==KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        // Enter finishes the activity, which passes through onPause and applies
                        // and saves both fields. Other key-ups go to onKeyUp.
                        case KeyEvent.KEYCODE_ENTER:
                            finish();
                            return true;
                        default:
                            return onKeyUp(keyCode, event);
                    }
                }
                return false;
            }
        });
        dataKeeper=new DataKeeper(this,"im_door");
    }

    @Override
    protected void onResume() {
        super.onResume();
        etVer.setText(Config.getVersionTypeName());
        etLog.setText(Log.isPrint ?"1":"0");
        // Puts the cursor after the current version text.
        etVer.setSelection(etVer.getText().length());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only "A", "B", "R" or "P" change Config.curVersion; any other text leaves the current
        // version unchanged.
        String ver=etVer.getText().toString().trim();
        String log=etLog.getText().toString().trim();
        switch (ver){
            case "A":
                Config.curVersion=Config.IS_ALPHA;
                break;
            case "B":
                Config.curVersion=Config.IS_BATE;
                break;
            case "R":
                Config.curVersion=Config.IS_RELEASE;
                break;
            case "P":
                Config.curVersion=Config.IS_P;
                break;
        }
        // "1" turns log printing on and any other text turns it off.
        Log.isPrint="1".equals(log);
        if(dataKeeper!=null) {
            // Both values are saved in the "im_door" DataKeeper under imver and imlog.
            dataKeeper.putInt("imver", Config.curVersion);
            dataKeeper.put("imlog", Log.isPrint);
        }
        // Runs after curVersion and isPrint are assigned, so it sees the new values.
        Config.init();
    }
}
