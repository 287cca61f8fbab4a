/*
 * Asks the server whether a newer version exists and, if so, shows the update dialog.
 * getUpdateData sends a GET with the installed version name, package type and a system code.
 * checkUpdate Base64-decodes the reply, parses it as JSON and decides whether to show an
 * UpdateDialogManager dialog. It reports through CallBack1 whether a dialog was shown. Closing the
 * dialog marks that version in shared preferences, so later home-page checks skip it unless the
 * update is forced.
 */
package com.belredex.app.android.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;

import com.google.gson.Gson;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.CheckUpdateRequest;
import com.belredex.app.android.response.CheckUpdateResponse;
import com.belredex.app.android.response.GetAppInfoResponse;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

public class UpdateManager {

    public interface Result
    {
        void onResult (boolean isSuccessed, GetAppInfoResponse.AppInfo data);
    }

    /**
     * callBack(true) means a dialog is now showing and callBack(false) means none was shown.
     * onDialogDismiss follows when a shown dialog closes.
     */
    public interface CallBack1
    {
        void callBack (boolean isShow);

        /**
         * dialog消失事件
         */
        void onDialogDismiss ();
    }

    public static void getUpdateData (Context context, AsyncTaskCommManager.CallBack onCallBack)
    {
        String url;
        if (Config.curVersion == Config.IS_ALPHA) {
            url = Config.API_FULUGOU + ApiConstants.getUpdateData;
        }else {
            url = Config.API_FULUGOU + ApiConstants.getUpdateData.replace("", "");
        }

        CheckUpdateRequest request = new CheckUpdateRequest();
        request.version = Util.getVersionName();
        request.packageType = Config.getVersionTypeName();
        request.systemCode = "1";

        AsyncTaskCommManager.httpGet(url, request, null, onCallBack);
    }

    /**
     * 检查更新
     */
    public static void checkUpdate(
            final Context context,
            final boolean isFromHomePage,
            final CallBack1 callback)
    {

        getUpdateData(context, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("test", "checkUpdate.result:" + result);

                // The reply body is Base64 text of JSON. It is decoded to bytes and turned into a
                // String with the platform default charset.
                result = new String(Base64.decode(result, Base64.DEFAULT));
                final CheckUpdateResponse response = new Gson().fromJson(result, CheckUpdateResponse.class);

                // The dialog is considered only when code is "10000", updateCode is "1" and
                // isUpdateTips is "1", all compared as strings.
                if ("10000".equals(response.code) && "1".equals(response.data.updateCode)) {
                    if ("1".equals(response.data.version.isUpdateTips)) {

                        if (isFromHomePage) {
                            // The key holds "true" once a dialog for this exact version has been
                            // closed. A forced update ("1") is shown anyway. When skipped, the
                            // method returns without calling the callback.
                            String hasShowed = FuluSharePreference.getStringValue(context, "UPDATA_CANCEL_VAERSION" + response.data.version.version, "");
                            if ("true".equals(hasShowed) && !"1".equals(response.data.version.isCompelUpdate)) {
                                return;
                            }
                        }

                        UpdateDialogManager dialogManager = new UpdateDialogManager();
                        Dialog dialog = dialogManager.showUpdataDialog(context, response.data.version);
                        if (dialog != null) {
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog)
                                {
                                    if(callback != null)
                                    {
                                        callback.onDialogDismiss();
                                        // The per-version dismissal mark is written only when a
                                        // callback was supplied.
                                        FuluSharePreference.putValue(context, "UPDATA_CANCEL_VAERSION" + response.data.version.version, "true");
                                    }
                                }
                            });
                            if(callback != null)
                            {
                                callback.callBack(true);
                                // Returning here keeps the callBack(false) below from also firing.
                                return;
                            }
                        }
                    }
                }


                // Reached when no update applies, tips are off, or the dialog could not be shown.
                if(callback != null)
                {
                    callback.callBack(false);
                }
            }

            @Override
            public void onFailure() {
                if(callback != null)
                {
                    callback.callBack(false);
                }
            }
        });
    }

    public static void exitApp ()
    {
        // Ends the app's own process at once, without finishing activities or running their
        // lifecycle callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
