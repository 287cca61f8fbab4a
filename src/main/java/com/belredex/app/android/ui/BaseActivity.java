package com.belredex.app.android.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;

import java.util.Set;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Base of the app's screens: the public title bar (public_title_* views of the subclass's layout),
 * the loading dialog and the JPush alias.
 */
public class BaseActivity extends SuperActivity implements View.OnClickListener {

    private static final int MSG_SET_ALIAS = 1001;

    public BaseActivity mContext;

    public ImageView leftImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void setMidTitle(String title) {
        ((TextView) findViewById(R.id.public_title_mid_tv)).setText(title);
    }

    public void setMidTitleColor(int color) {
        ((TextView) findViewById(R.id.public_title_mid_tv)).setTextColor(color);
    }

    public void setLeftListener() {
        leftImg = (ImageView) findViewById(R.id.public_title_left_img);
        leftImg.setVisibility(View.VISIBLE);
        leftImg.setOnClickListener(this);
    }

    public void setLeftImage(int resId) {
        leftImg = (ImageView) findViewById(R.id.public_title_left_img);
        leftImg.setImageResource(resId);
    }

    public void setRightListener() {
        View right = findViewById(R.id.public_title_right_img);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        View rightTv = findViewById(R.id.public_title_right_tv);
        if (rightTv != null) {
            rightTv.setOnClickListener(this);
        }
    }

    public void setRightListener(int resId) {
        setRightImage(resId);
        setRightListener();
    }

    public void setRightImage(int resId) {
        ImageView right = (ImageView) findViewById(R.id.public_title_right_img);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(resId);
    }

    public void setRightText(String text) {
        TextView rightTv = (TextView) findViewById(R.id.public_title_right_tv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(text);
        rightTv.setOnClickListener(this);
    }

    public void setRightGone() {
        findViewById(R.id.public_title_right_img).setVisibility(View.GONE);
        View rightTv = findViewById(R.id.public_title_right_tv);
        if (rightTv != null) {
            rightTv.setVisibility(View.GONE);
        }
    }

    /** Lets the content run under a translucent status bar. */
    public void setFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Whether every one of the permissions is granted. */
    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Hides the line under the title bar. */
    public void hideTitlebarSubLine() {
        View line = findViewById(R.id.public_title_sub_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        showHuluwaProgress("");
    }

    public void hideProgress() {
        hideHuluwaProgress();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_title_left_img) {
            finish();
        }
    }

    /** Binds the JPush alias of this device to the member ("" unbinds it). */
    public void setAlias(String alias) {
        if (Pattern.matches("^[一-龥0-9a-zA-Z_-]{0,}$", alias)) {
            aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SET_ALIAS) {
                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);
            }
        }
    };

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (code == 6002) {
                // timed out: try again in a minute
                aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
            }
        }
    };
}
