package com.belredex.app.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Root of the app's screens: Calligraphy fonts, Umeng page tracking and the huluwa loading dialog.
 */
public class SuperActivity extends SwipeBackActivity {
    public Dialog dialogHuluwa;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void showHuluwaProgress(final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showHuluwaProgress(msg);
                }
            });
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (dialogHuluwa == null) {
            dialogHuluwa = new Dialog(this, R.style.myDialog);
            dialogHuluwa.setContentView(R.layout.dialog_public_huluwa);
            ImageView imgLoading = (ImageView) dialogHuluwa.findViewById(R.id.img_loading);
            TextView text = (TextView) dialogHuluwa.findViewById(R.id.text);
            ((AnimationDrawable) imgLoading.getBackground()).start();
            text.setText(TextUtils.isEmpty(msg) ? "加载中..." : "请稍后\n" + msg);
        }
        dialogHuluwa.show();
    }

    public void hideHuluwaProgress() {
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
