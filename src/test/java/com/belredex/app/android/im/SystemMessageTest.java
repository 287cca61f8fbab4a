package com.belredex.app.android.im;

import android.content.Intent;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.ralrira.im.R;
import com.ralrira.im.activity.IMConversationActivity;
import com.ralrira.im.activity.IMSystemMessageActivity;
import com.ralrira.im.manager.FuluIMAPI;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the "系统消息" row shows the server's notices for the member, oldest at the top. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void theServersNoticesShowNewestAtTheBottom() {
        String me = ImSteps.loginApp();
        AppTestSupport.server().addImNotice(me, "订单通知", "你的订单已发货");

        IMConversationActivity list = Robolectric.buildActivity(IMConversationActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(IMSystemMessageActivity.class.getName(), open.getComponent().getClassName());

        final IMSystemMessageActivity screen = Robolectric.buildActivity(IMSystemMessageActivity.class, open).setup().get();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(AppTestSupport.content(screen)).contains("你的订单已发货");
            }
        }, 5000));
        List<String> texts = AppTestSupport.visibleTexts(AppTestSupport.content(screen));
        int welcome = texts.indexOf("欢迎来到消息中心，订单和活动通知都会在这里提醒你。");
        int safety = texts.indexOf("请勿向任何人透露验证码和支付密码。");
        assertTrue(texts.toString(), welcome >= 0 && welcome < safety && safety < texts.indexOf("你的订单已发货"));
    }

    @Test
    public void withoutAnImLoginTheServerRefusesTheList() {
        ImSteps.loginApp();
        FuluIMAPI.logout();
        Robolectric.buildActivity(IMSystemMessageActivity.class).setup();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
    }
}
