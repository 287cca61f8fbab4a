package com.belredex.app.android.me;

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
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Tab 4: the guest's name and points, the app stopped while another tab shows, the member's name and points after
 * the login (the main screen stopped under the login screen and shown again), and the login/logout button that
 * clears the login it holds.
 */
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
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        main.chooseFragmentPos(4);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(main), "福禄" + guestMid + "(游客)"));
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(main)).contains("积分：0"));
        // the home tab, then the app goes to the background (tab 4, hidden, stops with it) and comes back
        main.chooseFragmentPos(0);
        MeTestSupport.later(100);
        shown.pause().stop();
        shown.restart().resume();
        main.chooseFragmentPos(4);
        MeTestSupport.later(100);

        // 登录: the login screen, then the account SDK's login with phone and password; tab 4 shows the member
        MeTestSupport.loginFrom(shown);
        String memberMid = LoginUtil.getMid(main);
        assertTrue(!memberMid.equals(guestMid));
        List<String> shownTexts = AppTestSupport.visibleTexts(AppTestSupport.content(main));
        assertTrue(shownTexts.toString(), shownTexts.containsAll(Arrays.asList("测试用户", "积分：100", "退出登录")));

        // the same button logs out: the account login is cleared, the guest login is what remains
        main.findViewById(R.id.u_login).performClick();
        assertEquals("", FuluSharePreference.getTBUid());
        assertEquals("0", FuluSharePreference.getTBPoint());
        assertEquals(guestMid, LoginUtil.getMid(main));
        assertEquals(LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
