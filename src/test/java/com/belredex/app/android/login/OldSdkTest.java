package com.belredex.app.android.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.activities.LoginActivity;
import com.sdk.fululogin.activities.RegisterActivity;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.data.response.LoginResponse;
import com.weldebex.app.android.activity.UserCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: the older SDK (com.sdk.fululogin) registers from its login screen, then logs the new account in;
 * the weldebex user centre, reached with that login, changes the nickname, and the phone after the password check.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSdkTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void registersFromTheLoginScreenThenLogsIn() {
        final String phone = "13300007777";
        final LoginResponse[] loggedIn = new LoginResponse[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FuluSdk.showLogin(1, host, new FuluSdk.OnLoginListener() {
            @Override
            public void success(LoginResponse response) {
                loggedIn[0] = response;
            }

            @Override
            public void fail(BaseResponse response) {
            }
        }, null);
        LoginActivity login = (LoginActivity) LoginSteps.start(host);
        assertShows(login, "账号登录", "登录");
        login.findViewById(R.id.register_layout).performClick();
        Intent request = shadowOf(login).peekNextStartedActivity();
        final RegisterActivity register = LoginSteps.register(login, phone, "older123");
        assertTrue("registered", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return register.isFinishing();
            }
        }, 5000));
        // the login screen takes the new account back and logs it in
        shadowOf(login).receiveResult(request, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertTrue("logged in", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loggedIn[0] != null;
            }
        }, 5000));
        assertEquals(phone, FuluSdk.getPhone(FuluApplication.getContext()));
        assertFalse(FuluSdk.getOpenId(FuluApplication.getContext()).isEmpty());
        assertEquals(200, shadowOf(login).getResultCode());
    }

    @Test
    public void weldebexUserCentreChangesTheNickname() {
        LoginSteps.registerAccount("13300008888", "older456");
        loginOld("13300008888", "older456");

        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("133****8888", ((TextView) centre.findViewById(R.id.phone_text)).getText().toString());
        centre.findViewById(R.id.name_layout).performClick();
        final Activity edit = LoginSteps.start(centre);
        ((EditText) edit.findViewById(R.id.account_edit)).setText("老用户");
        edit.findViewById(R.id.update_button).performClick();
        assertTrue("saved", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        }, 5000));
        assertEquals("老用户", AppTestSupport.server().nickname("13300008888"));
        centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("老用户", ((TextView) centre.findViewById(R.id.name_text)).getText().toString());
    }

    @Test
    public void weldebexUserCentreChangesThePhoneAfterThePasswordCheck() {
        final String phone = "13300009999";
        LoginSteps.registerAccount("13300009990", "older789");
        loginOld("13300009990", "older789");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.phone_layout).performClick();
        final Activity check = LoginSteps.start(centre);
        assertShows(check, "更换手机号", "当前绑定手机号：13300009990", "下一步");
        ((EditText) check.findViewById(R.id.pw_edit)).setText("older000");
        check.findViewById(R.id.bt_layout).performClick();
        assertTrue("a wrong password is refused", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return check.getString(R.string.change_pwerror_str).equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        ((EditText) check.findViewById(R.id.pw_edit)).setText("older789");
        check.findViewById(R.id.bt_layout).performClick();
        assertTrue("password accepted", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return check.isFinishing();
            }
        }, 5000));
        final Activity newPhone = LoginSteps.start(check);
        LoginSteps.phoneAndCode(newPhone, phone);
        newPhone.findViewById(R.id.bt_layout).performClick();
        assertTrue("changed", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return newPhone.isFinishing();
            }
        }, 5000));
        assertNotNull("the account moved to the new number", AppTestSupport.server().nickname(phone));
        centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("133****9999", ((TextView) centre.findViewById(R.id.phone_text)).getText().toString());
    }

    @Test
    public void weldebexSecurityResetsTheForgottenPassword() {
        final String phone = "13300009880";
        LoginSteps.registerAccount(phone, "older321");
        loginOld(phone, "older321");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.save_layout).performClick();
        final Activity security = LoginSteps.start(centre);
        security.findViewById(R.id.password_layout).performClick();
        final Activity validate = LoginSteps.start(security);
        assertShows(validate, "找回密码", "下一步");
        LoginSteps.phoneAndCode(validate, phone);
        validate.findViewById(R.id.bt_layout).performClick();
        assertTrue("code accepted", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(validate).peekNextStartedActivity() != null;
            }
        }, 5000));
        final Activity reset = LoginSteps.start(validate);
        ((EditText) reset.findViewById(R.id.pw_edit)).setText("older654");
        reset.findViewById(R.id.bt_layout).performClick();
        assertTrue("reset, and the security screen closed by its listener", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reset.isFinishing() && security.isFinishing();
            }
        }, 5000));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        FuluSdk.clearToken(FuluApplication.getContext());
        loginOld(phone, "older654");
    }

    /** Fails unless the screen shows all these words. */
    private static void assertShows(Activity screen, String... words) {
        java.util.List<String> texts = AppTestSupport.visibleTexts(AppTestSupport.content(screen));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(words)));
    }

    /** Logs in through the older SDK's own login screen. */
    private static void loginOld(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.pw_edit)).setText(password);
        login.findViewById(R.id.bt_layout).performClick();
        assertTrue("logged in", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !FuluSdk.getToken(FuluApplication.getContext()).isEmpty()
                        && !FuluSdk.getOpenId(FuluApplication.getContext()).isEmpty();
            }
        }, 5000));
    }
}
