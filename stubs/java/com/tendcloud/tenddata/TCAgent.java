// Stand-in for TalkingData TCAgent: analytics events are only written to the log; nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        Log.d("TCAgent", eventId + " / " + label + (params == null ? "" : " " + params));
    }
}
