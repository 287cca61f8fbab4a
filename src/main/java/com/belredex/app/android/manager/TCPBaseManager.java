package com.belredex.app.android.manager;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.request.AsyncTaskCommRequest;
import com.belredex.app.android.utils.LoginUtil;

/**
 * Base of the managers that send over TCP.
 */
public class TCPBaseManager {

    /**
     * Asks the server for the session AES key (command "99", sent under the fixed key). The reply
     * is the key in Base64; the callers put it into AESCliper.DOLLAR_KEY.
     */
    public static void postDollarByTCP(AsyncTaskCommManager.CallBack callBack) {
        AsyncTaskCommRequest request = new AsyncTaskCommRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        AsyncTaskCommManager.tcpGet("99", request, callBack);
    }
}
