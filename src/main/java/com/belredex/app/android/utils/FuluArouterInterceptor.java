/*
 * An ARouter interceptor at priority 7 that guards routes needing a login. A route whose extras
 * carry "interceptors" set to "login" continues only when FuluSdkManager reports a login.
 * Otherwise LoginActivity is opened and the route is interrupted.
 */
package com.belredex.app.android.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.ui.LoginActivity;

@Interceptor(name="loginInterceptor", priority=7)
public class FuluArouterInterceptor implements IInterceptor{

    /**
     * Set by init, which ARouter calls before any process call; it is used both for the login
     * check and for starting LoginActivity.
     */
    Context mContext;
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Bundle mBundle = postcard.getExtras();
        String interceptors = mBundle.getString("interceptors");
        // TextUtils.isEmpty covers a missing extra as well as an empty one, so both pass straight
        // through.
        if (TextUtils.isEmpty(interceptors)){
            callback.onContinue(postcard);
            return;
        }

        // Values other than "login" match no case, so neither onContinue nor onInterrupt is called
        // for them.
        switch (interceptors){
            case "login":
                if (!FuluSdkManager.isFuluLogin(mContext)){
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent toLoginIntent=new Intent(mContext,LoginActivity.class);
                            // The stored context need not be an Activity, and starting an activity
                            // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                            toLoginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(toLoginIntent);
                        }
                    });
                    // Interrupts at once, while the launch of the login screen is still queued on
                    // the UI thread.
                    callback.onInterrupt(null);
                }else {
                    callback.onContinue(postcard);
                }
                break;
        }
    }

    @Override
    public void init(Context context) {
        mContext=context;
    }
}
