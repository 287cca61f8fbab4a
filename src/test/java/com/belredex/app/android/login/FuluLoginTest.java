package com.belredex.app.android.login;

import android.view.View;

import com.android.fulusdk.activity.RegistAndLoginActivity;
import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.tencent.TIMManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1: phone + password login through ui.LoginActivity and the SDK's LoginView. */
@RunWith(RobolectricTestRunner.class)
public class FuluLoginTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void phoneAndPasswordLogInToTheAppServerImAndPush() {
        LoginSteps.loginAsFuluUser();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        assertEquals(LoginSteps.PHONE, FuluSdk.getPhone());
        assertFalse("member from transplant/fuluLogin", mid.isEmpty());
        assertEquals("IM login as the member", mid, TIMManager.getInstance().getLoginUser());
        assertNotNull("push device bound to the member", AppTestSupport.server().pushDevice(mid));
    }

    @Test
    public void wrongPasswordIsRefusedByTheServerAndShortOneByTheForm() {
        String member = FuluSharePreference.getTBUid();   // kept by the app's prefs holder across tests
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final RegistAndLoginActivity form = LoginSteps.openForm(login, RegistAndLoginActivity.TYPE_LOGIN);

        LoginSteps.typeAndSubmit(form, LoginSteps.PHONE, "12345", "");
        assertFalse("a 5-character password leaves submit off", form.findViewById(R.id.btn_submit).isEnabled());
        AppTestSupport.settle(300);
        assertEquals(View.INVISIBLE, form.findViewById(R.id.progressbar).getVisibility());

        LoginSteps.typeAndSubmit(form, LoginSteps.PHONE, "wrong-password", "");
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(form)).toString(), AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(AppTestSupport.content(form)).contains("用户名或密码错误");
            }
        }, 5000));
        assertTrue(FuluSdk.getToken().isEmpty());
        assertEquals("no member login", member, FuluSharePreference.getTBUid());
        assertFalse(login.isFinishing());
    }
}
