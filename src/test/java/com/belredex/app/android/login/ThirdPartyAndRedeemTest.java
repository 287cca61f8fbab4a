package com.belredex.app.android.login;

import android.app.Activity;
import android.content.Intent;

import com.android.fulusdk.activity.FuluSdkMainActivity;
import com.android.fulusdk.activity.RegistAndLoginActivity;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.utils.LoginUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: third-party login through the ShareSDK / Baichuan stand-ins (their failure paths), and a redeem code at login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAndRedeemTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void redeemCodeIsCheckedAtLoginAndRedeemedAfterIt() {
        LoginSteps.registerAccount("13500003333", "redeem01");
        String member = FuluSharePreference.getTBUid();   // kept by the app's prefs holder across tests
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final RegistAndLoginActivity form = LoginSteps.openForm(login, RegistAndLoginActivity.TYPE_LOGIN);
        LoginSteps.typeAndSubmit(form, "13500003333", "redeem01", "NOSUCHCODE");
        assertTrue("an unknown code is refused", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(AppTestSupport.content(form)).contains("兑换码无效");
            }
        }, 5000));
        assertEquals("no member login", member, FuluSharePreference.getTBUid());

        LoginSteps.typeAndSubmit(form, "13500003333", "redeem01", "FULU0001");
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "兑换成功，获得50积分".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
        assertEquals("new member's 100 points and the code's 50", 150,
                AppTestSupport.server().points(LoginUtil.getMid(FuluApplication.getContext())));
    }

    @Test
    public void thirdPartyLoginsEndOnTheStandInsFailurePaths() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FuluSdkMainActivity menu = (FuluSdkMainActivity) LoginSteps.start(login);
        menu.findViewById(R.id.btn_login_qq).performClick();
        assertEquals("no QQ client", "请先下载客户端", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.btn_login_sina).performClick();
        menu.findViewById(R.id.btn_login_taobao).performClick();
        AppTestSupport.settle(300);
        assertFalse("still on the login menu", menu.isFinishing());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());

        // a screen that needs Taobao opens LoginActivity with from=taobaologin: authorisation fails
        Activity taobao = Robolectric.buildActivity(LoginActivity.class,
                new Intent(FuluApplication.getContext(), LoginActivity.class).putExtra("from", "taobaologin")).setup().get();
        assertTrue(taobao.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(taobao).getResultCode());
        assertEquals(0, shadowOf(taobao).getResultIntent().getIntExtra("sq", -1));
    }
}
