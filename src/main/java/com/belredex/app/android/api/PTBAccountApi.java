package com.belredex.app.android.api;

import android.content.Context;

import com.belredex.app.android.ptbresponse.AutoLoginV1Response;
import com.belredex.app.android.ptbresponse.LoginResponse;

import java.util.Collections;

/**
 * The Taobao account session (auto login) on Taobao's own interface. That service is not
 * reachable from this app's setting, so every call answers that it is not available: the mtop
 * envelope carries ret "FAIL_SYS_SERVICE_NOT_AVAILABLE" and no data.
 */
public class PTBAccountApi {

    /** Follows the auto-login url with its post data. */
    public static AutoLoginV1Response getAutoLoginV1(Context context, String url, String postData) {
        AutoLoginV1Response response = new AutoLoginV1Response();
        response.ret = Collections.singletonList(PTBRechargeApi.NOT_AVAILABLE);
        return response;
    }

    public static LoginResponse autoLoginV1(Context context) {
        return autoLogin(context);
    }

    public static LoginResponse autoLogin(Context context) {
        LoginResponse response = new LoginResponse();
        response.ret = Collections.singletonList(PTBRechargeApi.NOT_AVAILABLE);
        return response;
    }
}
