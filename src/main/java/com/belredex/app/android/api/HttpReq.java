package com.belredex.app.android.api;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.TOPUtils;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Synchronous post of the older "/Name/" interface: the parameters, with the member's common
 * fields added, go as {"appkey":{…}} JSON; the reply is parsed into the given class. Throws on a
 * network or parse error. monitorName names the call in the interface-time log.
 */
public class HttpReq extends Api {

    /** Replies never carry views: the screen-state View fields of the reply beans are left alone. */
    private static final Gson replyGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return android.view.View.class.isAssignableFrom(f.getDeclaredClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static <T> T getHttpData(HashMap<String, Object> params, Class<T> responseClass, String url,
                                    String monitorName) throws Exception {
        long start = System.currentTimeMillis();
        Map<String, Object> appkey = new HashMap<String, Object>();
        appkey.put("MemberID", LoginUtil.getCurrentUid(FuluApplication.getContext()));
        appkey.put("YzmKey", LoginUtil.getCurrentKey(FuluApplication.getContext()));
        appkey.put("Usertype", DES3.encode(LoginUtil.getCurrentUserType(FuluApplication.getContext())));
        appkey.put("UniqueCode", DES3.encode(TOPUtils.getDeviceId(FuluApplication.getContext())));
        appkey.put("DeviceType", "Android");
        appkey.put("Version", Util.getVersionCode());
        appkey.putAll(params);
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("appkey", appkey);
        try {
            String result = FuluApi.httpClient.post(FuluApplication.getContext(), url,
                    new StringEntity(gson.toJson(body), "UTF-8"), "application/json");
            Log.i("http", monitorName + " result= " + result);
            T response = replyGson.fromJson(result, responseClass);
            Util.uploadInterfaceTimeToMta(start, monitorName, true);
            return response;
        } catch (Exception e) {
            Util.uploadInterfaceTimeToMta(start, monitorName, false);
            throw e;
        }
    }
}
