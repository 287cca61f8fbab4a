/*
 * Hosts the React Native component "WelFare", loaded from a bundled JS asset, inside a
 * ReactRootView. Lifecycle callbacks, the back key and the menu key are forwarded to the
 * ReactInstanceManager. The intent extras become the component's initial properties. A successful
 * result for request 10010 is relayed to JS as a device event carrying the returned account
 * number.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.belredex.app.android.react.MyReactPackage;
import com.belredex.app.tools.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WelFareReactNativeActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

	private ReactRootView mReactRootView;
	private ReactInstanceManager mReactInstanceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("fulu", "onCreate...");
        mReactRootView = new ReactRootView(this);
        // The JS is read from the "fuli.android.bundle" asset rather than a dev server. Both the
        // stock package and the app's own package register native modules, and the instance starts
        // in the RESUMED state.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("fuli.android.bundle")
                .setJSMainModuleName("fuli.android")
                .addPackage(new MainReactPackage())
                .addPackage(new MyReactPackage())
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // Missing extras are replaced with an empty Bundle, so startReactApplication always
        // receives a properties object.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)
        {
        	bundle = new Bundle();
        }
        mReactRootView.startReactApplication(mReactInstanceManager, "WelFare", bundle);
        setContentView(mReactRootView);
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
		Log.i("fulu", "onPause");
		if (mReactInstanceManager != null) {
			mReactInstanceManager.onHostResume(this, this);
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses go to React first. If JS does not handle one, React calls
		// invokeDefaultOnBackPressed.
		if (mReactInstanceManager != null) {
			mReactInstanceManager.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key opens the React developer options dialog and is consumed; other keys follow
		// the normal handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
			mReactInstanceManager.showDevOptionsDialog();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReactInstanceManager != null) {
			// onHostDestroy runs before destroy, so the React side sees the host go away before
			// the instance is torn down.
			mReactInstanceManager.onHostDestroy();
			mReactInstanceManager.destroy();
		}
	}

	@Override
	public void invokeDefaultOnBackPressed() {
		super.onBackPressed();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 10010 is forwarded. The account extra is wrapped as
		// {"number": account} and sent as a JSON string.
		if(requestCode==10010&&resultCode==RESULT_OK){
			String account=data.getStringExtra("account");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("number",account);
				sendEvent(mReactInstanceManager.getCurrentReactContext(), "getFuelCardNumberBox", jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void sendEvent(ReactContext reactContext, String eventName, String params) {
		try {
			// Any exception while emitting is logged and swallowed, including the
			// NullPointerException thrown when reactContext is null.
			reactContext
					.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
					.emit(eventName, params);
		} catch (Exception e) {
			Log.i("fulu", "小米手机请打开悬浮窗权限");
		}
	}
}
