package com.belredex.app.android.home;

import android.content.Intent;
import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MobileWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: an activity of the activity list opens MobileWebActivity with the activity's detail from the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void activityOpensItsDetailPage() {
        LoginSteps.loginAsFuluUser();
        MainActivity main = HomeSteps.startMain();
        main.findViewById(R.id.rl_huodong).performClick();
        View list = HomeTabTest.page(main, 1);
        HomeSteps.waitForText(list, "示例活动：充值送积分");
        list.findViewById(R.id.rl_activity).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MobileWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5001", intent.getStringExtra("activityId"));

        MobileWebActivity web = Robolectric.buildActivity(MobileWebActivity.class, intent).setup().get();
        View root = AppTestSupport.content(web);
        HomeSteps.waitForText(root, "示例活动：充值送积分");          // the detail's title
        HomeSteps.waitForText(root, "1");                          // views counted by the server
    }
}
