package com.belredex.app.android.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.fulusdk.activity.FuluSdkMainActivity;
import com.android.fulusdk.activity.RegistAndLoginActivity;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.sdk.fululogin.activities.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in a Fulu user the way a user does it: ui.LoginActivity opens the SDK's login menu, "登录"
 * opens the phone + password form, submit; then the app's server login (transplant/fuluLogin), user
 * info, push binding and IM login run as LoginActivity runs them. Other areas' tests may use it.
 */
public final class LoginSteps {

    /** The stand-in's seeded account. */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "test123456";

    private LoginSteps() {
    }

    /** Logs in the seeded account; on return the app holds the SDK token and the member's mid/mkey. */
    public static void loginAsFuluUser() {
        loginAsFuluUser(PHONE, PASSWORD);
    }

    /** Logs in through the screens and waits until LoginActivity has finished (IM login done). */
    public static void loginAsFuluUser(String phone, String password) {
        AppTestSupport.server();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegistAndLoginActivity form = openForm(login, RegistAndLoginActivity.TYPE_LOGIN);
        typeAndSubmit(form, phone, password, "");
        if (!AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing() && !FuluSdk.getToken().isEmpty()
                        && !LoginUtil.getMid(FuluApplication.getContext()).isEmpty();
            }
        }, 10000)) {
            throw new AssertionError("Fulu login did not finish: " + AppTestSupport.visibleTexts(AppTestSupport.content(form)));
        }
    }

    /**
     * The seeded account signs in through the account SDK, then LoginActivity logs the app in with its
     * token (the SDK's own login screen it opens is passed over); returns the member's mid.
     */
    public static String loginWithSdkToken() {
        final String before = LoginUtil.getCurrentKey(RuntimeEnvironment.getApplication());
        FuluLoginAPI.login(RuntimeEnvironment.getApplication(), PHONE, PASSWORD, new AppTestSupport.Reply());
        assertTrue("account SDK login", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !FuluSdk.getToken().isEmpty();
            }
        }, 5000));
        Robolectric.buildActivity(LoginActivity.class).setup();
        FuluSdk.mListener.success(null);
        assertTrue("app login", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String key = LoginUtil.getCurrentKey(RuntimeEnvironment.getApplication());
                return !LoginUtil.getMid(RuntimeEnvironment.getApplication()).isEmpty() && !key.isEmpty() && !key.equals(before);
            }
        }, 5000));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return LoginUtil.getMid(RuntimeEnvironment.getApplication());
    }

    /**
     * Registers an account on the stand-in the way another phone would (SMS code, then registerbyphone),
     * without touching the app under test; log it in with loginAsFuluUser(phone, password).
     */
    public static void registerAccount(String phone, String password) {
        String base = AppTestSupport.server().baseUrl() + "FuluUserApiV2/";
        get(base + "getmessagecode", "{\"phoneNo\":\"" + phone + "\",\"type\":\"register\"}");
        String reply = get(base + "registerbyphone", "{\"username\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"messageCode\":\"" + AppTestSupport.server().lastCode(phone) + "\",\"messageCodeType\":\"1\"}");
        if (!reply.contains("\"data\"")) {
            throw new AssertionError("register " + phone + ": " + reply);
        }
    }

    /** The account logs in on another phone: the stand-in ends this app's session. */
    public static void loginElsewhere(String phone, String password) {
        get(AppTestSupport.server().baseUrl() + "FuluUserApiV2/FuluLogin",
                "{\"username\":\"" + phone + "\",\"password\":\"" + password + "\"}");
    }

    private static String get(String url, String json) {
        try {
            String reqData = URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), "UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(url + "?reqData=" + reqData).openConnection();
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From LoginActivity: the SDK menu it opened, then its login ("1") or register ("2") button. */
    static RegistAndLoginActivity openForm(Activity login, String type) {
        FuluSdkMainActivity menu = (FuluSdkMainActivity) start(login);
        menu.findViewById(RegistAndLoginActivity.TYPE_LOGIN.equals(type) ? R.id.btn_login : R.id.btn_regist).performClick();
        return (RegistAndLoginActivity) start(menu);
    }

    /** Builds the activity the given one started last. */
    public static Activity start(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, next).setup();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills the login form's phone, password and redeem code fields and taps submit. */
    static void typeAndSubmit(Activity form, String phone, String password, String cdkey) {
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(password);
        ((EditText) form.findViewById(R.id.et_duihuanma)).setText(cdkey);
        form.findViewById(R.id.btn_submit).performClick();
    }

    /** The register screen the activity opened, filled as a user fills it (the phone, the SMS code sent to it, a password), then 注册 tapped. */
    static RegisterActivity register(Activity from, String phone, String password) {
        RegisterActivity register = (RegisterActivity) start(from);
        phoneAndCode(register, phone);
        ((EditText) register.findViewById(R.id.pw_edit)).setText(password);
        register.findViewById(R.id.bt_layout).performClick();
        return register;
    }

    /** A Weldebex screen's phone and SMS code: the phone typed, the code sent to it, then typed. */
    static void phoneAndCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.phone_edit)).setText(phone);
        screen.findViewById(R.id.send_code_layout).performClick();
        ((EditText) screen.findViewById(R.id.code_edit)).setText(sentCode(phone));
    }

    /** Waits until the stand-in has sent the phone a code and returns it. */
    static String sentCode(final String phone) {
        assertTrue("code sent", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.server().lastCode(phone) != null;
            }
        }, 5000));
        return AppTestSupport.server().lastCode(phone);
    }
}
