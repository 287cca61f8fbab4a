package com.belredex.app.android.im;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.MainActivity;
import com.ralrira.im.activity.IMConversationActivity;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: IM logs in after the app login; the conversation list and the "me" tab show the unread messages as they arrive. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void unreadMessagesShowInTheConversationListAndOnTheMeTab() {
        String me = ImSteps.loginApp();
        ImSteps.otherUser("u-wang", "小王");

        // the messages arrive while the "me" tab shows: the badge counts them at once
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.chooseFragmentPos(4);
        AppTestSupport.settle(200);
        ImSteps.send("u-wang", me, "你好");
        ImSteps.send("u-wang", me, "在吗");
        AppTestSupport.settle(100);
        TextView badge = (TextView) ((GridView) main.findViewById(R.id.main_bottom_gv)).getChildAt(4).findViewById(R.id.tv_unread_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        IMConversationActivity list = Robolectric.buildActivity(IMConversationActivity.class).setup().get();
        List<String> texts = AppTestSupport.visibleTexts(AppTestSupport.content(list));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("系统消息", "活动消息", "客服消息", "小王", "在吗", "2")));
        // the fixed service rows come first, then the chats
        assertTrue(texts.indexOf("客服消息") < texts.indexOf("小王"));

        // opening the chat reads it: the count leaves the list and the tab
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(com.ralrira.im.R.id.list);
        int pos = 3;
        rows.performItemClick(rows.getChildAt(pos), pos, pos);
        assertEquals(ChatActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        assertTrue(!AppTestSupport.visibleTexts(AppTestSupport.content(list)).contains("2"));
        main.chooseFragmentPos(4);
        AppTestSupport.settle(100);
        badge = (TextView) ((GridView) main.findViewById(R.id.main_bottom_gv)).getChildAt(4).findViewById(R.id.tv_unread_num);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
