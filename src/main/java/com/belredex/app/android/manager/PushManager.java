/*
 * Registers the current device for push and chat-service messages in one call, keyed by the UUID
 * from Util.getUUID. It sets that UUID as the JPush alias, registers the member id joined to the
 * UUID as the MQManager device token, and binds the UUID through
 * ComonManager.bindTaobaoPushAccount. Each callback only logs or does nothing, so the caller
 * learns nothing of success or failure.
 */
package com.belredex.app.android.manager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnRegisterDeviceTokenCallback;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushManager {

    /**
     * matches() must cover the whole string, so this accepts only characters in the range 一 to 龥,
     * digits, ASCII letters, underscore and hyphen; {0,} also lets the empty string pass.
     */
    private static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * The alias parameter is not read; the UUID computed below is used everywhere instead.
     */
    public static void bingPushDiviceId(String alias) {
        final String UUID = Util.getUUID(FuluApplication.getContext());
        Log.i("test", "UUID:" + UUID);
        Log.i("test", "IMEI:" + Util.getIMEI(FuluApplication.getContext()));
        JPushInterface.setAlias(FuluApplication.getContext(), UUID, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.i("test", "Jpush设置id结果：s:" + s + "  i:" + i);
            }
        });
        // The token is plain concatenation: mid "123" and UUID "abc" give "123abc". A null mid
        // would add the text "null" in front.
        MQManager.getInstance(FuluApplication.getContext()).registerDeviceToken(LoginUtil.getMid(FuluApplication.getContext()) + UUID, new OnRegisterDeviceTokenCallback() {
            @Override
            public void onSuccess() {
                Log.i("test", "美洽设置用户唯一标识成功");
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("test", "美洽设置用户唯一标识失败");
            }
        });
        ComonManager.bindTaobaoPushAccount(UUID, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("test", "客户端绑定成功");
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
