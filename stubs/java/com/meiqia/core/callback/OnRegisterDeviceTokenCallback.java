// Stand-in for Meiqia OnRegisterDeviceTokenCallback: the outcome of registering the device token.
package com.meiqia.core.callback;

public interface OnRegisterDeviceTokenCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
