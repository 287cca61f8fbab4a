package com.belredex.app.android.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.FeedBackActivity;
import com.belredex.app.android.ui.FeedBackActivity2;
import com.belredex.app.android.ui.FeedBackResultActivity;
import com.belredex.app.android.ui.MyWebViewActivity;
import com.belredex.app.android.ui.UnresolvedIssuesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.SettingsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback on an order and its reply; general feedback; the customer-service answer page and its "not solved" form. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void sendFeedbackAndReadTheReply() {
        SettingsTestSupport.loginFuluUser();
        // a complaint about an order, as the points-order list opens it
        final Activity complain = Robolectric.buildActivity(FeedBackActivity.class, new Intent()
                .putExtra("from", "jifen").putExtra("order_id", "J2001").putExtra("game_name", "示例网游")).setup().get();
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(complain)).contains("充值未到账"));
        ((EditText) complain.findViewById(R.id.feed_back)).setText("充了一百只到了五十");
        complain.findViewById(R.id.go_taobao).performClick();
        finished(complain);
        assertEquals("感谢你的反馈，我们会越来越好哦！", ShadowToast.getTextOfLatestToast());

        // the reply on the same order
        final Activity result = Robolectric.buildActivity(FeedBackResultActivity.class, new Intent()
                .putExtra("order_id", "J2001").putExtra("game_name", "示例网游")).setup().get();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(AppTestSupport.content(result)).contains("处理结果：订单J2001（示例网游）已核实处理");
            }
        }, 5000));
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(result)).contains("问题反馈：充值未到账"));
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(result)).contains("问题描述：充了一百只到了五十"));

        // general feedback
        Activity general = Robolectric.buildActivity(FeedBackActivity2.class).setup().get();
        ((EditText) general.findViewById(R.id.feed_back)).setText("希望增加夜间模式");
        general.findViewById(R.id.go_taobao).performClick();
        finished(general);
        String recorded = SettingsApi.recorded(AppTestSupport.server(), "feedbacks");
        assertTrue(recorded, recorded.contains("\"SuggestTypeNo\":\"23\",\"Suggestmem\":\"希望增加夜间模式\""));

        // an answer page from customer service: "not solved", with a reason and a note
        MyWebViewActivity answer = Robolectric.buildActivity(MyWebViewActivity.class, new Intent()
                .putExtra("url", AppTestSupport.server().baseUrl() + "web/activity?id=5001").putExtra("contentTitle", "常见问题")
                .putExtra("questionId", "Q7").putExtra("resultList", "[{\"code\":\"1\",\"name\":\"没看懂\"},{\"code\":\"2\",\"name\":\"方法无效\"}]"))
                .setup().get();
        answer.findViewById(R.id.line_no).performClick();
        Intent form = shadowOf(answer).getNextStartedActivity();
        final UnresolvedIssuesActivity issues = Robolectric.buildActivity(UnresolvedIssuesActivity.class, form).setup().get();
        ListView reasons = (ListView) issues.findViewById(R.id.listview);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        ((EditText) issues.findViewById(R.id.et_info)).setText("按步骤做了还是不行");
        issues.findViewById(R.id.btn_submit).performClick();
        finished(issues);
        recorded = SettingsApi.recorded(AppTestSupport.server(), "serviceFeedbacks");
        assertTrue(recorded, recorded.contains("\"resultCode\":\"2\",\"remark\":\"按步骤做了还是不行\",\"questionId\":\"Q7\""));
        shadowOf(answer).receiveResult(form, 1, null);
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(answer)).contains("未解决"));

        // an answer without reasons: the note goes with an empty code
        final UnresolvedIssuesActivity noReasons = Robolectric.buildActivity(UnresolvedIssuesActivity.class, new Intent()
                .putExtra("questionId", "Q8").putExtra("resultList", "[]")).setup().get();
        ((EditText) noReasons.findViewById(R.id.et_info)).setText("没有合适的原因");
        noReasons.findViewById(R.id.btn_submit).performClick();
        finished(noReasons);
        recorded = SettingsApi.recorded(AppTestSupport.server(), "serviceFeedbacks");
        assertTrue(recorded, recorded.contains("\"resultCode\":\"\",\"remark\":\"没有合适的原因\",\"questionId\":\"Q8\""));
    }

    /** Empty feedback is not sent; after five a day the server refuses more. */
    @Test
    public void emptyAndTooManyFeedbacksAreRefused() {
        SettingsTestSupport.loginGuest();
        Activity general = Robolectric.buildActivity(FeedBackActivity2.class).setup().get();
        general.findViewById(R.id.go_taobao).performClick();
        assertEquals("亲，您还没说话了哦！", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < SettingsApi.FEEDBACKS_A_DAY; i++) {
            ((EditText) general.findViewById(R.id.feed_back)).setText("建议" + i);
            general.findViewById(R.id.go_taobao).performClick();
            finished(general);
            general = Robolectric.buildActivity(FeedBackActivity2.class).setup().get();
        }
        ((EditText) general.findViewById(R.id.feed_back)).setText("再来一条");
        general.findViewById(R.id.go_taobao).performClick();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "亲，您今天反馈的信息已经够多了！".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        assertTrue(!general.isFinishing());
    }

    private static void finished(final Activity activity) {
        assertTrue("finished", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }, 5000));
    }
}
