// Stand-in for Meiqia MQConversationActivity: the customer-service chat screen; no customer-service server is reachable here, so it says so and shows the message that was to be sent.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {

    public static final String CLIENT_INFO = "clientInfo";
    public static final String PRE_SEND_TEXT = "preSendText";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = "客服暂时无法连接";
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
