/*
 * Clears the stored login state through a lazily created singleton. Its two reset methods both
 * wipe the TB login fields through clearLoginParam, and resetLogin also stops the gesture service.
 */
package com.belredex.app.android.utils;

import android.content.Context;

import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.manager.GestrueManager;

public class LoginHelper {

    /**
     * Created on the first getInstance call and held in this static field afterwards.
     */
    static LoginHelper instance = null;
    private static DatabaseHelper databaseHelper = null;

    public static LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    public void resetLogin(Context cxt, String fromStr) {
        clearLoginParam(cxt);

        // Runs after the login fields are cleared; resetLogin2 skips this step.
        GestrueManager.stopGestrueService(cxt);
    }

    /**
     * Clears stored login fields only; unlike resetLogin the gesture service keeps running (used
     * after the Taobao account of the same member changes).
     */
    public void resetLogin2(Context cxt, String fromStr) {
        clearLoginParam(cxt);
    }

    /**
     * Stored values are overwritten with empty strings rather than removed. The SDK logout depends
     * on Config.useFuluSDK, and the reset of the member-center cache depends on
     * Config.showChengZhangTixi1.
     */
    public static void clearLoginParam(Context cxt) {
        FuluSharePreference.putIsSign("");
        FuluSharePreference.putSignTime("");
        FuluSharePreference.putTBPoint("");
        FuluSharePreference.putTBUid("");
        FuluSharePreference.putTBOutKey("");
        if (Config.useFuluSDK) {
            FuluSdk.loginOut();
        }
        if (Config.showChengZhangTixi1) {
            FuluAccountPreference.putFirstOpenVip("0");
            FuluSharePreference.setObject("GetMemberCenterDataResponse", null);
        }
    }
}
