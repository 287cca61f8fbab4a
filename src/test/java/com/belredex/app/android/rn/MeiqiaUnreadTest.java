package com.belredex.app.android.rn;

import android.app.Activity;
import android.content.Intent;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.react.FLRNModule;
import com.belredex.app.android.ui.KefuReactNativeActivity;
import com.meiqia.core.MQManager;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.belredex.app.android.rn.RnSteps.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2, Meiqia: the customer-service page asks for unread messages; JS hears of them until the chat shows them. */
@RunWith(RobolectricTestRunner.class)
public class MeiqiaUnreadTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void unreadAgentMessagesReachJsUntilTheChatShowsThem() throws Exception {
        Activity host = RnSteps.host(KefuReactNativeActivity.class);
        FLRNModule m = RnSteps.module(host);
        MQManager.getInstance(host).receiveAgentMessage("您好，您的订单已到账");
        m.getOnLineService();
        assertEquals(Collections.<Object>singletonList(true), RnSteps.waitForEvents(host, "onLineService", 1, 3000));

        // the user opens the chat from the page: the message is shown and so read
        RnSteps.clearStarted();
        m.goToNativeView(map("view", "kefu", "content", "到账问题"));
        Intent chat = RnSteps.next();
        Activity screen = Robolectric.buildActivity(MQConversationActivity.class, chat).setup().get();
        assertTrue(AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).toString().contains("您好，您的订单已到账"));

        // nothing unread: the page's polling stays silent until the agent writes again
        m.getOnLineService();
        AppTestSupport.settle(1500);
        assertEquals(1, RnSteps.events(host, "onLineService").size());
        MQManager.getInstance(host).receiveAgentMessage("还有其他问题吗？");
        assertEquals(Arrays.<Object>asList(true, true), RnSteps.waitForEvents(host, "onLineService", 2, 5000));
    }
}
