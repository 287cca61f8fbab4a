package com.belredex.app.android.ui;

import android.content.Intent;

import com.belredex.app.android.react.FLRNModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the React Native fuel-card screen "JiaYouKa"; the intent extras are its initial props. The fuel
 * card number picked from the number box (FLRNModule.getFuelCardNumberBox) goes back to JS.
 */
public class JiaYouKaReactNativeActivity extends ReactNativeHostActivity {

    public JiaYouKaReactNativeActivity() {
        super("index.android.jykbundle", "jyk.android", "JiaYouKa");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fuel card number picked in SelectAccountActivity goes to JS as {"number": account}.
        if (requestCode == FLRNModule.SELECT_FuelCardNumber && resultCode == RESULT_OK) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("number", data.getStringExtra("account"));
                sendEvent("getFuelCardNumberBox", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
