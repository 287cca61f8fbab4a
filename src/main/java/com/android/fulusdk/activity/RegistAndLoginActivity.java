/*
 * Hosts the login, registration, password reset and third-party binding pages as views inside one
 * sliding panel, and picks the first page from the "type" intent extra. The pages report back only
 * through EventBus events, which the onEventMainThread overloads receive on the main thread. These
 * handlers stack a SendCodeView on the current page, step back, swap the whole page, or close the
 * screen. viewList mirrors the children of content, and the sideways animations act on its last
 * two entries. Page swaps wait animTime so the new page appears only after the old one has slid
 * away.
 */
package com.android.fulusdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.fulusdk.R;
import com.android.fulusdk.event.Event_BindSuccess;
import com.android.fulusdk.event.Event_ChangeViewType;
import com.android.fulusdk.event.Event_LoginFogetPwd;
import com.android.fulusdk.event.Event_LoginSuccess;
import com.android.fulusdk.event.Event_PhoneCheckSuccess;
import com.android.fulusdk.event.Event_ViewCancelClick;
import com.android.fulusdk.event.Event_ViewPreClick;
import com.android.fulusdk.util.CommDialogManager;
import com.android.fulusdk.util.Util;
import com.android.fulusdk.view.BindView;
import com.android.fulusdk.view.LoginView;
import com.android.fulusdk.view.RegistView;
import com.android.fulusdk.view.ResetPwdView;
import com.android.fulusdk.view.SendCodeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 注册或者登陆activity
 */
public class RegistAndLoginActivity extends Activity {

    /**
     * 登陆页面
     */
    public static final String TYPE_LOGIN = "1";
    /**
     * 重置密码页面
     */
    public static final String TYPE_CHANGE_PWD = "3";
    /**
     * 注册页面
     */
    public static final String TYPE_REGIST = "2";
    /**
     * 绑定页面
     */
    public static final String TYPE_BIND = "4";


    /**
     * 注册并绑定
     */
    public static final String TYPE_REGIST_AND_BIND = "5";

    /**
     * Panel that holds the current page views; every vertical slide animation is applied to it as
     * a whole.
     */
    FrameLayout content;
    Activity mContext;
    /**
     * Backdrop behind the panel, faded in on entry and out on exit.
     */
    View view_bg;
    /**
     * 动画时长
     */
    int animTime = 500;
    /**
     * Main-thread handler that delays the forgot-password page swap until the hide animation has
     * run.
     */
    Handler handler = new Handler();

    /**
     * 当前页面状态
     */
    String type = TYPE_LOGIN;
    /**
     * Stack of page views in content, oldest first. addView resets it to a single base page and a
     * phone check pushes a SendCodeView, so with two entries index 0 is the page that slides left
     * and index 1 is the code page.
     */
    List<RelativeLayout> viewList = new ArrayList<>();

