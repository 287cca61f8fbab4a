/*
 * Settings screen for message notifications, sounds, the blacklist and clearing chat history. Each
 * toggle takes its starting value from a DataKeeper store named "im_login" under the keys "push",
 * "sound", "vibrate" and "voice", and writes back on every change. The push switch is set twice:
 * first from the local store, then from the SDK's offline push settings once they arrive. At that
 * point its listener is replaced, so later toggles update both the local key and the SDK setting.
 */
package com.tencent.qcloud.timchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrira.im.R;
import com.ralrira.im.activity.IMBaseFragmentActivity;
import com.ralrira.im.ui.IMCommDialogManager;
import com.ralrira.library.utils.CommToast;
import com.litesuits.android.log.Log;
import com.litesuits.common.data.DataKeeper;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.ui.LineControllerView;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;

public class MessageNotifySettingActivity extends IMBaseFragmentActivity {

    private LineControllerView messagePush;
    /**
     * Local key-value store shared by every toggle on this screen.
     */
    private DataKeeper dataKeeper;
    /**
     * Null until getOfflinePushSettings succeeds; the listener that uses it is only installed in
     * that same callback.
     */
    private TIMOfflinePushSettings mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify_setting);
        messagePush = (LineControllerView) findViewById(R.id.messagePush);
        dataKeeper = new DataKeeper(getApplicationContext(), "im_login");
        // The switch defaults to on when no "push" value has been stored.
        messagePush.setSwitch(dataKeeper.get("push",true));

        // Until the SDK callback succeeds, and for good if it fails, a push toggle only updates
        // the local store.
        messagePush.setCheckListener(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                dataKeeper.put("push",b);
            }
        });
        TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
            @Override
            public void onError(int i, String s) {
                Log.e("fulu_im", "get offline push setting error " + s);
            }

            @Override
            public void onSuccess(TIMOfflinePushSettings timOfflinePushSettings) {
                Log.e("fulu_im", "get offline push setting success");
                mSettings = timOfflinePushSettings;
                // The switch now shows the server-side flag, which can differ from the locally
                // stored value until the user toggles it again.
                messagePush.setSwitch(mSettings.isEnabled());
                messagePush.setCheckListener(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean b) {
                        mSettings.setEnabled(b);
                        dataKeeper.put("push",b);
                        // The whole settings object, with the changed enabled flag, is sent back
                        // to the SDK.
                        TIMManager.getInstance().configOfflinePushSettings(mSettings);

                    }
                });
            }
        });

        LineControllerView c2cMusic = (LineControllerView) findViewById(R.id.c2cMusic);
        c2cMusic.setSwitch(dataKeeper.get("sound", true));
        c2cMusic.setCheckListener(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                dataKeeper.put("sound",b);
            }
        });

        LineControllerView groupMusic = (LineControllerView) findViewById(R.id.groupMusic);
        // The groupMusic switch is stored under the "vibrate" key and defaults to on.
        groupMusic.setSwitch(dataKeeper.get("vibrate", true));
        groupMusic.setCheckListener(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                dataKeeper.put("vibrate",b);
            }
        });

        LineControllerView voiceMusic = (LineControllerView) findViewById(R.id.voiceMusic);
        // The "voice" key defaults to off, while the other keys default to on.
        voiceMusic.setSwitch(dataKeeper.get("voice", false));
        voiceMusic.setCheckListener(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                dataKeeper.put("voice",b);
            }
        });

        LineControllerView blackList = (LineControllerView) findViewById(R.id.blackList);
        blackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageNotifySettingActivity.this, BlackListActivity.class);
                startActivity(intent);
            }
        });

        LineControllerView clearRecode = (LineControllerView) findViewById(R.id.clearRecode);
        clearRecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion runs only from the second listener; the first listener has an empty
                // body.
                IMCommDialogManager.showCommDialog(MessageNotifySettingActivity.this, "", "确定",
                        "取消", "确定删除所有聊天记录？", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each conversation is deleted together with its local messages,
                                // and the toast is shown straight after the loop without waiting
                                // for any result.
                                List<TIMConversation> conversations = TIMManager.getInstance().getConversionList();
                                for (TIMConversation c : conversations){
                                    TIMManager.getInstance().deleteConversationAndLocalMsgs(c.getType(), c.getPeer());
                                }
                                CommToast.showToast(MessageNotifySettingActivity.this,"已删除");
                            }
                        });
            }
        });
    }
}
