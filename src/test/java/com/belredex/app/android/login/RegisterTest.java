package com.belredex.app.android.login;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.fulusdk.activity.RegistAndLoginActivity;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.view.LoginView;
import com.android.fulusdk.view.ResetPwdView;
import com.android.fulusdk.view.SendCodeView;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: register with an SMS code, reset a forgotten password with a voice code; the stand-in checks the code it sent. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void registerWithSmsCodeRefusesAWrongCodeThenLogsIn() {
        final String phone = "13912345678";
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegistAndLoginActivity form = LoginSteps.openForm(login, RegistAndLoginActivity.TYPE_REGIST);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_pwd)).setText("newpass1");
        form.findViewById(R.id.btn_submit).performClick();

        final SendCodeView code = waitForView(form, SendCodeView.class);
        String sent = LoginSteps.sentCode(phone);
        enterCode(code, sent.equals("0000") ? "1111" : "0000");
        waitForText(code, "验证码错误");
        assertTrue(FuluSdk.getToken().isEmpty());
        idle(60000);   // the resend countdown runs out with a whole code in the field
        assertEquals("验证", ((TextView) code.findViewById(R.id.btn_submit)).getText().toString());

        idle(2100);   // the submit button's double-tap lock
        enterCode(code, sent);
        assertTrue("registered and logged in", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing() && phone.equals(FuluSdk.getPhone()) && !FuluSdk.getToken().isEmpty();
            }
        }, 10000));
        assertEquals(phone, FuluSdk.getPhone());
    }

    @Test
    public void forgottenPasswordIsResetWithAVoiceCode() {
        final String phone = "13700001111";
        LoginSteps.registerAccount(phone, "oldpass1");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegistAndLoginActivity form = LoginSteps.openForm(login, RegistAndLoginActivity.TYPE_LOGIN);
        ((EditText) form.findViewById(R.id.et_phone)).setText("137 0000 1111");   // as typing shows it
        form.findViewById(R.id.btn_forgetpwd).performClick();
        idle(600);
        ResetPwdView reset = waitForView(form, ResetPwdView.class);
        int backdrop = form.findViewById(R.id.view_bg).getHeight();
        assertTrue("the reset form drops in over the top of the backdrop", reset.getHeight() > 0 && reset.getHeight() < backdrop);
        assertEquals("no request yet", View.INVISIBLE, reset.findViewById(R.id.progressbar).getVisibility());
        ((EditText) reset.findViewById(R.id.et_pwd)).setText("newpass2");
        reset.findViewById(R.id.btn_submit).performClick();

        final SendCodeView code = waitForView(form, SendCodeView.class);
        AppTestSupport.settle(300);
        assertTrue("so does the code form", code.getHeight() > 0 && code.getHeight() < backdrop);
        code.findViewById(R.id.tv_sendvoice).performClick();
        LoginSteps.sentCode(phone);
        idle(2100);
        enterCode(code, AppTestSupport.server().lastCode(phone));
        assertTrue("password reset, then logged in", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing() && phone.equals(FuluSdk.getPhone()) && !FuluSdk.getToken().isEmpty();
            }
        }, 10000));
        assertEquals(phone, FuluSdk.getPhone());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void enterCode(SendCodeView code, String digits) {
        ((EditText) code.findViewById(R.id.et_yzm)).setText(digits);
        code.findViewById(R.id.btn_submit).performClick();
    }

    static void waitForText(final View root, final String text) {
        assertTrue(text, AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(root).contains(text);
            }
        }, 5000));
    }

    /** The form view of this type that RegistAndLoginActivity shows in its content panel. */
    static <T extends View> T waitForView(final RegistAndLoginActivity form, final Class<T> type) {
        final ViewGroup content = (ViewGroup) form.findViewById(R.id.content);
        final Object[] found = new Object[1];
        assertTrue(type.getSimpleName(), AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < content.getChildCount(); i++) {
                    if (type.isInstance(content.getChildAt(i))) {
                        found[0] = content.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        }, 5000));
        return type.cast(found[0]);
    }
}
