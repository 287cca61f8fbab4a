package com.belredex.app.android.login;

import android.app.Dialog;

import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the token check logs out a user whose account logged in on another device. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void loginOnAnotherDeviceLogsThisOneOutWithAPrompt() {
        LoginSteps.loginAsFuluUser();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final String[] checked = new String[1];
        AsyncTaskCommManager.CallBack record = new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                checked[0] = result;
            }

            @Override
            public void onFailure() {
                checked[0] = "failure";
            }
        };
        FuluSdkManager.checkLoginToken(main, record);   // as the order list's pull-down does
        waitFor(checked);
        assertEquals("true", checked[0]);
        assertFalse(FuluSdk.getToken().isEmpty());

        LoginSteps.loginElsewhere(LoginSteps.PHONE, LoginSteps.PASSWORD);
        checked[0] = null;
        FuluSdkManager.checkLoginToken(main, record);
        waitFor(checked);
        assertEquals("false", checked[0]);
        AppTestSupport.settle(200);
        assertTrue("SDK session cleared", FuluSdk.getToken().isEmpty());
        assertTrue("member login cleared", FuluSharePreference.getTBUid().isEmpty());
        assertEquals("back on the 'me' tab", 4, main.currentPos);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.visibleTexts(prompt.getWindow().getDecorView()).contains("登录失效，请重新登录"));
        prompt.findViewById(R.id.pop_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void waitFor(final String[] box) {
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return box[0] != null;
            }
        }, 5000));
    }
}
