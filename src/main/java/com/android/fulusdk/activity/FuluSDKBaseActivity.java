/*
 * Base class for the SDK's screens. It inherits swipe-back behaviour, wraps the context with
 * Calligraphy, and reports each resume and pause to Umeng analytics under the subclass's simple
 * class name. It also holds one loading dialog that subclasses show and hide through the two
 * progress methods.
 */
package com.android.fulusdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FuluSDKBaseActivity extends SwipeBackActivity {
    /**
     * Built lazily by showHuluwaProgress and reset to null when hidden, so the next show rebuilds
     * it with that call's message.
     */
    public Dialog dialogHuluwa;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void showHuluwaProgress(final String msg) {
        // Calls from other threads are re-posted to the main looper, so the dialog is always built
        // and shown on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showHuluwaProgress(msg);
                }
            });
        } else {
            // The message is applied only when the dialog is built; while it exists, a later call
            // with a different message still shows the old text.
            if (dialogHuluwa == null) {
                dialogHuluwa = new Dialog(this, R.style.myDialog);
                dialogHuluwa.setContentView(R.layout.dialog_public_huluwa);
                ImageView img_loading = (ImageView) dialogHuluwa.findViewById(R.id.img_loading);
                TextView text = (TextView) dialogHuluwa.findViewById(R.id.text);
                AnimationDrawable animationDrawable = (AnimationDrawable) img_loading.getBackground();
                animationDrawable.start();
                if (!TextUtils.isEmpty(msg)) {
                    // A non-empty message goes on a second line after "请稍后"; an empty or null
                    // message shows "加载中..." instead.
                    text.setText("请稍后\n" + msg);
                } else {
                    text.setText("加载中...");
                }

            } else if (!dialogHuluwa.isShowing()) {
            }
            dialogHuluwa.show();
        }

    }

    public void hideHuluwaProgress() {
        // A dialog that exists but is not showing is kept rather than cleared.
        if (null != dialogHuluwa && dialogHuluwa.isShowing()) {
            dialogHuluwa.dismiss();
            dialogHuluwa = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
