package com.belredex.app.android.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.service.GestrueLockService;
import com.belredex.app.android.ui.GestureEditActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.utils.LoginHelper;
import com.belredex.app.android.utils.LoginUtil;

/**
 * Keeps per-user gesture lock state in FuluSharePreference, under each key prefix plus the getMid
 * value.
 */
public class GestrueManager {
    public static boolean isServiceStart = false;

    public GestrueManager() {
    }

    public static void showSetGestrue(Activity activity) {
    }

    public static Intent service;
    static final String sp_pwd = "GESTRUE_LOCK_PWD_";
    static final String sp_no_show = "GESTRUE_LOCK_NO_SHOW_";//当前用户是否不再提醒设置手势密码
    static final String sp_is_forget = "GESTRUE_LOCK_IS_FORGET_";//是否是忘记密码

    /**
     * The context must be an Activity, because it is finished at the end. The per-user writes come
     * before loginOut because they are skipped whenever getMid returns null.
     */
    public static void forgetPwd(final Context activity) {
        clearPwd(activity);

        stopGestrueService(activity.getApplicationContext());

        setIsForget(activity, true);

        loginOut(activity);

        ((Activity) activity).finish();
    }

    public static void relogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * An empty password means the lock is off, since initGestrue only starts the service for a
     * non-empty one.
     */
    public static void clearPwd(Context context) {
        GestrueManager.setPassWord(context, "");
        // Resetting this flag lets the reminder to set a gesture password show again.
        GestrueManager.setNotShowAgain(context, false);
    }

    public static void setPassWord(Context context, String pwd) {
        final String mid = getMid(context);
        if (!TextUtils.isEmpty(mid)) {
            final String spStr = sp_pwd + mid;
            FuluSharePreference.putValue(context, spStr, pwd);
        }
    }

    public static void setNotShowAgain(Context context, boolean isNoShow) {
        final String mid = getMid(context);
        if (!TextUtils.isEmpty(mid)) {
            final String spStr = sp_no_show + mid;
            FuluSharePreference.putValue(context, spStr, isNoShow);
        }
    }

    public static String getPassWord(Context context) {
        final String mid = getMid(context);
        if (TextUtils.isEmpty(mid)) return "";
        final String spStr = sp_pwd + mid;
        return FuluSharePreference.getStringValue(context, spStr, "");
    }


    public static boolean getIsNotShowAgain(Context context) {
        final String mid = getMid(context);
        if (!TextUtils.isEmpty(mid)) {
            final String spStr = sp_no_show + mid;
            return FuluSharePreference.getBoolValue(context, spStr, false);
        }
        return false;
    }

    public static boolean getIsForget(Context context) {
        final String mid = getMid(context);
        if (!TextUtils.isEmpty(mid)) {
            final String spStr = sp_is_forget + mid;
            return FuluSharePreference.getBoolValue(context, spStr, false);
        }
        return false;
    }

    /**
     * Takes the id directly, so it still works when getMid would return null.
     */
    public static boolean getIsForget(Context context, String mid) {
        if (!TextUtils.isEmpty(mid)) {
            final String spStr = sp_is_forget + mid;
            return FuluSharePreference.getBoolValue(context, spStr, false);
        }
        return false;
    }

    public static void setIsForget(Context context, boolean isForget) {
        final String mid = getMid(context);
        if (!TextUtils.isEmpty(mid)) {
            final String spStr = sp_is_forget + mid;
            FuluSharePreference.putValue(context, spStr, isForget);
        }
    }

    public static void loginOut(Context context) {
        LoginHelper.getInstance().resetLogin(context, "ucenter_loginout");

        if (Config.useFuluSDK) {
            FuluSdkManager.logout();

            GestrueManager.stopGestrueService(context);
        }
    }

    /**
     * Returns null when the FuluSdk token is empty. The per-user getters then return "" or false,
     * and the setters write nothing.
     */
    public static String getMid(Context context) {
        final String token = FuluSdk.getToken();
        return TextUtils.isEmpty(token) ? null : LoginUtil.getCurrentUid(context);
    }

    static final String sp_PRE_LOGIN_MID = "PRE_LOGIN_MID";

    /**
     * Compares this login with the value saved at the previous login. When nothing was saved, as
     * on a first login, all branches are skipped.
     */
    public static void resetPwd(Activity context) {

        String preMID = FuluSharePreference.getStringValue(context, sp_PRE_LOGIN_MID, "");

        if (!TextUtils.isEmpty(preMID)) {
            // The same account logged in again after forgetPwd, so the flag is cleared and the
            // edit screen opens with type 0.
            if (getMid(context).equals(preMID) && getIsForget(context)) {//之前登陆过,并且是忘记密码
                setIsForget(context, false);
                Intent intent = new Intent(context, GestureEditActivity.class);
                intent.putExtra("type", 0);
                context.startActivity(intent);
            } else if (!getMid(context).equals(preMID)) {//以前登陆过其他账号
                Intent intent = new Intent(context, MainActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            } else {//其他
                initGestrue(context);
            }
        }

        // Saved after the branches, so the next call compares against this login.
        FuluSharePreference.putValue(context, sp_PRE_LOGIN_MID, getMid(context));
    }

    public static void startGestrueService(Context context) {
        // One Intent is reused, so stopGestrueService stops the same component. Stop does nothing
        // until a start has happened in this process.
        if (service == null) {
            service = new Intent(context, GestrueLockService.class);
        }
        isServiceStart = true;
        context.startService(service);
    }

    public static void stopGestrueService(Context context) {
        if (service != null) {
            isServiceStart = false;
            context.stopService(service);
        }
    }

        /*切换账号 登录时，如果存在账户的pwd,就表示 这次登录之前，已经开启过手势密码了，此时开启手势密码服务*/

    public static void initGestrue(Context context) {

        String pwd = getPassWord(context);
        boolean pwdNotEmpty = !TextUtils.isEmpty(pwd);

        if (pwdNotEmpty) {
            startGestrueService(context);
        }
    }
}
