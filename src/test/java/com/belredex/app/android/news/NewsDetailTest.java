package com.belredex.app.android.news;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.CommComment_AllCommentActivity;
import com.belredex.app.android.ui.CommComment_InputActivity;
import com.belredex.app.android.ui.GameInfo1_PreviewActivity;
import com.belredex.app.android.ui.ZiXun2_DetailActivity;
import com.belredex.app.android.ui.fragment.Home_ZiXunFragment;
import com.belredex.app.android.ui.widget.GameDetailImgTagView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: read a news item (text, picture, video, ad, coins for reading) and preview pictures with their comment count. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void readArticleEarnsCoinsAndPhotoSetPreviewCountsComments() {
        LoginSteps.loginAsFuluUser();
        FragmentActivity host = NewsSteps.host(new Home_ZiXunFragment());
        NewsSteps.waitForText(host, "示例资讯：新版本说明");
        ListView list = ((PullToRefreshListView2) host.findViewById(R.id.lv_zx)).getRefreshableView();
        list.performItemClick(list.getChildAt(1), 1, 0);
        ZiXun2_DetailActivity article = NewsSteps.next(host, ZiXun2_DetailActivity.class);

        NewsSteps.waitForText(article, "更新后重新登录即可体验。");       // heading, paragraphs, footer from the server's blocks
        assertTrue(NewsSteps.texts(article).contains("版本亮点"));
        // a coloured phrase colours only itself, not the plain text after it
        Spanned intro = (Spanned) AppTestSupport.findText(AppTestSupport.content(article), "新版本带来了新的玩法和活动。").getText();
        assertEquals(0, intro.getSpans(7, intro.length(), ForegroundColorSpan.class).length);
        assertTrue(NewsSteps.texts(article).contains("示例游戏站"));
        assertTrue(NewsSteps.texts(article).contains("示例资讯：充值活动预告"));  // related news of the column

        // the video plays in the GiraffePlayer laid over the page
        article.findViewById(R.id.app_video_replay_icon).performClick();
        View player = findVideo(AppTestSupport.content(article));
        assertEquals(View.VISIBLE, player.getVisibility());

        // reading past the minimum time at the bottom of the page pays the reading coins once
        View page = article.findViewById(R.id.scrollview);
        page.scrollTo(0, 100000);
        assertTrue("reading award", AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "+ 10".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_jinbi)).getText().toString()), 10000));

        // a picture opens the big-picture view at its page
        GameDetailImgTagView picture = (GameDetailImgTagView) find(AppTestSupport.content(article), GameDetailImgTagView.class);
        picture.performClick();
        GameInfo1_PreviewActivity preview = NewsSteps.next(article, GameInfo1_PreviewActivity.class);
        assertTrue(NewsSteps.texts(preview).contains("1/1"));

        // a photo set goes straight to the preview with the comment bar; a comment written there is counted
        list.performItemClick(list.getChildAt(2), 2, 0);
        ZiXun2_DetailActivity photos = NewsSteps.next(host, ZiXun2_DetailActivity.class);
        AppTestSupport.waitFor(photos::isFinishing, 5000);
        org.robolectric.android.controller.ActivityController<GameInfo1_PreviewActivity> setScreen = org.robolectric.Robolectric
                .buildActivity(GameInfo1_PreviewActivity.class, org.robolectric.Shadows.shadowOf(photos).getNextStartedActivity()).setup();
        GameInfo1_PreviewActivity set = setScreen.get();
        NewsSteps.waitForText(set, "1/3");
        set.findViewById(R.id.rl_comment).performClick();
        CommComment_AllCommentActivity all = NewsSteps.next(set, CommComment_AllCommentActivity.class);
        NewsSteps.waitForText(all, "暂无评论，快来抢沙发");
        all.findViewById(R.id.et_input).performClick();
        CommComment_InputActivity input = NewsSteps.next(all, CommComment_InputActivity.class);
        ((TextView) input.findViewById(R.id.editText)).setText("图片很清楚");
        input.findViewById(R.id.tv_commit).performClick();
        AppTestSupport.waitFor(input::isFinishing, 5000);
        NewsSteps.waitForText(all, "图片很清楚");
        setScreen.pause().resume();  // back on the preview: the count is asked again
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(((TextView) set.findViewById(R.id.tv_post_num)).getText().toString())
                && set.findViewById(R.id.tv_post_num).getVisibility() == View.VISIBLE, 5000));
    }

    private static View findVideo(View root) {
        return find(root, android.widget.VideoView.class);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