    /**
     * 第三方账号id
     */
    public String thirdparty_uid;
    /**
     * 第三方平台类型
     */
    public String thirdparty_type;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 忘记密码手机号
     */
    public String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginandregist);

        mContext = this;
        EventBus.getDefault().register(this);

        // Replaces the TYPE_LOGIN default with the caller's extra, so the caller must supply a
        // value that addView can switch on, because switching on a null String throws.
        type = getIntent().getStringExtra("type");
        thirdparty_uid = getIntent().getStringExtra("thirdparty_uid");
        thirdparty_type = getIntent().getStringExtra("thirdparty_type");
        nickname = getIntent().getStringExtra("nickname");
        // initView must run first because addView and startAnim use content and view_bg.
        initView();
        addView(type);
        startAnim();
    }

    /**
     * 入场动画
     */
    private void startAnim() {

        // Vertical slide from one panel height above down into place: a 600px tall panel starts at
        // y = -600 and ends at y = 0, while x stays fixed.
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(animTime);

        // Makes the panel pull back slightly, then overshoot and settle, over the 500 ms duration.
        AnticipateOvershootInterpolator aoi = new AnticipateOvershootInterpolator();
        ta.setInterpolator(aoi);
        content.startAnimation(ta);

        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(animTime);
        view_bg.startAnimation(aa);
    }

    /**
     * 退场动画
     */
    private void endAnim() {
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        ta.setDuration(animTime);
        // Holds the panel at its off-screen end position so it does not flash back into place
        // before finish runs.
        ta.setFillAfter(true);
        content.startAnimation(ta);

        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(animTime);
        aa.setFillAfter(true);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing is tied to the end of the fade; both animations share animTime, so the
                // slide has also finished by then.
                mContext.finish();
            }
        });
        view_bg.startAnimation(aa);
    }

    private void initView() {
        content = (FrameLayout) findViewById(R.id.content);
        view_bg = (View) findViewById(R.id.view_bg);
    }


    /**
     * 根据传入的type 添加不同的view
     *
     * @param type
     */
    public void addView(String type) {

        RelativeLayout view = null;
        // Clearing the children and viewList together keeps list indices in step with what is on
        // screen.
        content.removeAllViews();
        viewList.clear();

        // A type that matches no case, such as TYPE_REGIST_AND_BIND, leaves view null, so nothing
        // is added and content stays empty.
        switch (type) {
            case TYPE_BIND:
                // Binding needs the third-party id, platform and nickname from the intent, plus
                // the "tag" extra as the page title.
                view = new BindView(mContext);
                ((BindView) view).setData(thirdparty_type, thirdparty_uid, nickname);
                ((BindView) view).setTitle(getIntent().getStringExtra("tag"));
                break;
            case TYPE_LOGIN:
                view = new LoginView(mContext);
                break;
            case TYPE_REGIST:
                view = new RegistView(mContext);
                break;
            // Reads the phone field, so it must be set before this page is requested, as the
            // forgot-password handler does.
            case TYPE_CHANGE_PWD:
                view = new ResetPwdView(mContext);
                ((ResetPwdView) view).setPhone(phone);
                break;
        }
        if (view != null) {
            viewList.add(view);
            content.addView(view);
        }

        // Asks the window to show the soft keyboard whenever a new page is installed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * 登陆成功
     *
     * @param event
     */
    public void onEventMainThread(Event_LoginSuccess event) {
        // A successful login closes the screen directly, without the exit animation.
        finish();
    }

    /**
     * 取消登陆界面
     *
     * @param event
     */
    public void onEventMainThread(Event_ViewCancelClick event) {
        // Hides the keyboard before the exit animation, which finishes the activity when the fade
        // ends.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
        endAnim();
    }

    /**
     * 手机号校验成功，进入发送验证码界面
     *
     * @param event
     */
    public void onEventMainThread(Event_PhoneCheckSuccess event) {
        // Maps the page that raised the check to a SendCodeView mode; any other type leaves the
        // empty string, which setData receives as is.
        String messageType = "";
        switch (event.type) {
            case TYPE_CHANGE_PWD:
                messageType = SendCodeView.Type_CHANGE_PWD;
                break;
            case TYPE_REGIST:
                messageType = SendCodeView.Type_Regist;
                break;
            case TYPE_REGIST_AND_BIND:
                messageType = SendCodeView.Type_RegistAndBind;
                break;
        }
        // After a back step the code page stays in viewList, so it is reset and given the new data
        // instead of stacking a second one.
        if (!(viewList.get(viewList.size() - 1) instanceof SendCodeView)) {
            Util.showKeyBoard(false, mContext, content);
            SendCodeView view = new SendCodeView(mContext);
            view.setData(messageType, event.phone, event.password, event.CDKEY);

            // Only the register-and-bind mode needs the third-party account fields.
            if (messageType.equals(SendCodeView.Type_RegistAndBind)) {
                view.setBindData(event.thirdparty_uid, event.thirdparty_type, event.nickname);
            }

            viewList.add(view);
            content.addView(view);
        } else {
            ((SendCodeView) viewList.get(viewList.size() - 1)).reset();
            ((SendCodeView) viewList.get(viewList.size() - 1)).setData(messageType, event.phone, event.password, event.CDKEY);
        }
        // Slides the page below off to the left and the code page in from the right; with viewList
        // [RegistView, SendCodeView] these are indices 0 and 1.
        LeftOutAnim(viewList.get(viewList.size() - 2), viewList.get(viewList.size() - 1));

    }

    /**
     * 发送验证码界面点击上一步
     *
     * @param event
     */
    public void onEventMainThread(Event_ViewPreClick event) {
        // Runs the reverse slide but leaves the code page in viewList and content, only hidden, so
        // the next phone check reuses it.
        LeftInAnim(viewList.get(viewList.size() - 2), viewList.get(viewList.size() - 1));
    }


    /**
     * 忘记密码
     *
     * @param event
     */
    public void onEventMainThread(Event_LoginFogetPwd event) {
        // Stored before the delayed addView because the reset-password branch reads this field.
        this.phone = event.phone;
        hideAnim();
        // Waits animTime, the length of hideAnim, so the panel is rebuilt and slid back in only
        // after it has gone out of view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                type = TYPE_CHANGE_PWD;
                addView(type);
                showAnim();
            }
        }, animTime);
    }


    /**
     * 绑定成功
     *
     * @param event
     */
    public void onEventMainThread(Event_BindSuccess event) {
        finish();
    }


    /**
     * 切换页面
     *
     * @param event
     */
    public void onEventMainThread(Event_ChangeViewType event) {
        // The panel slides away before the dialog appears; each dialog button rebuilds it with a
        // page type and slides it back in.
        hideAnim();
        if (event.fromType.equals(TYPE_REGIST)) {//注册页手机号已注册，提示切换登陆页
            CommDialogManager.showCommDialog(this, "", "切换登录", "取消", event.phone + " 已注册过\n现在去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = TYPE_REGIST;
                    addView(type);
                    showAnim();

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = TYPE_LOGIN;
                    addView(type);
                    showAnim();
                }
            });
        }
    }

    /**
     * 入场动画
     */
    private void showAnim() {
        // hideAnim leaves content GONE, so it must be made visible again before the slide can be
        // seen.
        content.setVisibility(View.VISIBLE);
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(animTime);

        AnticipateOvershootInterpolator aoi = new AnticipateOvershootInterpolator();
        ta.setInterpolator(aoi);

        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        content.startAnimation(ta);
    }


    /**
     * 下场动画
     */
    private void hideAnim() {
        // Hides the keyboard so it does not stay open over the emptied screen.
        Util.showKeyBoard(false, mContext, content);
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        ta.setDuration(animTime);

        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slide has no fill-after, so without GONE the panel would snap back into
                // place when it ends.
                content.setVisibility(View.GONE);
            }
        });
        content.startAnimation(ta);
    }


    /**
     * 下一步，左侧页面向左退场、右侧页面入场动画
     */
    private void LeftOutAnim(final View leftView, final View rightView) {
        // Moves leftView from x = 0 to one parent width to the left, for example from 0 to -1080px
        // on a 1080px wide parent, while y stays fixed.
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(animTime);

        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this the old page would return to x = 0 when the slide ends, since no
                // fill-after is set.
                leftView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        leftView.startAnimation(ta);

        // The new page may be hidden from an earlier back step, so it is shown before sliding in
        // from one parent width to the right.
        rightView.setVisibility(View.VISIBLE);
        TranslateAnimation ta1 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        ta1.setDuration(animTime);

        ta1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rightView.startAnimation(ta1);
    }

    /**
     * 上一步，左侧页面从左入场、右侧页面向右退场动画
     */
    private void LeftInAnim(final View leftView, final View rightView) {
        // The page may be GONE after LeftOutAnim, so it is made visible before it slides in from
        // the left.
        leftView.setVisibility(View.VISIBLE);
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(animTime);
        leftView.startAnimation(ta);

        TranslateAnimation ta1 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        ta1.setDuration(animTime);

        ta1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this the code page would return to x = 0 and cover the restored page
                // when the slide ends.
                rightView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rightView.startAnimation(ta1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session and page tracking, paired with the calls in onPause and keyed by the
        // class's simple name.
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
