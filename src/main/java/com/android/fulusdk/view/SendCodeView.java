/*
 * Drives the phone verification-code step: setData stores the flow type, phone, password and key,
 * and immediately asks for an SMS code. A 60-second countdown on the submit button then blocks
 * resending. The text watcher copies the typed code into messageCode and switches the submit
 * button between resend and verify. Verifying goes through the SMS or voice check depending on
 * useVoice, then on to registration or password reset, then to automatic login. For the
 * register-and-bind type, login is followed by binding the third-party account given to
 * setBindData, so that call must happen before verification finishes.
 */
package com.android.fulusdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.event.Event_LoginSuccess;
import com.android.fulusdk.event.Event_ViewPreClick;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.response.BaseResponse;
import com.android.fulusdk.util.CommDialogManager;
import com.android.fulusdk.util.CommToast;
import com.android.fulusdk.util.Util;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class SendCodeView extends RelativeLayout implements View.OnClickListener {
    /**
     * Flow types accepted by setData. sendCode and validateMessageCode send the type string itself
     * as the message type, except that the register-and-bind type is sent as the register type.
     */
    public static String Type_Regist="register";
    public static String Type_CHANGE_PWD="findpwd";
    public static String Type_CHANGE_PHONE="changephoneno";
    //注册绑定账号
    public static String Type_RegistAndBind="registerandbind";
    Context mContext;
    private String type;
    /**
     * Latest contents of the code field, copied by the text watcher on every edit; null until the
     * first edit.
     */
    private String messageCode;
    public String phone;
    private String pwd;
    EditText et_yzm;
    TextView brn_pre;
    TextView btn_submit,new_phone;
    TextView tv_tips;
    ImageView btn_delete;
    RelativeLayout rl_yzm;
    /**
     * Runs the countdown ticks and the 2-second re-enabling of the buttons on the thread that
     * built the view.
     */
    Handler handler=new Handler();
    TextView tv_sendvoice;
    /**
     * Copied into the login response before it is passed to FuluSdk.mListener.
     */
    public String CDKEY;
    ProgressBar progressbar;
    /**
     * Read only by login, and only in the register-and-bind flow.
     */
    public String thirdparty_uid,thirdparty_type,nickname;


    /**
     * Set by the voice button and cleared by an SMS resend. It picks voice or SMS validation and
     * makes regist and findpwd send "2" instead of "1".
     */
    boolean useVoice=false;


    public SendCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SendCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SendCodeView(Context context) {
        super(context);
        init();
    }
    /**
     * Inflates the layout into this view, wires the listeners, then focuses the code field and
     * opens the keyboard.
     */
    private void init() {
        mContext=getContext();
        View mView= View.inflate(getContext(), R.layout.view_sendcode,this);
        et_yzm=(EditText) mView.findViewById(R.id.et_yzm);
        brn_pre=(TextView) findViewById(R.id.brn_pre);
        btn_submit=(TextView) findViewById(R.id.btn_submit);
        tv_tips=(TextView) findViewById(R.id.tv_tips);
        progressbar=(ProgressBar) mView.findViewById(R.id.progressbar);
        rl_yzm=(RelativeLayout) findViewById(R.id.rl_yzm);
        et_yzm.addTextChangedListener(textWatcher);
        brn_pre.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        et_yzm.requestFocus();
        Util.showKeyBoard(true,getContext(),et_yzm);
        new_phone=(TextView) findViewById(R.id.new_phone);
        btn_delete=(ImageView) findViewById(R.id.btn_delete);
        tv_sendvoice=(TextView) findViewById(R.id.tv_sendvoice);
        btn_delete.setOnClickListener(this);
        tv_sendvoice.setOnClickListener(this);
    }
    /**
     * Sends the first SMS code at once, so calling this again sends another code.
     */
    public void setData(String type, String phone, String pwd, String CDKEY) {
        this.type=type;
        this.phone=phone;
        this.pwd=pwd;
        this.CDKEY=CDKEY;
        new_phone.setText(phone);
        sendCode();

    }
    public void setBindData(String thirdparty_uid,String thirdparty_type,String nickname){
        this.thirdparty_uid=thirdparty_uid;
        this.thirdparty_type=thirdparty_type;
        this.nickname=nickname;
    }



    @Override
    public void onClick(View v) {
        // The delete button goes through reset, so the cleared text also re-runs the text watcher.
        if (v.getId()==R.id.btn_delete) {
            reset();
        }else if (v.getId() == R.id.brn_pre) {
            EventBus.getDefault().post(new Event_ViewPreClick());
        } else if (v.getId() == R.id.btn_submit) {
            // The button's current label decides the action: "重发" resends by SMS and goes back to
            // SMS mode, while "验证" checks the code through whichever channel sent it last. A
            // countdown label matches neither case.
            if ("重发".equals(btn_submit.getText().toString())) {
                sendCode();
                useVoice=false;
            } else if ("验证".equals(btn_submit.getText().toString())) {
                if(useVoice){
                    validateVoiceCode();
                }else{
                    validateMessageCode();
                }

            }
            // After any submit click the button is disabled for 2 seconds to absorb repeated taps.
            btn_submit.setEnabled(false);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btn_submit.setEnabled(true);
                }
            },2000);
        }else if(v.getId()==R.id.tv_sendvoice){
            // useVoice is set before the request, so a later "验证" click uses the voice check.
            tv_sendvoice.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_sendvoice.setEnabled(true);
                }
            },2000);
            useVoice=true;
            sendVoice();
        }
    }

    private void sendCode() {
        // For example, the register-and-bind type goes to the server as "register".
        String msgType=type;
        if(Type_RegistAndBind.equals(type)){
            msgType=Type_Regist;
        }
        Log.i("test","phone："+phone+" msgType:"+msgType);
        FuluLoginAPI.sendMessageCode(mContext, phone, msgType,new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // A null parse result or a non-empty error_description counts as failure. The
                // countdown starts only on a clean response.
                BaseResponse response=new Gson().fromJson(result,BaseResponse.class);
                if(response==null){
                    CommToast.showToast(mContext,"发送失败，请重试");
                }else if(!TextUtils.isEmpty(response.error_description)){
                    CommToast.showToast(mContext,response.error_description);
                }else{
                    changeTime();
                }
            }

            @Override
            public void onFailure() {
                CommToast.showToast(mContext,"发送失败，请重试");
            }
        });
    }

    /**
     * 发送语音验证码
     */
    private void sendVoice(){
        // The dialog opens before the request is sent, whatever its outcome. Its confirm button
        // reopens the keyboard on the code field.
        CommDialogManager.showCommDialog(getContext(), "", "确定", "", "系统正在拨打该电话，请注意接听", null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                    Util.showKeyBoard(true, getContext(), et_yzm);
            }
        });
        FuluLoginAPI.sendVoice(phone, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("test","result:"+result);
                // Success is judged by the reply text containing "成功". A non-empty reply without
                // it changes nothing; an empty reply shows a toast.
                if(!TextUtils.isEmpty(result)){
                    if(result.contains("成功")){
                        changeTime();
                    }
                }else{
                    CommToast.showToast(mContext,"发送失败，请重试");
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }

    private void validateMessageCode(){
        // The spinner replaces the submit button until a callback restores it. On success it stays
        // up through regist or resetPwd and login.
        progressbar.setVisibility(VISIBLE);
        btn_submit.setVisibility(INVISIBLE);
        String msgType=type;
        if(Type_RegistAndBind.equals(type)){
            msgType=Type_Regist;
        }
        FuluLoginAPI.validateMessageCode(mContext, messageCode, phone, msgType, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                BaseResponse response=new Gson().fromJson(result,BaseResponse.class);
                if(response==null){
                    progressbar.setVisibility(INVISIBLE);
                    btn_submit.setVisibility(VISIBLE);
                    showTips("服务器错误，请重试");
                }else if("-1".equals(response.error)){
                    if(type.equals(Type_Regist)){
                        regist();//注册
                    }else if(type.equals(Type_CHANGE_PWD)){
                        resetPwd();//重置密码
                    } else if(type.equals(Type_RegistAndBind)){
                        regist();//注册
                    }
                }else{
                        showTips("验证码错误");
                }
            }

            @Override
            public void onFailure() {
                progressbar.setVisibility(INVISIBLE);
                btn_submit.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 验证语音验证码
     */
    private void validateVoiceCode() {
        progressbar.setVisibility(VISIBLE);
        btn_submit.setVisibility(INVISIBLE);
        // The voice check sends only phone and code, with no message type. Its reply is judged by
        // the text "成功", as in sendVoice.
        FuluLoginAPI.checkVerifyCode(phone, messageCode, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    if(result.contains("成功")){
                        if(type.equals(Type_Regist)){
                            regist();//注册
                        }else if(type.equals(Type_CHANGE_PWD)){
                            resetPwd();//重置密码
                        } else if(type.equals(Type_RegistAndBind)){
                            regist();//注册
                        }
                    }else{
                        progressbar.setVisibility(INVISIBLE);
                        btn_submit.setVisibility(VISIBLE);
                        showTips("验证码错误");
                    }
                }else{
                    progressbar.setVisibility(INVISIBLE);
                    btn_submit.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFailure() {
                progressbar.setVisibility(INVISIBLE);
                btn_submit.setVisibility(VISIBLE);
            }
        });
    }

    
    //注册
    private void regist(){
        // The fifth argument is "2" for a voice code and "1" for SMS. A non-empty openid means the
        // account was created, and login then signs in with the same phone and password.
        FuluLoginAPI.regist(mContext, phone,
                pwd, messageCode, "", useVoice ? "2" : "1", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                final BaseResponse response=new Gson().fromJson(result,BaseResponse.class);
                Log.i("test","response.toString():"+response.toString());
                if(!TextUtils.isEmpty(response.openid)){
                    CommToast.showToast(mContext,"注册成功");
                    login();
                }else{
                    progressbar.setVisibility(INVISIBLE);
                    btn_submit.setVisibility(VISIBLE);
                    // Without an error_description the spinner is cleared but no tip is shown.
                    if(!TextUtils.isEmpty(response.error_description)){
                        showTips(response.error_description);
                    }
                }

            }

            @Override
            public void onFailure() {
                progressbar.setVisibility(INVISIBLE);
                btn_submit.setVisibility(VISIBLE);
            }
        });
    }
    //重置密码
    private void resetPwd(){
        // The argument order here is code, password, phone. An error of "-1" means the password
        // was changed, and login then runs with the new password.
        FuluLoginAPI.findpwd(mContext, messageCode, pwd, phone, useVoice ? "2" : "1", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                BaseResponse response=new Gson().fromJson(result,BaseResponse.class);
                if("-1".equals(response.error)){
                    login();
                }else{
                    progressbar.setVisibility(INVISIBLE);
                    btn_submit.setVisibility(VISIBLE);
                    if(!TextUtils.isEmpty(response.error_description)){
                        tv_tips.setVisibility(VISIBLE);
                        tv_tips.setText(response.error_description);
                        showTips(response.error_description);
                    }
                }

            }

            @Override
            public void onFailure() {
                progressbar.setVisibility(INVISIBLE);
                btn_submit.setVisibility(VISIBLE);
            }
        });
    }


    //注册或重置密码成功后自动登录
    private void login(){
            // The server response gets CDKEY attached and is later handed to FuluSdk.mListener.
            // The spinner stays visible until the outcome is known.
            FuluLoginAPI.login(getContext(), phone, pwd, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                final BaseResponse response=new Gson().fromJson(result,BaseResponse.class);
                    response.CDKEY=CDKEY;
                    if(type.equals(Type_RegistAndBind)){
                        // A non-null error that parses to a number of 0 or more counts as a failed
                        // login. A null or negative error, such as "-1", goes on to binding, which
                        // runs only when FuluSdk.getToken() is non-empty.
                        if(response.error!=null&&Integer.parseInt(response.error)>=0){
                            progressbar.setVisibility(INVISIBLE);
                            btn_submit.setVisibility(VISIBLE);
                            CommToast.showToast(getContext(), response.error_description);
                        } else{
                            if(!TextUtils.isEmpty(FuluSdk.getToken())){
                                FuluLoginAPI.bindThirdParty(thirdparty_uid, thirdparty_type, nickname, new AsyncTaskCommManager.CallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Log.i("test","onSuccess(String result):"+result);
                                        progressbar.setVisibility(INVISIBLE);
                                        btn_submit.setVisibility(VISIBLE);
                                        // The bind reply is the literal "true" on success. Any
                                        // other reply is parsed as a response, and its description
                                        // is shown when its error is a number of 0 or more. Parse
                                        // failures are ignored.
                                        if("true".equals(result)){
                                            CommToast.showToast(getContext(),"绑定成功");
                                            FuluSdk.mListener.success(response);
                                            EventBus.getDefault().post(new Event_LoginSuccess());
                                        }else{
                                            try{
                                                BaseResponse response1=new Gson().fromJson(result,BaseResponse.class);
                                                if(response1.error!=null&&Integer.parseInt(response1.error)>=0){
                            CommToast.showToast(getContext(), response1.error_description);
                        }
                                            }catch (Exception e){
                                            }
                                        }


                                    }

                                    @Override
                                    public void onFailure() {
                                        progressbar.setVisibility(INVISIBLE);
                                        btn_submit.setVisibility(VISIBLE);
                                    }
                                });
                            }

                        }
                    }else{
                        // The other flow types report login success at once, without checking the
                        // response's error field.
                        progressbar.setVisibility(INVISIBLE);
                        btn_submit.setVisibility(VISIBLE);
                        FuluSdk.mListener.success(response);
                        EventBus.getDefault().post(new Event_LoginSuccess());
                    }
                }

                @Override
                public void onFailure() {
                    progressbar.setVisibility(INVISIBLE);
                    btn_submit.setVisibility(VISIBLE);
                    CommToast.showToast(mContext,"登录失败，请重试");
                }
            });
    }

    //倒计时
    int seconds=0;


    /**
     * Removing the pending tick first keeps a restart from running two countdown chains at once.
     * The first tick comes one second later.
     */
    private void changeTime() {
        btn_submit.setEnabled(false);
        btn_submit.setTextColor(Color.parseColor("#d9d9d9"));
        handler.removeCallbacks(runnable);
        seconds=60;
        handler.postDelayed(runnable,1000);
    }

    /**
     * Example: after changeTime the first tick gives 59 and shows "59秒后重发". The 60th tick reaches
     * 0, enables the button and relabels it "重发", unless exactly 4 characters are entered, in
     * which case the button can still verify. While 4 or more characters are entered the label is
     * left alone, so verification works during the countdown.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            seconds--;
            if(seconds<1){
                seconds=0;
                if(messageCode==null||messageCode.length()!=4){
                    btn_submit.setText("重发");
                }
                btn_submit.setEnabled(true);
                btn_submit.setTextColor(Color.parseColor("#ff7902"));
            }else{
                //如果没输入验证码，提示{time}秒后重发,否则，验证
                if(TextUtils.isEmpty(messageCode)||messageCode.length()<4){
                    btn_submit.setText(seconds+"秒后重发");
                    btn_submit.setEnabled(false);
                    btn_submit.setTextColor(Color.parseColor("#d9d9d9"));
                }
                handler.postDelayed(runnable,1000);
            }
        }
    };

    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit clears the red error state left by showTips.
            hideTips();
        }
        @Override
        public void afterTextChanged(Editable s) {
            // If the field is empty, the delete button hides. Exactly 4 characters show an enabled
            // "验证" whatever the countdown. Otherwise "重发" is enabled only when seconds is 0, and
            // the button is grey and disabled otherwise. Example: typing the 4th character during
            // the countdown enables verify, and deleting one disables it again until the countdown
            // ends.
            messageCode=et_yzm.getText().toString();
            if(TextUtils.isEmpty(et_yzm.getText().toString())){
                //清空按钮
                btn_delete.setVisibility(View.GONE);
                if(seconds==0){
                    btn_submit.setText("重发");
                    btn_submit.setEnabled(true);
                    btn_submit.setTextColor(Color.parseColor("#ff7902"));
                }else{
                    btn_submit.setEnabled(false);
                    btn_submit.setTextColor(Color.parseColor("#d9d9d9"));
                }
            }else {
                //清空按钮
                btn_delete.setVisibility(View.VISIBLE);
                if(et_yzm.getText().toString().length()==4){
                    btn_submit.setText("验证");
                    btn_submit.setEnabled(true);
                    btn_submit.setTextColor(Color.parseColor("#ff7902"));
                }else{
                    if(seconds==0){
                        btn_submit.setText("重发");
                        btn_submit.setEnabled(true);
                        btn_submit.setTextColor(Color.parseColor("#ff7902"));
                    }else{
                        btn_submit.setEnabled(false);
                        btn_submit.setTextColor(Color.parseColor("#d9d9d9"));
                    }
                }

            }
        }
    };

    /**
     * 清空验证码输入
     */
    public void reset() {
        // Clearing the text triggers the watcher, which resets messageCode and the button state.
        et_yzm.setText("");
        et_yzm.setTextColor(Color.parseColor("#222222"));//深灰色
        et_yzm.requestFocus();
        hideTips();
    }


    /**
     * 恢复正常
     */
    private void returnNormal(){
        et_yzm.setTextColor(Color.parseColor("#222222"));//深灰色
        tv_tips.setVisibility(View.GONE);
        hideTips();
    }
    //显示提示
    private void showTips(String msg){
        progressbar.setVisibility(INVISIBLE);
        btn_submit.setVisibility(VISIBLE);
        //提示文案
        tv_tips.setText(msg);
        //红色背景
        rl_yzm.setBackgroundColor(Color.parseColor("#FF4B4B"));
        //白色的清空按钮
        btn_delete.setImageResource(R.drawable.ico_delete_white);
        //文字白色
        et_yzm.setTextColor(Color.parseColor("#ffffff"));
        et_yzm.requestFocus();
        tv_tips.setVisibility(View.VISIBLE);
        // Over 200 ms the banner slides down from 80% of its own height above its place,
        // overshooting slightly before settling.
        TranslateAnimation ta=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0f,
                Animation.RELATIVE_TO_SELF,-0.8f,Animation.RELATIVE_TO_SELF,0f);
        ta.setDuration(200);
        ta.setInterpolator(new AnticipateOvershootInterpolator());
        tv_tips.startAnimation(ta);
    }
    //隐藏提示
    private void hideTips(){
        // Reverses the colors and delete icon that showTips set.
        tv_tips.setVisibility(GONE);
        rl_yzm.setBackgroundColor(Color.parseColor("#ffffff"));
        btn_delete.setImageResource(R.drawable.ico_delete_grey);
        et_yzm.setTextColor(Color.parseColor("#222222"));
    }
}
