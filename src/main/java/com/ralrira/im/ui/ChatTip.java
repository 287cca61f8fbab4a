/*
 * Compound view holding the audio-route toggle and an unread-count badge. A click flips the
 * toggle's checked state, then branches on isSelected: selected switches media to the headset,
 * posts UnregisterLightEvent and stores voice=true; otherwise it switches to the speaker, posts
 * RegisterLightEvent and stores voice=false. showTip restores the toggle from that stored voice
 * flag, which ChatBar also reads to decide whether to show its tip.
 */
package com.ralrira.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrira.im.R;
import com.ralrira.im.event.RegisterLightEvent;
import com.ralrira.im.event.UnregisterLightEvent;
import com.ralrira.im.manager.FuluIMAPI;
import com.tencent.qcloud.timchat.utils.MediaUtil;

import org.greenrobot.eventbus.EventBus;

public class ChatTip extends LinearLayout {

    RouteSpeakerHeadset route;
    TextView unread;

    public ChatTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_tip, this);
        setUpView();
    }

    private void setUpView() {
        route = (RouteSpeakerHeadset) findViewById(R.id.route);
        unread = (TextView) findViewById(R.id.unread);

        route.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                route.setChecked(!route.isChecked());
                if(route.isSelected()) {
                    EventBus.getDefault().post(new UnregisterLightEvent());
                    MediaUtil.getInstance().changeToHeadset();
                    FuluIMAPI.dataKeeper.put("voice", true);
                }else {
                    EventBus.getDefault().post(new RegisterLightEvent());
                    MediaUtil.getInstance().changeToSpeaker();
                    FuluIMAPI.dataKeeper.put("voice", false);
                }
            }
        });
    }

    public void showSelfUnreadNum(int num){
        if(num > 0){
            // Counts above 99 show a fixed ellipsis: 5 shows "5", 150 shows "···"; zero or a
            // negative count hides the badge.
            unread.setText(num > 99 ? "···" : String.valueOf(num));
            unread.setVisibility(View.VISIBLE);
        }else{
            unread.setVisibility(View.GONE);
        }
    }

    public void showTip(){
        // A missing voice flag defaults to false, the same value the click handler stores when
        // switching to the speaker.
        route.setChecked(FuluIMAPI.dataKeeper.get("voice", false));
        route.setVisibility(View.VISIBLE);
    }

    public void hideTip(){
        route.setVisibility(View.GONE);
    }

    public void setChecked(boolean b){
        route.setChecked(b);
    }

    /**
     * Reports route.isSelected(), the same state the click handler branches on.
     */
    public boolean isChecked(){
        return route.isSelected();
    }

    public boolean isRouteShow(){
        return route.isShown();
    }

    public void setUnreadListener(OnClickListener listener){
        unread.setOnClickListener(listener);
    }
}
