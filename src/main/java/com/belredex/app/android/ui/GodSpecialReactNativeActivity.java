package com.belredex.app.android.ui;

import android.content.Intent;

import com.belredex.app.android.react.FLRNModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the React Native special-price screen "GodSpecial"; the intent extras are its initial props. The
 * number-box pick (FLRNModule.getNumberBox) comes back here and goes to JS under the event name it
 * was asked with.
 */
public class GodSpecialReactNativeActivity extends ReactNativeHostActivity {

    public GodSpecialReactNativeActivity() {
        super("index.android.stjbundle", "stj.android", "GodSpecial");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The number-box pick answers under the event name JS passed to getNumberBox.
        if (requestCode == FLRNModule.SELECT_STJNumber && resultCode == RESULT_OK) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("number", data.getStringExtra("account"));
                sendEvent(data.getStringExtra("eventName"), jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
