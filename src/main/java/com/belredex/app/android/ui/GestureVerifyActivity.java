/*
 * Checks a drawn gesture against the pattern saved by GestrueManager. onCreate reads the stored
 * pattern and hands it to a GestureContentView placed in the gesture container, and that view's
 * callbacks decide what happens next. A match finishes the activity. Each mismatch shakes an error
 * tip showing how many tries are left, and the fourth mismatch clears the stored pattern, shows
 * the re-login overlay and sets isRelogin. While isRelogin is set, the back key, the overlay
 * button and onDestroy call GestrueManager.relogin. Otherwise the back key sends the user to the
 * home screen.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.manager.GestrueManager;
import com.belredex.app.android.ui.widget.GestureContentView;
import com.belredex.app.android.ui.widget.GestureDrawline;
import com.umeng.analytics.MobclickAgent;

public class GestureVerifyActivity extends Activity implements View.OnClickListener {
    private TextView mTextTip;
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;
    private TextView mTextForget;
    private ImageView mImgUserLogo;
    private int error_color;

    private TextView popup_button;
    private RelativeLayout gesture_reLogin_pop;
    public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
    public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
    /**
     * Failed attempts so far; the tip shows 4 - count tries left, and reaching 4 ends
     * verification.
     */
    private int count = 0;
    String lock_pwd;
    /**
     * Set only when attempts run out. The popup button and back key clear it after calling relogin
     * themselves, so onDestroy does not call relogin a second time.
     */
    boolean isRelogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lock_pwd = GestrueManager.getPassWord(this);
        // finish() only schedules the close, so the layout and views below are still set up when
        // no pattern is stored.
        if (TextUtils.isEmpty(lock_pwd)) {
            finish();
        }
        setContentView(R.layout.activity_gesture_verify);
        error_color = getResources().getColor(R.color.error_text_color);
        setUpViews();

    }

    private void setUpViews() {
        mImgUserLogo = (ImageView) findViewById(R.id.user_logo);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        // 初始化一个显示各个点的viewGroup
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);

        mTextForget = (TextView) findViewById(R.id.text_forget_gesture);

        gesture_reLogin_pop = (RelativeLayout) findViewById(R.id.gesture_reLogin_pop);
        popup_button = (TextView) findViewById(R.id.popup_button);
        mTextForget.setOnClickListener(this);
        popup_button.setOnClickListener(this);
        // Registering a listener makes the overlay take clicks, but onClick has no case for its
        // id, so a tap on it does nothing.
        gesture_reLogin_pop.setOnClickListener(this);
        String lock_pwd = GestrueManager.getPassWord(this);


        mGestureContentView = new GestureContentView(this, true, lock_pwd, new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {

            }

            @Override
            public void checkedSuccess() {
                // A correct pattern clears the drawn line with no delay argument and closes the
                // screen, returning to whatever lies beneath.
                mGestureContentView.clearDrawlineState(0L);
                finish();
            }

            @Override
            public void checkedFail() {
                count++;
                // On the fourth mismatch the stored pattern is cleared and the overlay stays up;
                // no tip is shown and the drawn line is not cleared.
                if (count == 4) {
                    gesture_reLogin_pop.setVisibility(View.VISIBLE);
                    GestrueManager.forgetPwd(GestureVerifyActivity.this);
                    isRelogin = true;
                } else {
                    mGestureContentView.clearDrawlineState(1500L);
                    mTextTip.setVisibility(View.VISIBLE);
                    // The tip reports 4 - count remaining tries, e.g. after the second failure
                    // count is 2 and it reads 还可以再输入2次. The font colour is error_color's int value
                    // written into the HTML.
                    mTextTip.setText(Html.fromHtml("<font color='" + error_color + "'>密码错误，还可以再输入" + (4 - count)
                            + "次</font>"));

                    // 左右移动动画
                    Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
                    mTextTip.startAnimation(shakeAnimation);
                }

            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_forget_gesture:
                // 忘记手势密码
                GestrueManager.forgetPwd(GestureVerifyActivity.this);
                GestrueManager.relogin(GestureVerifyActivity.this);
                finish();
                break;
            case R.id.popup_button:
                GestrueManager.relogin(GestureVerifyActivity.this);
                // Cleared after relogin so onDestroy, which runs after finish, does not call
                // relogin again.
                isRelogin = false;
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Catches the case where the activity is destroyed while the overlay is still pending, so
        // re-login still happens once.
        if (isRelogin) {
            GestrueManager.relogin(GestureVerifyActivity.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no pending re-login, back opens the launcher via a MAIN/HOME intent instead of
            // revealing the screen this activity covers.
            if (!isRelogin) {
                Intent i = new Intent(); // 隐式打开home
                i.setAction("android.intent.action.MAIN");
                i.addCategory("android.intent.category.HOME");
                startActivity(i);
                finish();
            } else {
                GestrueManager.relogin(GestureVerifyActivity.this);
                isRelogin = false;
                finish();
            }

        }
        // The key event is still passed to the superclass after either branch.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session and page timing, paired with the calls in onPause under the same
        // simple class name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
