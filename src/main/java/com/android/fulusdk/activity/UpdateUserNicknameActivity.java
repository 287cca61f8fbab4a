/*
 * Screen that shows an UpdateUserNicknameView in a sliding panel for editing the user's nickname.
 * onCreate adds the view, runs a 200 ms slide-down with a backdrop fade-in, and asks for the soft
 * keyboard. Umeng page tracking starts in onResume and ends in onPause, keyed by the class's
 * simple name.
 */
package com.android.fulusdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.android.fulusdk.R;
import com.android.fulusdk.view.UpdateUserNicknameView;
import com.umeng.analytics.MobclickAgent;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 修改用户昵称界面
 */
public class UpdateUserNicknameActivity extends Activity {
    RelativeLayout content;
    Activity mContext;
    View view_bg;
    /**
     * Duration in milliseconds of both entry animations, shorter than the 500 ms used by the login
     * screen.
     */
    int animTime = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateusernickname);
        mContext = this;
        initView();
        addView();
        startAnim();
        // Requests the soft keyboard for this window so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void startAnim() {

        // Slides the panel from one own height above into place: a 300px tall panel starts at y =
        // -300 and ends at y = 0, while x stays fixed.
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
        view = new UpdateUserNicknameView(mContext);
        // The nickname view is the only child this code adds to the panel, and it is built with
        // the activity as its context.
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
