/*
 * Wraps an inflated phone-number field, a verification-code field and a send-code button with a
 * countdown. Each edit of the phone field inserts display spaces, then re-checks whether the
 * button is enabled; that needs exactly eleven digits and no countdown running. A click on the
 * button only goes to the listener from setOnSendListener. send() validates the number, starts a
 * 60-second countdown driven by a Handler on the constructing thread's looper, and asks
 * UserManager to send the code with the stored send type.
 */
package com.sdk.fululogin.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.fululogin.R;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.manager.BaseHttpManager;
import com.sdk.fululogin.manager.UserManager;

@SuppressLint("HandlerLeak")
public class PhoneView {
    private Context mContext;

    private View mView;
    private View.OnClickListener mListener;

    /**
     * Passed unchanged to UserManager.sendCode; the one-argument constructor uses an empty string.
     */
    private String mSendType;
    protected TextView mSendCodeTextView;
    private EditText mPhoneEditText;
    private EditText mCodeEditText;
    private TextView mTimerTextView;
    /**
     * Seconds left in the countdown; isSending stops check() from re-enabling the button while it
     * runs.
     */
    private int mTime;
    private boolean isSending;
    private RelativeLayout mSendCodeLayout;

    /**
     * Lengths before and after the latest edit of the phone field; splitPhoneNum compares them to
     * tell typing from deleting.
     */
    int beforeLen = 0;
    int afterLen = 0;

    public PhoneView(Context pContext, String pSendType) {
        this.mContext = pContext;
        this.mSendType = pSendType;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_phone_layout, null);
        initView();
    }

    public PhoneView(Context pContext) {
        this(pContext, "");
    }

    private void initView() {
        mPhoneEditText = mView.findViewById(R.id.phone_edit);
        mSendCodeLayout = mView.findViewById(R.id.send_code_layout);
        mSendCodeTextView = mView.findViewById(R.id.send_code_text);

        mTimerTextView = mView.findViewById(R.id.send_timer_text);
        mCodeEditText = mView.findViewById(R.id.code_edit);
        mSendCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if (mListener != null)
                    mListener.onClick(pView);
            }
        });
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence pCharSequence, int pStart, int pBefore, int pCount) {

            }

            @Override
            public void beforeTextChanged(CharSequence pCharSequence, int pStart, int pCount, int pAfter) {
                beforeLen = pCharSequence.length();
            }

            @Override
            public void afterTextChanged(Editable pEditable) {
                afterLen = pEditable.length();
                // Formatting runs before check(), which reads the number with spaces removed, so
                // the inserted spaces do not affect the eleven-digit test.
                splitPhoneNum();
                check();
            }
        });
    }

    // Formats the number as "xxx xxxx xxxx" while typing and drops a trailing space when deleting
    private void splitPhoneNum() {
        String phoneStr = mPhoneEditText.getText().toString();
        // When a character is added and the text reaches 4 or 9 characters, a space goes before
        // the last character. So '1234' becomes '123 4', '123 45678' becomes '123 4567 8', and a
        // full number reads '123 4567 8901'. The setText call fires this watcher again, but at 5
        // or 10 characters nothing more changes.
        if(afterLen>beforeLen){
            if(phoneStr.length()==4||phoneStr.length()==9){
                mPhoneEditText.setText(new StringBuffer(phoneStr).insert(phoneStr.length()-1," ").toString());
                mPhoneEditText.setSelection(mPhoneEditText.getText().length());
            }
        }else {
            // On deletion a trailing space is removed as well, e.g. deleting '4' from '123 4'
            // leaves '123 ', which becomes '123'.
            if(phoneStr.endsWith(" ")){
                mPhoneEditText.setText(new StringBuffer(phoneStr).delete(afterLen-1,afterLen).toString());
                mPhoneEditText.setSelection(mPhoneEditText.getText().length());
            }
        }
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message pMsg) {
            super.handleMessage(pMsg);
            switch (pMsg.what) {
                case 1:
                    // Message 1 is one tick. The first tick arrives right after send(), so the
                    // label shows 59s, then one tick follows each second until the count reaches 0
                    // and the button is restored.
                    mTime--;
                    if (mTime <= 0) {
                        sending(false);
                    } else {
                        mTimerTextView.setText(mTime + "s");
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void sending(boolean ing) {
        isSending = ing;
        if (!ing) {
            mSendCodeTextView.setVisibility(View.VISIBLE);
            mTimerTextView.setVisibility(View.INVISIBLE);
            mSendCodeLayout.setClickable(true);
            mSendCodeLayout.setBackgroundResource(R.drawable.sendcode_bg_yellow);
            // After the countdown the button turns yellow, then check() grays it again if the
            // field no longer holds eleven digits.
            check();
        } else {
            mSendCodeTextView.setVisibility(View.INVISIBLE);
            mTimerTextView.setVisibility(View.VISIBLE);
            mSendCodeLayout.setClickable(false);
            mSendCodeLayout.setBackgroundResource(R.drawable.sendcode_bg_gray);
        }
    }

    private void check() {
        if (!isSending) {
            if (getPhoneString().length() == 11) {
                mSendCodeLayout.setClickable(true);
                mSendCodeLayout.setBackgroundResource(R.drawable.sendcode_bg_yellow);
            } else {
                mSendCodeLayout.setClickable(false);
                mSendCodeLayout.setBackgroundResource(R.drawable.sendcode_bg_gray);
            }
        }
    }

    public void setOnSendListener(View.OnClickListener pListener) {
        this.mListener = pListener;
    }

    public void send() {
        // A number that fails the length or UserManager.isMobileNO check is ignored silently: no
        // countdown and no request.
        if (getPhoneString().length() == 11 && UserManager.isMobileNO(getPhoneString())) {
            mTime = 60;
            // The countdown starts before the request is made, and neither callback touches it, so
            // it runs its full 60 seconds whatever the outcome.
            mHandler.sendEmptyMessage(1);
            sending(true);

            UserManager.sendCode(mContext, getPhoneString(), mSendType, new BaseHttpManager.BaseCallListener() {
                @Override
                public void onSuccess(BaseResponse pResponse) {
                }

                @Override
                public void onFail(BaseResponse pResponse) {
                }
            });
        }
    }

    public String getPhoneString() {
        return mPhoneEditText.getText().toString().replace(" ", "");
    }

    public String getCodeString() {
        return mCodeEditText.getText().toString().replace(" ", "");
    }

    /**
     * The same watcher goes on both fields, so it cannot tell which field changed from the call
     * alone.
     */
    public void addTextChangedListener(TextWatcher pWatcher) {
        mPhoneEditText.addTextChangedListener(pWatcher);
        mCodeEditText.addTextChangedListener(pWatcher);
    }

    /**
     * Setting text runs the formatting watcher; the cursor is then placed at the given string's
     * length.
     */
    public void setText(String pStr) {
        mPhoneEditText.setText(pStr);
        mPhoneEditText.setSelection(pStr.length());
    }

    public View getView() {
        return mView;
    }
}
