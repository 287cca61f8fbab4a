/*
 * Screen that slides in a single UpdataPhoneSendCodeView, inside the shared login layout, for
 * changing the phone number. onCreate finds the panel and backdrop, adds the view, and then runs a
 * 200 ms entry animation. Umeng page tracking starts in onResume and ends in onPause.
 */
package com.android.fulusdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.android.fulusdk.R;
import com.android.fulusdk.view.UpdataPhoneSendCodeView;
import com.umeng.analytics.MobclickAgent;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 修改手机号页面
 */
public class SendCodeActivity extends Activity {
    RelativeLayout content;
    Activity mContext;
    View view_bg;
    /**
     * Duration in milliseconds of both entry animations.
     */
    int animTime = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginandregist);
        mContext = this;
        initView();
        addView();
        startAnim();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void startAnim() {

        // Slides the panel from one own height above down into place: a 400px tall panel starts at
        // y = -400 and ends at y = 0, while the backdrop fades in.
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(animTime);
        content.startAnimation(ta);

        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(animTime);
        view_bg.startAnimation(aa);
    }

    private void initView() {
        content = (RelativeLayout) findViewById(R.id.content);
        view_bg = (View) findViewById(R.id.view_bg);
    }

    public void addView() {
        RelativeLayout view = null;
        view = new UpdataPhoneSendCodeView(mContext);
        // The view is built with the activity as its context and is the only child this code adds
        // to the panel.
        content.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
