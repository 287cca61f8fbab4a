/*
 * Runs a two-step phone-number change inside the hosting Activity. The first panel takes the new
 * number and auto-formats it as "xxx xxxx xxxx". Submit checks it with the server, then checks
 * whether it is already registered. If it is free, the view swaps to the second panel, sends an
 * SMS code and starts a one-second countdown. The countdown runs on a Timer thread and reports to
 * the UI through mHandler. A four-digit code entered there, checked by SMS or voice, commits the
 * change, returns the new number to the caller and finishes the Activity.
 */
package com.android.fulusdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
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
import com.android.fulusdk.response.CheckPhoneResponse;
import com.android.fulusdk.util.CommDialogManager;
import com.android.fulusdk.util.CommToast;
import com.android.fulusdk.util.Util;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Compound view that owns both panels; line_changephone and line_sendcode are shown one at a time.
 * btn_retry's visible text doubles as its state: a countdown (disabled), "重发" (request a new code)
 * or "验证" (submit the code), and onClick branches on that text.
 */
public class UpdateUserPhoneView extends RelativeLayout implements View.OnClickListener{
    TextView brn_pre;
    TextView btn_cancel;
    TextView btn_submit;
    ImageView btn_delete;
    ImageView iv_nickname_delete;
    TextView earlier_phone;
    EditText et_newphone;
    RelativeLayout rela_phone;
    TextView tip;
    ProgressBar pb_submit;
    LinearLayout line_changephone;
    LinearLayout line_sendcode;
    TextView new_phone;
    EditText et_yzm;
    TextView btn_retry;
    ProgressBar pb_yanzheng;
    TextView tv_tips;
    RelativeLayout code_rl;
    /**
     * Mirror of et_yzm's text, refreshed after every edit; the countdown handler and both
     * validation calls read it instead of the EditText.
     */
    private String messageCode;
    /**
     * Non-null exactly while a countdown is running; several branches test it for null to decide
     * whether resend may be offered.
     */
    private Timer timer;
    /**
     * Remaining seconds of the countdown, decremented on the Timer thread and reset to
     * SPUtil.COUNT when the countdown ends or the user goes back.
     */
    private int count = SPUtil.COUNT;
    TextView tv_sendvoice;

