package com.belredex.app.android.news;

import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CommCommentManager;
import com.belredex.app.android.ui.CommComment_CommentReplyActivity;
import com.belredex.app.android.ui.CommComment_InputActivity;
import com.belredex.app.android.ui.CommComment_MainActivity;
import com.belredex.app.android.utils.LoginUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the replies of a comment, opened from the comment module's list, and a reply written there. */
@RunWith(RobolectricTestRunner.class)
public class CommentReplyTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void openRepliesOfACommentAndReply() {
        // one user comments on the module's topic, another answers it three times
        LoginSteps.loginAsFuluUser();
        String author = LoginUtil.getMid(RuntimeEnvironment.getApplication());
        String parent = add("", "", "0", "开服了吗");
        LoginSteps.registerAccount("13800000010", "test1010101");
        LoginSteps.loginAsFuluUser("13800000010", "test1010101");
        for (String reply : new String[]{"第一条回复", "第二条回复", "第三条回复"}) {
            add(parent, author, "1", reply);
        }

        // the module list shows two replies and the link to all three
        CommComment_MainActivity main = Robolectric.buildActivity(CommComment_MainActivity.class).setup().get();
        NewsSteps.waitForText(main, "开服了吗");
        assertTrue(NewsSteps.texts(main).toString(), NewsSteps.find(AppTestSupport.content(main), "第三条回复") == null);
        NewsSteps.tapText(main, "共3条回复");
        CommComment_CommentReplyActivity replies = NewsSteps.next(main, CommComment_CommentReplyActivity.class);
        NewsSteps.waitForText(replies, "第三条回复");
        assertTrue(NewsSteps.texts(replies).contains("开服了吗"));
        assertTrue(NewsSteps.texts(replies).contains("（3）"));

        // reply to the comment from its screen; the list reloads with it
        replies.findViewById(R.id.tv_reply).performClick();
        CommComment_InputActivity input = NewsSteps.next(replies, CommComment_InputActivity.class);
        assertEquals("回复测试用户：", ((TextView) input.findViewById(R.id.editText)).getHint().toString());
        ((TextView) input.findViewById(R.id.editText)).setText("第四条回复");
        input.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppTestSupport.waitFor(input::isFinishing, 5000));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        NewsSteps.waitForText(replies, "第四条回复");
        assertTrue(NewsSteps.texts(replies).contains("（4）"));
        assertEquals(4, ((ListView) replies.findViewById(R.id.mylist_zuixin)).getAdapter().getCount());
    }

    @Test
    public void aReplyWithALessThanSignShowsAsWritten() {
        LoginSteps.loginAsFuluUser();
        String author = LoginUtil.getMid(RuntimeEnvironment.getApplication());
        String parent = add("", "", "0", "哪个区人多");
        for (String reply : new String[]{"电信区a<b网通区", "网通区人多", "电信区人多"}) {
            add(parent, author, "1", reply);
        }
        CommComment_MainActivity main = Robolectric.buildActivity(CommComment_MainActivity.class).setup().get();
        NewsSteps.waitForText(main, "电信区a<b网通区");
        NewsSteps.tapText(main, "共3条回复");
        CommComment_CommentReplyActivity replies = NewsSteps.next(main, CommComment_CommentReplyActivity.class);
        NewsSteps.waitForText(replies, "电信区a<b网通区");
    }

    /** Posts through the app's own comment manager, as the input screen does; the new comment's id. */
    private static String add(String parentId, String toMid, String type, String content) {
        final AtomicReference<String> id = new AtomicReference<>();
        CommCommentManager.commentAdd("10001", "1", parentId, toMid, type, content, "", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                String json = new String(android.util.Base64.decode(result, android.util.Base64.DEFAULT));
                id.set(new com.google.gson.JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data").get("id").getAsString());
            }

            @Override
            public void onFailure() {
            }
        });
        assertTrue(content, AppTestSupport.waitFor(() -> id.get() != null, 5000));
        return id.get();
    }
}
