/*
 * Chat bar view that shows a short-lived "nickname: message" strip and a one-time tip.
 * showNewMessage fills the strip and schedules the dismiss Runnable on mHandler, so the strip
 * hides five seconds after the latest message. The tip depends on two shared dataKeeper flags:
 * first_chat_tip, cleared when the user taps close, and voice, which ChatTip writes when the audio
 * route changes.
 */
package com.ralrira.im.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrira.im.R;
import com.ralrira.im.manager.FuluIMAPI;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.Locale;

public class ChatBar extends LinearLayout {

    EmojiconTextView message;
    RelativeLayout rlTip;
    LinearLayout llMsg;
    ImageView close;
    Handler mHandler;

    public ChatBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_bar, this);
        // Created on the constructing thread, so dismiss runs on that thread's looper.
        mHandler = new Handler();
        setUpView();
    }

    private void setUpView() {
        message = (EmojiconTextView) findViewById(R.id.message);
        rlTip = (RelativeLayout) findViewById(R.id.rl_tip);
        llMsg = (LinearLayout) findViewById(R.id.ll_msg);
        close = (ImageView) findViewById(R.id.close);

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTip.setVisibility(View.GONE);
                // Stored false so later showTip calls skip the tip.
                FuluIMAPI.dataKeeper.put("first_chat_tip", false);
            }
        });
    }

    public void showNewMessage(String nickname, String message, OnClickListener listener){
        if(!TextUtils.isEmpty(message)){
            this.message.setText(String.format(Locale.CHINA, "%s: %s", nickname, message));
            llMsg.setVisibility(View.VISIBLE);
            llMsg.setOnClickListener(listener);
            // Removing the pending dismiss first restarts the countdown: messages at 0 s and 3 s
            // keep the strip up until 8 s, not 5 s.
            mHandler.removeCallbacks(dismiss);
            mHandler.postDelayed(dismiss, 5000);
        }else{
            // A null or empty message hides the strip at once and leaves any pending dismiss in
            // place.
            llMsg.setVisibility(View.GONE);
        }
    }

    public void showTip(){
        // Shown only while first_chat_tip is unset or true and voice is unset or false.
        if(FuluIMAPI.dataKeeper.get("first_chat_tip", true) && !FuluIMAPI.dataKeeper.get("voice", false)){
            rlTip.setVisibility(View.VISIBLE);
        }
    }

    public void hideTip(){
        if(rlTip.isShown()) {
            rlTip.setVisibility(View.GONE);
        }
    }

    private Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            llMsg.setVisibility(View.GONE);
        }
    };
}
