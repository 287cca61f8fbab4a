package com.belredex.app.android.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.CommComment_AllCommentActivity;
import com.belredex.app.android.ui.CommComment_InformActivity;
import com.belredex.app.android.ui.CommComment_InputActivity;
import com.belredex.app.android.ui.ZiXun2_DetailActivity;
import com.ralrira.library.activity.ImageGridActivity;
import com.ralrira.library.ui.imagepicker.bean.ImageItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: comment on a news item with emoji and a picture, reply, like and report a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void commentWithPictureThenAnotherUserRepliesLikesAndReports() throws Exception {
        LoginSteps.loginAsFuluUser();
        ZiXun2_DetailActivity article = openArticle();

        // the floating input opens the editor; an emoji from the panel, a picture from the picker
        article.findViewById(R.id.et_input).performClick();
        CommComment_InputActivity input = NewsSteps.next(article, CommComment_InputActivity.class);
        ((TextView) input.findViewById(R.id.editText)).setText("写得好");
        input.findViewById(R.id.iv_emoji).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(android.view.View.VISIBLE, input.findViewById(R.id.emoticonPanel).getVisibility());
        AppTestSupport.settle(100);
        emojiIn(input.findViewById(R.id.vp_emoticon)).performClick();
        String written = ((TextView) input.findViewById(R.id.editText)).getText().toString();
        assertTrue(written, written.contains("写得好") && written.length() > 3);
        input.findViewById(R.id.iv_img).performClick();
        Intent pick = shadowOf(input).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(input).receiveResult(pick, ImageGridActivity.RESULT_CODE_ITEMS, picked());
        input.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppTestSupport.waitFor(input::isFinishing, 5000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // the article pays the commenting coins
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && NewsSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "评论") != null, 5000));

        // another user sees it under all comments, replies to it and likes it
        LoginSteps.registerAccount("13800000007", "test7654321");
        LoginSteps.loginAsFuluUser("13800000007", "test7654321");
        article = openArticle();
        article.findViewById(R.id.rl_moremsg).performClick();
        CommComment_AllCommentActivity all = NewsSteps.next(article, CommComment_AllCommentActivity.class);
        NewsSteps.waitForText(all, written);
        assertTrue(NewsSteps.texts(all).contains("(1)"));
        ListView latest = (ListView) all.findViewById(R.id.mylist_zuixin);
        assertEquals(android.view.View.VISIBLE, latest.getChildAt(0).findViewById(R.id.iv_img).getVisibility());
        latest.getChildAt(0).findViewById(R.id.ll_content_img).performClick();
        CommComment_InputActivity reply = NewsSteps.next(all, CommComment_InputActivity.class);
        assertEquals("回复测试用户：", ((TextView) reply.findViewById(R.id.editText)).getHint().toString());
        ((TextView) reply.findViewById(R.id.editText)).setText("同意");
        reply.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppTestSupport.waitFor(reply::isFinishing, 5000));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        NewsSteps.waitForText(all, "同意");
        latest = (ListView) all.findViewById(R.id.mylist_zuixin);
        latest.getChildAt(0).findViewById(R.id.ll_zan).performClick();
        NewsSteps.waitForText(all, "赞 1");

        // long press: report it for a reason the server lists
        latest.getChildAt(0).findViewById(R.id.ll_content_img).performLongClick();
        tapInDialog("举报");
        CommComment_InformActivity inform = NewsSteps.next(all, CommComment_InformActivity.class);
        NewsSteps.waitForText(inform, "人身攻击");
        NewsSteps.tapText(inform, "人身攻击");
        inform.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppTestSupport.waitFor(inform::isFinishing, 5000));
        assertEquals("已举报", ShadowToast.getTextOfLatestToast());
    }

    private static android.view.View emojiIn(android.view.View view) {
        if (view instanceof com.rockerhieu.emojicon.EmojiconTextView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = emojiIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ZiXun2_DetailActivity openArticle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiXun2_DetailActivity.class)
                .putExtra("id", "3003").putExtra("infoType", "0");           // as the news list opens it
        ZiXun2_DetailActivity article = Robolectric.buildActivity(ZiXun2_DetailActivity.class, intent).setup().get();
        NewsSteps.waitForText(article, "先完成新手任务");
        return article;
    }

    private static void tapInDialog(String text) {
        android.view.View view = NewsSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        view.performClick();
    }

    /** What the picture picker hands back: one picture from the device. */
    private static Intent picked() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem("picked.jpg", file.getAbsolutePath()));
        return new Intent().putExtra(ImageGridActivity.EXTRA_RESULT_ITEMS, items);
    }
}
