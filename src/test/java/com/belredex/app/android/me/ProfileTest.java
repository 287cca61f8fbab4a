package com.belredex.app.android.me;

import android.app.Activity;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.utils.LoginUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tab 4: the member's name and points, and the login/logout button that clears the login it holds. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void profileShowsTheGuestAndLogoutClearsTheAccountLogin() {
        AppTestSupport.guestLogin();
        String guestMid = LoginUtil.getMid(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.chooseFragmentPos(4);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(main), "福禄" + guestMid + "(游客)"));
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(main)).contains("积分：0"));

        // 登录: the login screen, then the account SDK's login with phone and password
        main.findViewById(R.id.u_login).performClick();
        Activity login = MeTestSupport.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        MeTestSupport.fuluLogin(login);
        String memberMid = LoginUtil.getMid(main);
        assertTrue(!memberMid.equals(guestMid));

        // the same button logs out: the account login is cleared, the guest login is what remains
        main.findViewById(R.id.u_login).performClick();
        assertEquals("", FuluSharePreference.getTBUid());
        assertEquals("0", FuluSharePreference.getTBPoint());
        assertEquals(guestMid, LoginUtil.getMid(main));
        assertEquals(LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
