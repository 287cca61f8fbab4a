package com.belredex.app.android.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.fulusdk.activity.UserCenterActivity;
import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.utils.LoginUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the SDK's user centre shows the account from getuserinfo; the nickname is changed on the server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void userCentreShowsTheAccountAndChangesTheNickname() {
        LoginSteps.registerAccount("13300004444", "center01");
        LoginSteps.loginAsFuluUser("13300004444", "center01");
        Intent intent = new Intent(FuluApplication.getContext(), UserCenterActivity.class)
                .putExtra("mid", LoginUtil.getMid(FuluApplication.getContext()))
                .putExtra("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()))
                .putExtra("isLock", false);
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        waitForText(centre, R.id.phone_text, "13300004444");

        centre.findViewById(R.id.name_layout).performClick();
        final Activity edit = LoginSteps.start(centre);
        assertTrue("the nickname form leaves the backdrop below it", edit.findViewById(R.id.view_bg).getHeight() > 0);
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("新昵称");
        edit.findViewById(R.id.btn_submit).performClick();
        assertTrue("saved on the server", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        }, 5000));
        assertEquals("新昵称", FuluSdk.getNickname());
        // opened again, the centre reads the new name back from the server
        centre = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        waitForText(centre, R.id.name_text, "新昵称");
    }

    private static void waitForText(final Activity screen, final int id, final String text) {
        assertTrue(text, AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        }, 5000));
    }
}
