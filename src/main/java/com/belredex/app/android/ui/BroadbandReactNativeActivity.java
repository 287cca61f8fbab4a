/*
 * Hosts a React Native screen, "FixedLineBroadBand", loaded from a bundled asset, and passes the
 * intent extras in as initial properties. Activity lifecycle, back presses and the menu key are
 * forwarded to the ReactInstanceManager. City data goes to the JS side as device events, either
 * from a background lookup by IP or from a result returned by another activity.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.google.gson.Gson;
import com.belredex.app.android.bean.CitySelect_SortModel;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CitySelectManager;
import com.belredex.app.android.react.MyReactPackage;
import com.belredex.app.android.response.CitySelectResponse;
import com.belredex.app.android.utils.IPUtil;
import com.belredex.app.tools.Log;

public class BroadbandReactNativeActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    /**
     * The React instance calls this when the JS side does not handle a back press, which falls
     * back to normal activity back handling.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("fulu", "onCreate...");
        mReactRootView = new ReactRootView(this);
        // The initial lifecycle state is RESUMED because the instance is built inside onCreate.
        // onResume and onPause then keep it in step with the activity.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.ghkdbundle")
                .setJSMainModuleName("ghkd.android")
                .addPackage(new MainReactPackage())
                .addPackage(new MyReactPackage())
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        Bundle bundle = getIntent().getExtras();
        // startReactApplication gets an empty Bundle instead of null when the intent has no
        // extras.
        if (bundle == null) {
            bundle = new Bundle();
        }

        mReactRootView.startReactApplication(mReactInstanceManager, "FixedLineBroadBand", bundle);
        setContentView(mReactRootView);

    }

    /**
     * Gets the city name from IPUtil on a new thread and removes the "市" character from it. An
     * empty result falls back to the name "北京". Then it asks for the city list.
     */
    private void getCity() {
        new Thread() {
            @Override
            public void run() {
                String city = IPUtil.GetNetIp();
                if (!city.equals("")) {
                    city = city.replace("市", "");
                } else {
                    city = "北京";
                }
                getData(city);
            }
        }.start();
    }

    /**
     * Parses the city list and emits a "cityPicker" event with the JSON of each entry whose name
     * equals the given city. If several entries match, one event is sent per match; if none match,
     * nothing is sent.
     */
    private void getData(final String city) {
        CitySelectManager.getCitys(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(BroadbandReactNativeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("fulu", "result :" + result);
                    CitySelectResponse response = new Gson().fromJson(result, CitySelectResponse.class);
                    if (response != null) {
                        if (response.citys != null) {
                            for (int i = 0; i < response.citys.size(); i++) {
                                if (city.equals(response.citys.get(i).city)) {
                                    CitySelect_SortModel curruntCity = response.citys.get(i);
                                    String cityJson = new Gson().toJson(curruntCity);
                                    sendMassageEvent(mReactInstanceManager.getCurrentReactContext(), "cityPicker", cityJson);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Sends an event by name to the JS side through the device event emitter of the given React
     * context.
     */
    private void sendMassageEvent(ReactContext reactContext, String eventName, Object params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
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
     * A back press goes to the React instance first, and it returns to invokeDefaultOnBackPressed
     * if JS does not handle it.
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
        // The menu key opens the React Native developer options.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onHostDestroy comes before destroy, so the instance gets the lifecycle event before it
        // is torn down.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy();
            mReactInstanceManager.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 carries a serialized city model, sent as JSON. Result code 1 carries a
        // plain city string, sent as it is. Both use the "onCity" event.
        if (data != null) {
            if (resultCode == 0) {
                CitySelect_SortModel city = (CitySelect_SortModel) data.getSerializableExtra("city");
                String cityJson = new Gson().toJson(city);
                sendMassageEvent(mReactInstanceManager.getCurrentReactContext(), "onCity", cityJson);
            } else if (resultCode == 1) {
                String city = data.getStringExtra("city");
                sendMassageEvent(mReactInstanceManager.getCurrentReactContext(), "onCity", city);
            }
        }
    }
}
