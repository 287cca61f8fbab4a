/*
 * A password-change screen with two routes, built as one custom layout that switches between three
 * panels and closes its host Activity on success. The first route takes the old and new passwords
 * and calls the password-change API. The second, reached from the forgot-password row, takes a new
 * password for the stored phone number, sends an SMS or voice code, and submits the code and new
 * password together. A background Timer counts down the resend delay and passes each tick to a
 * main-thread Handler. The Handler, the code field's watcher and the click handler all update the
 * same retry button, whose label also decides what a tap on it does.
 */
package com.android.fulusdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.app.FuluSDKApplication;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.manager.FuluLoginManager;
import com.android.fulusdk.response.BaseResponse;
import com.android.fulusdk.util.CommDialogManager;
import com.android.fulusdk.util.CommToast;
import com.android.fulusdk.util.Util;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Clicks for every interactive child go to this view itself, and onClick dispatches them by view
 * id.
 */
public class UpdateUserPwdView extends RelativeLayout implements
        android.view.View.OnClickListener {

    LinearLayout line_pwd, line_resetpwd, line_sendcode;
    EditText et_oldpwd, et_newpwd, et_newpwd1, et_yzm;
    RelativeLayout rela_forgetpwd;
    /**
     * Mirrors the text of the code field on each edit, so the countdown Handler and the verify
     * calls can read the code without touching the EditText.
     */
    private String messageCode;
    TextView tv_forgetpwd, brn_cancle, btn_finish, brn_quxiao, tv_phone,
            btn_retry, btn_next, new_phone;
    ProgressBar pb_finish, pb_yanzheng;
    ImageView iv_delete0, iv_delete1, iv_delete2, btn_delete;
    RelativeLayout rela_oldpwd, rela_newpwd, rela_newpwd1;
    RelativeLayout code_rl, rela_phone;
    TextView tip0, tv_tips, brn_pre;
    /**
     * Set to true when a voice call is requested and back to false on an SMS resend; it selects
     * voice validation and the channel value sent to findpwd.
     */
    boolean useVoice = false;
    TextView tv_sendvoice;


    public UpdateUserPwdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public UpdateUserPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpdateUserPwdView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the layout into this view, binds children and installs watchers; every constructor
     * calls it.
     */
    private void init() {
        // Passing this as the root attaches the layout to this view and returns this, so
        // view.findViewById and findViewById search the same tree.
        View view = View.inflate(getContext(), R.layout.view_updateuserpwd,
                this);

        line_pwd = (LinearLayout) view.findViewById(R.id.line_pwd);
        line_resetpwd = (LinearLayout) view.findViewById(R.id.line_resetpwd);
        line_sendcode = (LinearLayout) view.findViewById(R.id.line_sendcode);

        et_oldpwd = (EditText) view.findViewById(R.id.et_oldpwd);
        // Clearing the field before its watcher is attached means the watcher does not fire here;
        // at this point et_newpwd, rela_oldpwd and tip0 are still null.
        et_oldpwd.setText("");
        et_oldpwd.requestFocus();
        et_oldpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any edit to the old password clears the red error state that changePwd sets for
            // error "300": white background, dark text, grey delete icon and hidden tip.
            @Override
            public void afterTextChanged(Editable s) {
                rela_oldpwd.setBackgroundColor(Color.parseColor("#ffffff"));
                et_oldpwd.setTextColor(Color.parseColor("#222222"));
                iv_delete0.setImageResource(R.drawable.ico_delete_grey);
                tip0.setVisibility(GONE);
                if (!TextUtils.isEmpty(et_oldpwd.getText().toString())) {
                    iv_delete0.setVisibility(View.VISIBLE);
                } else {
                    iv_delete0.setVisibility(View.INVISIBLE);
                }
                // The finish button is enabled only when both passwords have at least 6
                // characters; 5 and 8 characters keep it grey and unclickable.
                if (et_oldpwd.getText().toString().length() >= 6 && et_newpwd.getText().toString().length() >= 6) {
                    btn_finish.setClickable(true);
                    btn_finish.setTextColor(Color.parseColor("#ff7902"));
                } else {
                    btn_finish.setClickable(false);
                    btn_finish.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });
        et_newpwd = (EditText) view.findViewById(R.id.et_newpwd);
        et_newpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_newpwd.getText().toString())) {
                    iv_delete1.setVisibility(View.VISIBLE);
                } else {
                    iv_delete1.setVisibility(View.INVISIBLE);
                }
                // Repeats the old-password watcher's check, so editing either field can enable or
                // disable the finish button.
                if (et_oldpwd.getText().toString().length() >= 6 && et_newpwd.getText().toString().length() >= 6) {
                    btn_finish.setClickable(true);
                    btn_finish.setTextColor(Color.parseColor("#ff7902"));
                } else {
                    btn_finish.setClickable(false);
                    btn_finish.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });
        tv_forgetpwd = (TextView) view.findViewById(R.id.tv_forgetpwd);
        brn_cancle = (TextView) view.findViewById(R.id.brn_cancle);
        brn_cancle.setOnClickListener(this);
        btn_finish = (TextView) view.findViewById(R.id.btn_finish);
        pb_finish = (ProgressBar) view.findViewById(R.id.pb_finish);
        tip0 = (TextView) view.findViewById(R.id.tip0);
        rela_oldpwd = (RelativeLayout) view.findViewById(R.id.rela_oldpwd);
        rela_oldpwd.setOnClickListener(this);
        rela_newpwd = (RelativeLayout) view.findViewById(R.id.rela_newpwd);
        rela_newpwd.setOnClickListener(this);
        rela_forgetpwd = (RelativeLayout) view
                .findViewById(R.id.rela_forgetpwd);
        rela_forgetpwd.setOnClickListener(this);
        iv_delete0 = (ImageView) view.findViewById(R.id.iv_delete0);
        iv_delete0.setOnClickListener(this);
        btn_finish.setOnClickListener(this);


        et_newpwd1 = (EditText) view.findViewById(R.id.et_newpwd1);

        et_newpwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_newpwd1.getText().toString())) {
                    iv_delete2.setVisibility(View.VISIBLE);
                } else {
                    iv_delete2.setVisibility(View.INVISIBLE);
                }

                // The phone text is formatted as 3+4+4 digits with two spaces, so an 11-digit
                // number gives 13 characters; the next button needs that and a new password of at
                // least 6 characters.
                if (tv_phone.getText().toString().length() == 13 && et_newpwd1.getText().toString().length() >= 6) {
                    btn_next.setClickable(true);
                    btn_next.setTextColor(Color.parseColor("#ff7902"));
                } else {
                    btn_next.setClickable(false);
                    btn_next.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });

        brn_quxiao = (TextView) view.findViewById(R.id.brn_quxiao);
        brn_quxiao.setOnClickListener(this);
        btn_next = (TextView) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        this.rela_phone = (RelativeLayout) view.findViewById(R.id.rela_phone);
        rela_newpwd1 = (RelativeLayout) view.findViewById(R.id.rela_newpwd1);
        rela_newpwd1.setOnClickListener(this);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        iv_delete1 = (ImageView) view.findViewById(R.id.iv_delete1);
        iv_delete1.setOnClickListener(this);
        iv_delete2 = (ImageView) view.findViewById(R.id.iv_delete2);
        iv_delete2.setOnClickListener(this);
        // The stored phone must have at least 11 characters, because the substrings reach index
        // 11; a shorter value throws StringIndexOutOfBoundsException during inflation.
        String phone = SPUtil.getStringValue(SPUtil.SP_CELLPHONE, "");
        tv_phone.setText(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11));

        this.et_yzm = (EditText) view.findViewById(R.id.et_yzm);

        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any edit to the code removes the error tip and the red styling that showTips
            // applied.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideTips();
            }

            // Sets the retry button from the code length and the timer. Exactly 4 characters shows
            // the verify label. Otherwise the button shows resend if no countdown is running, or
            // stays disabled while it runs.
            @Override
            public void afterTextChanged(Editable s) {
                messageCode = et_yzm.getText().toString();
                if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                    btn_delete.setVisibility(GONE);
                    if (timer == null) {
                        btn_retry.setText("重发");
                        btn_retry.setEnabled(true);
                        btn_retry.setTextColor(Color.parseColor("#ff7902"));
                    }
                } else {
                    btn_delete.setVisibility(View.VISIBLE);
                    // A 4-digit code overrides the countdown label, and the Handler's tick case
                    // leaves the button alone once messageCode reaches 4 characters.
                    if (et_yzm.getText().toString().length() == 4) {
                        btn_retry.setEnabled(true);
                        btn_retry.setText("验证");
                        btn_retry.setTextColor(Color.parseColor("#ff7902"));
                    } else {
                        if (timer == null) {
                            btn_retry.setText("重发");
                            btn_retry.setEnabled(true);
                            btn_retry.setTextColor(Color.parseColor("#ff7902"));
                        } else {
                            btn_retry.setEnabled(false);
                            btn_retry.setTextColor(Color.parseColor("#d9d9d9"));
                        }
                    }
                }
            }
        });


        btn_delete = (ImageView) view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        brn_pre = (TextView) view.findViewById(R.id.brn_pre);
        brn_pre.setOnClickListener(this);
        btn_retry = (TextView) view.findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(this);
        code_rl = (RelativeLayout) view.findViewById(R.id.code_rl);
        pb_yanzheng = (ProgressBar) view.findViewById(R.id.pb_yanzheng);
        this.new_phone = (TextView) view.findViewById(R.id.new_phone);

        // The voice button is also bound here, after the watchers, so no watcher runs before every
        // view it touches has been assigned.
        tv_sendvoice = (TextView) findViewById(R.id.tv_sendvoice);
        tv_sendvoice.setOnClickListener(this);
    }


    /**
     * Routes each click by view id. The cancel and back paths cast the context to Activity, so
     * this view must be inflated with an Activity context.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rela_forgetpwd) {
            resetPwdViewsByPhone();
        } else if (v.getId() == R.id.brn_cancle) {
            Activity activity = (Activity) getContext();
            activity.finish();
        } else if (v.getId() == R.id.btn_finish) {
            btn_finish.setVisibility(View.GONE);
            pb_finish.setVisibility(View.VISIBLE);
            changePwd();
        } else if (v.getId() == R.id.brn_quxiao) {
            resetPwdViewsByOldpwd();

        } else if (v.getId() == R.id.btn_next) {
            getMessageCode();

        } else if (v.getId() == R.id.btn_delete) {
         onDelete();
        } else if (v.getId() == R.id.brn_pre) {
          onPre();
        } else if (v.getId() == R.id.btn_retry) {
            // The retry button's action depends on its current label. The verify label submits the
            // code by the channel in useVoice. The resend label switches back to SMS and restarts
            // the countdown. A countdown label does nothing, though the button is disabled then
            // anyway.
            if (btn_retry.getText().toString().equals("验证")) {
                btn_retry.setVisibility(View.GONE);
                pb_yanzheng.setVisibility(View.VISIBLE);
                if(useVoice){
                    validateVoiceCode();
                }else{
                    checkMessageCode();
                }
            } else if (btn_retry.getText().toString().equals("重发")) {
                // startTimer runs before sending, so the countdown guard is in place when the
                // request goes out.
                useVoice = false;
                startTimer();
                sendMessageCode();
            }
        } else if (v.getId() == R.id.rela_oldpwd) {
            et_oldpwd.requestFocus();
            Util.showKeyBoard(true,getContext(),et_oldpwd);
        } else if (v.getId() == R.id.rela_newpwd) {
            et_newpwd.requestFocus();
            Util.showKeyBoard(true,getContext(),et_newpwd);
        } else if (v.getId() == R.id.rela_newpwd1) {
            et_newpwd1.requestFocus();
            Util.showKeyBoard(true,getContext(),et_newpwd1);
        } else if (v.getId() == R.id.iv_delete1) {
            et_newpwd.setText("");

        } else if (v.getId() == R.id.iv_delete2) {
            et_newpwd1.setText("");

        }else if (v.getId() == R.id.iv_delete0) {
            et_oldpwd.setText("");
        }else if(v.getId()==R.id.tv_sendvoice){
            // The voice button is disabled for 2 seconds through the Handler, so repeated taps
            // cannot start several voice calls at once.
            tv_sendvoice.setEnabled(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_sendvoice.setEnabled(true);
                }
            },2000);

            // The flag is set before sending, so a later verify tap takes the voice validation
            // path.
            useVoice = true;
            sendVoice();
        }
    }

    /**
     * Sends the new password first, then the old one. On "-1" it finishes the Activity with result
     * code 1. On "300" it marks the old-password row red with the server's message. Any other code
     * only restores the finish button.
     */
    private void changePwd() {
        FuluLoginManager.changepPwd(getContext(), et_newpwd.getText().toString(), et_oldpwd.getText().toString(), new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                btn_finish.setVisibility(View.VISIBLE);
                pb_finish.setVisibility(View.GONE);
                BaseResponse br = new Gson().fromJson(result, BaseResponse.class);
                // Parses the response with Gson into BaseResponse and compares its error string
                // with fixed codes.
                if (br.error.equals("-1")) {
                    Activity activity = (Activity) getContext();
                    activity.setResult(1);
                    activity.finish();
                } else if (br.error.equals("300")) {
                    rela_oldpwd.setBackgroundColor(Color.parseColor("#ff4b4b"));
                    et_oldpwd.setTextColor(Color.parseColor("#ffffff"));
                    iv_delete0.setImageResource(R.drawable.ico_delete_white);
                    tip0.setText(br.error_description);
                    tip0.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure() {
                CommToast.showToast(FuluSDKApplication.context, "网络异常，请检查网络连接");
                btn_finish.setVisibility(View.VISIBLE);
                pb_finish.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Switches from the old-password panel to the phone-reset panel.
     */
    private void resetPwdViewsByPhone() {
        line_pwd.setVisibility(View.GONE);
        line_resetpwd.setVisibility(View.VISIBLE);
        et_newpwd1.requestFocus();
    }

    /**
     * Moves from the reset panel to the code panel, clears earlier error styling, starts the
     * countdown and requests an SMS code.
     */
    private void getMessageCode() {

        returnNormal();
        line_resetpwd.setVisibility(View.GONE);
        line_sendcode.setVisibility(View.VISIBLE);
        // Strips the spaces added at inflation so the panel shows the bare 11-digit number.
        new_phone.setText(tv_phone.getText().toString().replace(" ", ""));
        et_yzm.requestFocus();

        startTimer();
        sendMessageCode();
    }

    private void returnNormal() {
        et_yzm.setTextColor(Color.parseColor("#222222"));
        btn_delete.setImageResource(R.drawable.ico_delete_grey);
        tv_tips.setVisibility(View.GONE);
    }

    /**
     * Backing out of the phone-reset panel closes the Activity instead of returning to the
     * old-password panel.
     */
    private void resetPwdViewsByOldpwd() {
        Activity activity = (Activity) getContext();
        activity.finish();
    }

    /**
     * Requests an SMS code for the phone number, with the spaces removed and the change-password
     * type from SendCodeView.
     */
    private void sendMessageCode() {

        FuluLoginAPI.sendMessageCode(getContext(), tv_phone.getText()
                .toString().replace(" ", ""), SendCodeView.Type_CHANGE_PWD,
                new AsyncTaskCommManager.CallBack() {

                    @Override
                    public void onSuccess(String result) {
                        BaseResponse br = new Gson().fromJson(result,
                                BaseResponse.class);
                        if (br.error.equals("101")) {
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });

    }

    /**
     * Non-null only while a countdown runs; startTimer, the Handler's finish case and onPre all
     * use that to decide whether to start or cancel.
     */
    private Timer timer;

    /**
     * Starts a countdown only when none is running, so later calls from resend, getMessageCode or
     * a voice success add no second ticking task. The first tick comes after 10 ms, then one each
     * second.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    count();
                }
            }, 10, 1000);
        }
    }

    /**
     * Seconds left in the countdown, starting from SPUtil.COUNT. The timer thread decrements it,
     * and the main thread reads and resets it.
     */
    private int count = SPUtil.COUNT;

    /**
     * Runs on the Timer thread, so it changes no views and only posts what = 0 at the end or what
     * = 1 for a tick to mHandler.
     */
    private void count() {
        count--;
        if (count == 0) {
            Log.i("fulu", "sendEmptyMessage(0):" + count);
            mHandler.sendEmptyMessage(0);
        } else {
            Log.i("fulu", "sendEmptyMessage(1):" + count);
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 验证验证码
     */
    private void checkMessageCode() {

        // Submits the code, the new password and the bare phone digits together, with "2" for a
        // voice code and "1" for SMS. On "-1" it finishes with result code 1. On "105" or "300" it
        // marks the code field red and shows a tip.
        FuluLoginManager.findpwd(getContext(), messageCode, et_newpwd1.getText()
                        .toString(), tv_phone.getText()
                        .toString().replace(" ", ""),
                useVoice ? "2" : "1", new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        btn_retry.setVisibility(View.VISIBLE);
                        pb_yanzheng.setVisibility(View.GONE);
                        BaseResponse br = new Gson().fromJson(result,
                                BaseResponse.class);
                        if (br.error.equals("-1")) {
                            Activity activity = (Activity) getContext();
                            activity.setResult(1);
                            activity.finish();
                        } else if (br.error.equals("105")) {
                            et_yzm.setTextColor(Color.parseColor("#ff0000"));
                            showTips("验证码错误");
                        } else if (br.error.equals("300")) {
                            et_yzm.setTextColor(Color.parseColor("#ff0000"));
                            showTips(br.error_description);
                        }
                    }

                    @Override
                    public void onFailure() {
                        btn_retry.setVisibility(View.VISIBLE);
                        pb_yanzheng.setVisibility(View.GONE);
                    }
                }
        );

    }

    /**
     * Created on the thread that builds the view, so its messages run on that thread's looper and
     * can update the retry button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // At the end of the countdown it cancels and clears the timer and resets count to
                // SPUtil.COUNT, so the next startTimer begins a full countdown.
                case 0:
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        count = SPUtil.COUNT;
                    }
                    btn_retry.setEnabled(true);
                    btn_retry.setTextColor(Color.parseColor("#ff7902"));
                    btn_retry.setText("重发");
                    break;
                case 1:
                    // The countdown label is drawn only while the code has fewer than 4
                    // characters, so it does not replace the verify label.
                    if (TextUtils.isEmpty(messageCode) || messageCode.length() < 4) {
                        btn_retry.setEnabled(false);
                        btn_retry.setTextColor(Color.parseColor("#d9d9d9"));
                        // count was already decremented before the message, so it shows one less.
                        // For example, if the count starts at 60, the first tick leaves 59 and the
                        // label reads 58.
                        btn_retry.setText((count - 1) + "秒后重发");
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Returns to the reset panel and stops any countdown, resetting count so that coming back
     * through getMessageCode starts again from SPUtil.COUNT.
     */
    private void onPre() {
        line_sendcode.setVisibility(View.GONE);
        line_resetpwd.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
            timer = null;
            count = SPUtil.COUNT;
        }
    }


    /**
     * Clears the code and its error styling; clearing the text also makes the watcher set the
     * retry label again.
     */
    private void onDelete() {
        et_yzm.setText("");
        et_yzm.setTextColor(Color.parseColor("#222222"));
        et_yzm.requestFocus();
        hideTips();
    }

    /**
     * Checks a voice code with checkVerifyCode first and calls checkMessageCode only if the reply
     * text contains the success marker. An empty reply changes nothing, and the spinner stays
     * visible.
     */
    private void validateVoiceCode() {
        FuluLoginAPI.checkVerifyCode(tv_phone.getText().toString().replace(" ", ""), messageCode, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (result.contains("成功")) {
                        checkMessageCode();
                    } else {
                        showTips("验证码错误");
                    }
                }
            }

            @Override
            public void onFailure() {
                btn_retry.setVisibility(View.VISIBLE);
                pb_yanzheng.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows a notice dialog whose confirm button brings the keyboard back to the code field, then
     * requests the voice call for the bare phone number.
     */
    private void sendVoice() {
        CommDialogManager.showCommDialog(getContext(), "", "确定", "", "系统正在拨打该电话，请注意接听", null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showKeyBoard(true, getContext(), et_yzm);
            }
        });
        FuluLoginAPI.sendVoice(tv_phone.getText().toString().replace(" ", ""), new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("test", "result:" + result);
                if (!TextUtils.isEmpty(result)) {
                    if (result.contains("成功")) {
                        // The countdown starts only after the voice request succeeds, and not at
                        // all if the SMS countdown is still running.
                        startTimer();
                    }
                } else {
                    CommToast.showToast(FuluSDKApplication.context, "发送失败，请重试");
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Shared by both verify paths, so it also hides the spinner and shows the retry button. It
     * then marks the code row red, shows the message and slides the tip into view.
     */
    private void showTips(String msg) {
        btn_retry.setVisibility(View.VISIBLE);
        pb_yanzheng.setVisibility(View.GONE);
        tv_tips.setText(msg);
        code_rl.setBackgroundColor(Color.parseColor("#FF4B4B"));
        btn_delete.setImageResource(R.drawable.ico_delete_white);
        et_yzm.setTextColor(Color.parseColor("#ffffff"));
        et_yzm.requestFocus();
        tv_tips.setVisibility(View.VISIBLE);
        // X stays fixed; Y starts 0.8 of the tip's own height above its place and moves down to it
        // over 200 ms, pulling back first and overshooting at the end.
        TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT
                , 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_SELF
                , -0.8f, TranslateAnimation.RELATIVE_TO_SELF, 0);
        ta.setDuration(200);
        ta.setInterpolator(new AnticipateOvershootInterpolator());
        tv_tips.startAnimation(ta);
    }

    /**
     * Undoes showTips' styling; every edit to the code calls it through the watcher.
     */
    private void hideTips() {
        tv_tips.setVisibility(GONE);
        code_rl.setBackgroundColor(Color.parseColor("#ffffff"));
        btn_delete.setImageResource(R.drawable.ico_delete_grey);
        et_yzm.setTextColor(Color.parseColor("#222222"));
    }
}
