/*
 * Edits the user's nickname inside its hosting Activity. At construction it fills the field from
 * the Activity intent's "nickname" extra, and a text watcher greys out and blocks submit while the
 * field is empty. On submit the name goes to the server. On an error of "-1" the name is cached in
 * SPUtil and returned as the "nickname" result extra with RESULT_OK before the Activity finishes;
 * any other outcome just restores the submit button.
 */
package com.android.fulusdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginManager;
import com.android.fulusdk.response.BaseResponse;
import com.android.fulusdk.util.Util;
import com.google.gson.Gson;

public class UpdateUserNicknameView extends RelativeLayout implements View.OnClickListener {
    EditText et_nickname;
    TextView btn_submit;
    TextView btn_cancel;
    ImageView iv_nickname_delete;
    ProgressBar pb_save;
    RelativeLayout rela_nickname;
    public UpdateUserNicknameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public UpdateUserNicknameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public UpdateUserNicknameView(Context context) {
        super(context);
        init();
    }
    /**
     * 初始化自定义view，在构造方法中调用
     */
    private void init() {
        View mView= View.inflate(getContext(), R.layout.view_updateusernickname,this);
        et_nickname=(EditText) mView.findViewById(R.id.et_nickname);
        iv_nickname_delete=(ImageView) mView.findViewById(R.id.iv_nickname_delete);
        btn_submit=(TextView) mView.findViewById(R.id.btn_submit);
        btn_cancel=(TextView) mView.findViewById(R.id.btn_cancel);
        pb_save=(ProgressBar) mView.findViewById(R.id.pb_save);
        iv_nickname_delete.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);


        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            //输入框改变后,提交按钮是否可点击
            @Override
            public void afterTextChanged(Editable s) {
                // Both tests check for an empty field. Submit is made non-clickable rather than
                // disabled, and its color shows the state.
                if (et_nickname.getText().toString().equals("") | TextUtils.isEmpty(et_nickname.getText().toString())) {
                    btn_submit.setTextColor(Color.parseColor("#cccccc"));
                    btn_submit.setClickable(false);
                    iv_nickname_delete.setVisibility(View.INVISIBLE);
                } else {
                    btn_submit.setTextColor(Color.parseColor("#ff7902"));
                    btn_submit.setClickable(true);
                    iv_nickname_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity= (Activity) getContext();
        String nickname = activity.getIntent().getStringExtra("nickname");

        et_nickname.setText(nickname);
        // Puts the cursor at the end of the prefilled nickname.
        et_nickname.setSelection(et_nickname.getText().toString().length());

        rela_nickname = (RelativeLayout) mView.findViewById(R.id.rela_nickname);
        // Tapping anywhere on the row focuses the field and opens the keyboard.
        rela_nickname.setOnClickListener(this);
    }
    //点击事件
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_nickname_delete){
            // The cleared text runs the watcher, which blocks submit and hides this button.
            et_nickname.setText("");
            //确定
        } else if(v.getId()==R.id.btn_submit){
            updateNickname();
            //取消
        }else if(v.getId() == R.id.btn_cancel){
            Activity activity=(Activity) getContext();
            activity.finish();
        }else if(v.getId() == R.id.rela_nickname){
            et_nickname.requestFocus();
            Util.showKeyBoard(true,getContext(),et_nickname);
        }
    }
    //修改昵称
    private void updateNickname() {
        // The spinner replaces the submit button until a callback restores it.
        btn_submit.setVisibility(View.GONE);
        pb_save.setVisibility(View.VISIBLE);
        FuluLoginManager.updateNickname(getContext(), et_nickname.getText().toString(), new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                // "-1" means success. Every other code, "30002" included, goes to onFailure, which
                // only restores the button.
                if (response.error.equals("-1")){
                    // The nickname is read again from the field for the cache and the result, so
                    // both get the value at reply time.
                    SPUtil.putValue(SPUtil.SP_NICKNAME, et_nickname.getText().toString());//昵称修改后，缓存起来
                    Activity activity = (Activity) getContext();
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("nickname", et_nickname.getText().toString()));
                    activity.finish();

                }else if (response.error.equals("30002")){
                    onFailure();
                }else{
                    onFailure();
                }

            }
            @Override
            public void onFailure() {
                btn_submit.setVisibility(View.VISIBLE);
                pb_save.setVisibility(View.GONE);
            }
        });
    }



}
