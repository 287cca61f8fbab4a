/*
 * Hosts a React Native screen loaded from a bundled asset, with the Intent extras as its initial
 * properties. Lifecycle, back and menu-key events are passed on to the ReactInstanceManager.
 * Between onCreate and onDestroy the activity is registered on EventBus; the payment-result and
 * verification events it receives on the main thread become JSON strings emitted to JavaScript as
 * device events. A cash-out request is guarded by isLoading so only one runs at a time, and either
 * callback of that request clears the flag.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;

import com.android.fulusdk.event.Event_SetPwdSuccess;
import com.android.fulusdk.util.CommToast;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.belredex.app.android.event.EventBus_Verified;
import com.belredex.app.android.event.EventBus_WxPayResult;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.ChangeFunction1Manager;
import com.belredex.app.android.react.MyReactPackage;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class LingQianReactNativeActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    /**
     * True while a cash-out request is outstanding; set only in deduplication and reset only in
     * the request callbacks.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactRootView = new ReactRootView(this);

        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.lqjsbundle")
                .setJSMainModuleName("lq.android")
                .addPackage(new MainReactPackage())
                .addPackage(new MyReactPackage())
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // Extras can be absent, so an empty Bundle is passed to give startReactApplication
        // non-null initial properties.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        mReactRootView.startReactApplication(mReactInstanceManager, "GrowthSystem", bundle);
        setContentView(mReactRootView);
        // Registered only after mReactInstanceManager exists, because every event handler below
        // uses it; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("fulu", "onPause");
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    /**
     * Back goes to JavaScript first; if JS does not consume it, React calls
     * invokeDefaultOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens React's developer options dialog and consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    public void onEventMainThread(EventBus_WxPayResult event) {
        Log.i("fulu", "event.type-------" + event.type);
        // Only events whose type is the string "2" are forwarded; all others are ignored.
        if (event.type != null && event.type.equals("2")) {
            Log.i("fulu", "onEventMainThread----------");
            // status becomes 1 only when result equals "0", while pay is always 1. For example,
            // result "0" emits {"status":1,"pay":1}, and any other result or null emits
            // {"status":0,"pay":1}.
            int status = 0;
            int pay = 1;
            if (event.result != null && event.result.equals("0")) {
                //支付成功
                Log.i("fulu", "支付成功");
                status = 1;

            } else {
                //失败
                Log.i("fulu", "支付失败");
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", status);
                jsonObject.put("pay", pay);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent as a JSON string rather than a map, so JS listeners of "onSmallChangeRecharge"
            // must parse it.
            mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onSmallChangeRecharge", jsonObject.toString());
        }
    }

    public void onEventMainThread(Event_SetPwdSuccess event) {
        // A toast appears for every message except the exact string "充值成功".
        if (!event.msg.equals("充值成功")) {
            CommToast.showToast(this, event.msg);
        }
    }

    public void onEventMainThread(EventBus_Verified event) {
        Log.i("fulu_dib", "EventBus_Verified()");
        // The first event starts a request; events arriving while it is pending are dropped.
        if (!deduplication()) {
            // JS is told a submission is in progress before the network call starts.
            mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onSmallChangeCashOut", "{\"isSubmitLoading\":1}");
            ChangeFunction1Manager.submitCashOutV1ByTCP(event.getUid(), event.getToken(), event.getCashAccount(), event.getRealName(), event.getAmount(), event.getPayPwd(), new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String inputStreamContent) {
                    isLoading = false;
                    // An empty response only shows a toast; JS gets no further event for this
                    // attempt.
                    if (TextUtils.isEmpty(inputStreamContent)) {
                        CommToast.showToast(LingQianReactNativeActivity.this, "请求失败");
                    } else {
                        // The body is Base64. The decoded bytes are turned into a String with the
                        // platform default charset and forwarded unparsed.
                        String responseJson = new String(Base64.decode(inputStreamContent, Base64.DEFAULT));
                        Log.i("fulu_safe", "responseJson :" + responseJson);
                        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("onSmallChangeCashOut", responseJson);
                    }
                }

                @Override
                public void onFailure() {
                    isLoading = false;
                    // A failure produces {"code":1,"msg":...} on the same event name, so JS
                    // handles success and failure with one listener.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", 1);
                        jsonObject.put("msg", "网络请求失败，请稍后重试");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("onSmallChangeCashOut", jsonObject.toString());
                }
            });
        }
    }

    /**
     * Synchronized so the check and set of isLoading happen together. Example: with isLoading
     * false, it sets true and returns false (proceed); a second call before a callback returns
     * true (duplicate).
     */
    private synchronized boolean deduplication() {
        boolean isCash = true;
        if (!isLoading) {
            isLoading = true;
            isCash = false;
        }
        return isCash;
    }
}
