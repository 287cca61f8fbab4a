// Stand-in for Meiqia MQConversationActivity: the customer-service chat screen; it shows the kept agent messages (which marks them read), else says no customer-service server is reachable, and shows the message that was to be sent.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.List;

public class MQConversationActivity extends Activity {

    public static final String CLIENT_INFO = "clientInfo";
    public static final String PRE_SEND_TEXT = "preSendText";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final StringBuilder shown = new StringBuilder();
        MQManager manager = MQManager.getInstance(this);
        manager.getMQMessageFromService(System.currentTimeMillis(), Integer.MAX_VALUE, new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> messages) {
                for (MQMessage m : messages) {
                    shown.insert(0, m.getContent() + "\n");
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        manager.setAllMessagesRead();
        String text = shown.length() > 0 ? shown.toString().trim() : "客服暂时无法连接";
        String preSend = getIntent().getStringExtra(PRE_SEND_TEXT);
        if (!TextUtils.isEmpty(preSend)) {
            text += "\n\n未发送：" + preSend;
        }
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        setContentView(view);
    }
}