    public UpdateUserPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public UpdateUserPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpdateUserPhoneView(Context context) {
        super(context);
        init();
    }
    /**
     * True after the user asked for a voice call, so verification goes through validateVoiceCode
     * and changePhoneNo is sent type "2" instead of "1"; pressing resend sets it back to false.
     */
    boolean useVoice =false;
    private void init() {
        View view = View.inflate(getContext(), R.layout.view_updateuserphone,this);
        earlier_phone = (TextView) view.findViewById(R.id.earlier_phone);
        // The context must be an Activity: its launching Intent supplies the current number, and
        // its finish() and setResult() are used later, so inflating this view elsewhere throws
        // ClassCastException.
        Activity activity= (Activity) getContext();
        String phone = activity.getIntent().getStringExtra("phone");
        earlier_phone.setText(phone);
        rela_phone = (RelativeLayout) view.findViewById(R.id.rela_phone);
        rela_phone.setOnClickListener(this);
        tip = (TextView) view.findViewById(R.id.tip);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        et_newphone = (EditText) view.findViewById(R.id.et_newphone);
        et_newphone.requestFocus();
        iv_nickname_delete = (ImageView) view.findViewById(R.id.iv_nickname_delete);
        btn_submit = (TextView) view.findViewById(R.id.btn_submit);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        pb_submit = (ProgressBar) view.findViewById(R.id.pb_submit);
        iv_nickname_delete.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        btn_delete = (ImageView) view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        code_rl= (RelativeLayout) view.findViewById(R.id.code_rl);
        // Inserts separators while typing and enables submit only once the formatted number is
        // complete.
        et_newphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();
                // count is 1 only when a single character was typed, so deletions and pastes never
                // add separators; typing the third digit of "138" gives "138 ", and the eighth
                // character of "138 1234" gives "138 1234 ".
                if (count == 1) {
                    if (length == 3 || length == 8) {
                       // setText re-enters this listener, but that call reports the whole new text
                       // as inserted (count greater than 1), so no further space is added and
                       // there is no loop.
                       et_newphone.setText(s+ " ");
                        // setText moves the caret to the start; this puts it back after the new
                        // space.
                        et_newphone.setSelection(et_newphone.getText().toString().length());
                    }
                }
                if (length == 0) {
                    iv_nickname_delete.setVisibility(View.INVISIBLE);
                } else {
                    iv_nickname_delete.setVisibility(View.VISIBLE);
                }
                // Eleven digits plus two spaces make 13 characters, so anything shorter is
                // incomplete: the red error styling from a failed check is cleared and submit is
                // disabled.
                if (length < 13) {
                    rela_phone.setBackgroundColor(Color.parseColor("#ffffff"));
                    et_newphone.setTextColor(Color.parseColor("#222222"));
                    iv_nickname_delete.setImageResource(R.drawable.ico_delete_grey);
                    tip.setVisibility(View.GONE);
                    btn_submit.setEnabled(false);
                    btn_submit.setClickable(false);
                    btn_submit.setTextColor(Color.parseColor("#cccccc"));
                } else {
                    btn_submit.setEnabled(true);
                    btn_submit.setClickable(true);
                    btn_submit.setTextColor(Color.parseColor("#ff7902"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        line_changephone = (LinearLayout) view.findViewById(R.id.line_changephone);
        line_sendcode = (LinearLayout) view.findViewById(R.id.line_sendcode);
        new_phone = (TextView) view.findViewById(R.id.new_phone);
        brn_pre = (TextView) view.findViewById(R.id.brn_pre);
        // Back arrow: returns to the number panel and stops any countdown so a later submit starts
        // a fresh one.
        brn_pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                line_changephone.setVisibility(View.VISIBLE);
                line_sendcode.setVisibility(View.GONE);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Reset after cancelling, because the stopped task leaves count partly
                // decremented.
                count = SPUtil.COUNT;
            }
        });
        et_yzm = (EditText) view.findViewById(R.id.et_yzm);
        et_yzm.requestFocus();
        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideTips();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored before the checks below so the handler's next tick sees the current code
                // length.
                messageCode =  et_yzm.getText().toString();
                if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                    btn_delete.setVisibility(View.GONE);
                    // With no countdown running, resend is offered even when the field is empty.
                    if (timer == null){
                        btn_retry.setText("重发");
                        btn_retry.setEnabled(true);
                        btn_retry.setTextColor(Color.parseColor("#ff7902"));
                    }
                } else {
                    btn_delete.setVisibility(View.VISIBLE);
                    // Exactly four characters switch the button to verify mode; any other length
                    // falls back to resend or a disabled countdown button.
                    if (et_yzm.getText().toString().length() == 4){
                        btn_retry.setEnabled(true);
                        btn_retry.setText("验证");
                        btn_retry.setTextColor(Color.parseColor("#ff7902"));
                    } else {
                        if (timer == null) {
                            btn_retry.setText("重发");
                            btn_retry.setEnabled(true);
                            btn_retry.setTextColor(Color.parseColor("#ff7902"));
                        }else {
                            btn_retry.setEnabled(false);
                            btn_retry.setTextColor(Color.parseColor("#d9d9d9"));
                        }
                    }
                }
            }
        });
        // Assigned after et_yzm's watcher is attached; that watcher only dereferences btn_retry
        // when text changes, which does not happen before this line runs.
        btn_retry = (TextView) view.findViewById(R.id.btn_retry);
        // Stays disabled until the countdown or a code entry sets its text and state.
        btn_retry.setEnabled(false);
        btn_retry.setOnClickListener(this);
        pb_yanzheng = (ProgressBar) view.findViewById(R.id.pb_yanzheng);
        // Unlike the other lookups this one searches the view itself, which already holds the
        // inflated layout.
        tv_sendvoice = (TextView) findViewById(R.id.tv_sendvoice);
        tv_sendvoice.setOnClickListener(this);
    }

    private void returnNormal(){
        et_yzm.setTextColor(Color.parseColor("#222222"));
        btn_delete.setImageResource(R.drawable.ico_delete_grey);
        tv_tips.setVisibility(GONE);
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_nickname_delete) {
            et_newphone.setText("");
             } else if (v.getId() == R.id.btn_submit) {
            btn_submit.setVisibility(View.GONE);
            pb_submit.setVisibility(View.VISIBLE);
          // Spaces are stripped so the server receives bare digits. The button is swapped for a
          // progress bar until a callback restores it.
          FuluLoginAPI.verification((et_newphone.getText().toString()).replace(" ",""), new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    CheckPhoneResponse asyResponce = new Gson().fromJson(result, CheckPhoneResponse.class);
                    // Success is recognised only by the response message text; any other message
                    // is shown as the error under the field.
                    if ("成功".equals(asyResponce.msg)) {
                        returnNormal();
                        onSendCode();
                    } else {
                        btn_submit.setVisibility(View.VISIBLE);
                        pb_submit.setVisibility(View.GONE);
                        rela_phone.setBackgroundColor(Color.parseColor("#ff4b4b"));
                        et_newphone.setTextColor(Color.parseColor("#ffffff"));
                        iv_nickname_delete.setImageResource(R.drawable.ico_delete_white);
                        tip.setVisibility(View.VISIBLE);
                        tip.setText(asyResponce.msg);
                    }
                }

                @Override
                public void onFailure() {
                    btn_submit.setVisibility(View.VISIBLE);
                    pb_submit.setVisibility(View.GONE);
                    CommToast.showToast(getContext(),"网络异常，请检查网络连接");
                }
            });

        } else if (v.getId() == R.id.btn_cancel) {
            Activity activity= (Activity) getContext();
            activity.finish();
        } else if (v.getId() == R.id.btn_retry) {
            // The label decides the action, so changing these strings in the handler or watcher
            // also changes what a tap does.
            if (btn_retry.getText().toString().equals("验证")) {
                btn_retry.setVisibility(View.GONE);
                pb_yanzheng.setVisibility(View.VISIBLE);
                if(useVoice){
                    validateVoiceCode();
                }else {
                    checkMessageCode();
                }
            } else if (btn_retry.getText().toString().equals("重发")) {
                // Resend always uses SMS, even after a voice call, and startTimer does nothing if
                // a countdown is already running.
                useVoice =false;
                startTimer();
                sendMessageCode();
            }
        } else if (v.getId() == R.id.btn_delete) {
            onDelete();
        } else if (v.getId() == R.id.rela_phone) {
            et_newphone.requestFocus();
            Util.showKeyBoard(true,getContext(),et_newphone);
        }else if (v.getId() == R.id.tv_sendvoice) {
            tv_sendvoice.setEnabled(false);
            // Blocks repeated voice requests for two seconds by re-enabling the button through
            // mHandler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_sendvoice.setEnabled(true);
                }
            },2000);
            useVoice = true;
            sendVoice();
        }
    }

    private void onSendCode() {
        // A result of "true" means the number is already registered. Anything else, including
        // unparsable text, counts as free, because Boolean.parseBoolean returns false for it.
        FuluLoginAPI.checkPhoneNo(getContext(), et_newphone.getText().toString().replace(" ", ""), new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                btn_submit.setVisibility(View.VISIBLE);
                pb_submit.setVisibility(View.GONE);
                if (Boolean.parseBoolean(result)) {
                    // 手机号码被注册
                    rela_phone.setBackgroundColor(Color.parseColor("#ff4b4b"));
                    et_newphone.setTextColor(Color.parseColor("#ffffff"));
                    iv_nickname_delete.setImageResource(R.drawable.ico_delete_white);
                    tip.setVisibility(View.VISIBLE);
                    tip.setText("该手机号已被注册");
                } else {
                    //发送短信请求

                    line_changephone.setVisibility(View.GONE);
                    // Switch to the code panel, show the stripped number and clear any previous
                    // code before the countdown starts.
                    line_sendcode.setVisibility(View.VISIBLE);
                    new_phone.setText(et_newphone.getText().toString().replace(" ", ""));
                    et_yzm.setText("");
                    et_yzm.requestFocus();

                    //开始倒计时
                    startTimer();
                    sendMessageCode();
                }
            }

            @Override
            public void onFailure() {
                btn_submit.setVisibility(View.VISIBLE);
                pb_submit.setVisibility(View.GONE);
                CommToast.showToast(getContext(),"网络异常，请检查网络连接");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendMessageCode() {
        FuluLoginAPI.sendMessageCode(getContext(), (et_newphone.getText().toString()).replace(" ", ""), SendCodeView.Type_CHANGE_PHONE, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                if (response.error.equals("101")) {
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void startTimer() {
        // Guards against a second Timer; both the SMS and voice paths call this.
        if (timer == null) {
            timer = new Timer();
            // First tick after 10 ms, then every second, on the Timer's background thread, which
            // is why count() only posts messages and never touches views.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    count();
                }
            }, 10, 1000);
        }

    }

    /**
     * With count at 3, ticks post 1, 1, then 0 as count reaches 0; message 0 ends the countdown.
     */
    private void count() {
        count--;
        if (count == 0) {
            mHandler.sendEmptyMessage(0);
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Created during construction, so it is bound to that thread's Looper and runs handleMessage
     * there; the Timer thread only sends what codes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        // Resetting here lets the next startTimer count the full period again.
                        count = SPUtil.COUNT;
                    }
                    btn_retry.setEnabled(true);
                    btn_retry.setTextColor(Color.parseColor("#ff7902"));
                    btn_retry.setText("重发");
                    break;
                case 1:
                    // Once a four-digit code is typed, ticks stop overwriting the "验证" label. The
                    // countdown keeps running in the background until it reaches 0.
                    if(TextUtils.isEmpty(messageCode)||messageCode.length()<4){
                        btn_retry.setEnabled(false);
                        btn_retry.setTextColor(Color.parseColor("#d9d9d9"));
                        // Shows count minus one: with count at 59 after a tick, the label reads 58
                        // seconds.
                        btn_retry.setText((count - 1) + "秒后重发");
                    }
                    break;
            }
        }
    };

    /**
     * 验证码验证
     */
    private void checkMessageCode() {
        // The final change call; useVoice selects type "2" for a voice code and "1" for an SMS
        // code.
        FuluLoginManager.changePhoneNo(getContext(), messageCode, (et_newphone.getText().toString()).replace(" ", ""),useVoice?"2":"1", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                // An error code of "-1" means success: the new number is saved to preferences,
                // returned in the result Intent as "phone", and the Activity closes.
                if (response != null && response.error.equals("-1")){
                    SPUtil.putValue(SPUtil.SP_CELLPHONE, (et_newphone.getText().toString()).replace(" ", ""));
                    Activity activity= (Activity) getContext();
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("phone", (et_newphone.getText().toString()).replace(" ", "")));
                    activity.finish();
                }else if (response != null && response.error.equals("105")) {
                    showTips("验证码错误");
                } else {
                    btn_retry.setVisibility(View.VISIBLE);
                    pb_yanzheng.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                btn_retry.setVisibility(View.VISIBLE);
                pb_yanzheng.setVisibility(View.GONE);
            }
        });
    }

    private void onDelete() {
        et_yzm.setText("");
        et_yzm.setTextColor(Color.parseColor("#222222"));
        et_yzm.requestFocus();
        hideTips();
    }

    private void validateVoiceCode(){
        FuluLoginAPI.checkVerifyCode((et_newphone.getText().toString()).replace(" ",""),messageCode, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty result restores the button silently. Non-empty text containing the
                // success word passes on to checkMessageCode, which keeps the progress bar
                // showing; any other text shows the wrong-code tip.
                if(!TextUtils.isEmpty(result)){
                    if(result.contains("成功")){
                        checkMessageCode();
                    }else {
                        showTips("验证码错误");
                    }
                } else {
                    btn_retry.setVisibility(View.VISIBLE);
                    pb_yanzheng.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                btn_retry.setVisibility(View.VISIBLE);
                pb_yanzheng.setVisibility(View.GONE);
            }
        });
    }

    private void sendVoice(){
        // The notice dialog opens right away, before the server answers, and its button reopens
        // the keyboard on the code field.
        CommDialogManager.showCommDialog(getContext(),"","确定","","系统正在拨打该电话，请注意接听",null,new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showKeyBoard(true,getContext(), et_yzm);
            }
        });
        FuluLoginAPI.sendVoice((et_newphone.getText().toString()).replace(" ", ""),new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("test","result:" +result);
                // The countdown starts only on confirmed success; an empty reply shows a toast
                // using the application context.
                if(!TextUtils.isEmpty(result)){
                    if(result.contains("成功")){
                        startTimer();
                    }
                }else {
                    CommToast.showToast(FuluSDKApplication.context,"发送失败，请重试");
                }
            }

            @Override
            public void onFailure() {
            }
        });

    }

    /**
     * Also restores the verify button, since every failing verification path ends here or in the
     * failure branches.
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
        // Slides the tip down from 80% of its own height above its final place to rest, over 200
        // ms, with a brief pull-back and overshoot.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
                , Animation.RELATIVE_TO_SELF, -0.8f, Animation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(200L);
        ta.setInterpolator(new AnticipateOvershootInterpolator());
        tv_tips.startAnimation(ta);
    }

    /**
     * Undoes showTips' red styling; it runs on every keystroke in the code field, so an error tip
     * disappears as soon as the user edits.
     */
    private void hideTips() {
        tv_tips.setVisibility(View.GONE);
        code_rl.setBackgroundColor(Color.parseColor("#ffffff"));
        btn_delete.setImageResource(R.drawable.ico_delete_grey);
        et_yzm.setTextColor(Color.parseColor("#222222"));
    }
}
