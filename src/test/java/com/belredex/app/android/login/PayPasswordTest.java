package com.belredex.app.android.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.fulusdk.activity.ChangeFunction1_ResetPwdActivity;
import com.android.fulusdk.activity.ChangeFunction1_SetPaymentPwdActivity;
import com.android.fulusdk.app.SPUtil;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.utils.LoginUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: set and change the 6-digit payment password; a second entry that differs is refused. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void setThenChangeThePaymentPassword() {
        LoginSteps.registerAccount("13600002222", "paypass1");
        LoginSteps.loginAsFuluUser("13600002222", "paypass1");
        final String mid = LoginUtil.getMid(FuluApplication.getContext());

        // as the pay-type list's "设置支付密码" opens it
        Activity first = Robolectric.buildActivity(ChangeFunction1_SetPaymentPwdActivity.class, withMember(
                new Intent(FuluApplication.getContext(), ChangeFunction1_SetPaymentPwdActivity.class))).setup().get();
        type(first, "123456");
        final Activity again = LoginSteps.start(first);
        type(again, "654321");
        assertEquals("与上次输入不一致，请再输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
        type(again, "123456");
        assertTrue("set on the server", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        }, 5000));
        assertEquals("123456", AppTestSupport.server().payPwd(mid));
        assertTrue(SPUtil.getBoolValue("payPwdExists", false));

        // change: remember the old one -> old, new, new again
        Activity reset = Robolectric.buildActivity(ChangeFunction1_ResetPwdActivity.class, withMember(
                new Intent(FuluApplication.getContext(), ChangeFunction1_ResetPwdActivity.class))).setup().get();
        reset.findViewById(R.id.rl_rememberpwd).performClick();
        final Activity old = LoginSteps.start(reset);
        type(old, "111111");
        assertTrue("a wrong old password is refused", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && AppTestSupport.visibleTexts(
                        ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付密码错误");
            }
        }, 5000));
        type(old, "123456");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return old.isFinishing();
            }
        }, 5000);
        Activity fresh = LoginSteps.start(old);
        type(fresh, "222222");
        final Activity confirm = LoginSteps.start(fresh);
        type(confirm, "222222");
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "222222".equals(AppTestSupport.server().payPwd(mid));
            }
        }, 5000));
    }

    private static Intent withMember(Intent intent) {
        intent.putExtra("mid", LoginUtil.getMid(FuluApplication.getContext()));
        intent.putExtra("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()));
        return intent;
    }

    private static void type(Activity screen, String pin) {
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pin);
    }
}
