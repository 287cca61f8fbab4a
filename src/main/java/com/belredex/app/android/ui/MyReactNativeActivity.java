package com.belredex.app.android.ui;

import android.content.Intent;

import com.belredex.app.android.react.FLRNModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the React Native card-consignment screen "RecoverCardRN"; the intent extras (mid, mkey, apiVer,
 * account, nickName) are its initial props. The file chosen in KajishouFileManagerActivity
 * (FLRNModule.openFileManagerAndroid) goes to JS as {"path": ...} on "onSelectFile".
 */
public class MyReactNativeActivity extends ReactNativeHostActivity {

    public MyReactNativeActivity() {
        super("index.android.kjsbundle", "kjs.android", "RecoverCardRN");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file chosen in KajishouFileManagerActivity comes back as a file Uri.
        if (requestCode == FLRNModule.FILE_SELECT_CODE && resultCode == RESULT_OK) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("path", data.getData().getPath());
                sendEvent("onSelectFile", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
