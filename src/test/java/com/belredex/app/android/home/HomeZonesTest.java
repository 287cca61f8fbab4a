package com.belredex.app.android.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.NewUserActivity;
import com.belredex.app.android.ui.PingDanActivity;
import com.belredex.app.android.ui.SpecialGoodsActivity;

import de.greenrobot.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the zones the recommend page opens: new-user zone, group-buy mall (each with its rules), limited-time specials with remind/cancel. */
@RunWith(RobolectricTestRunner.class)
public class HomeZonesTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void zonesListServerGoodsAndOpenTheirDetail() {
        LoginSteps.loginAsFuluUser();
        MainActivity main = HomeSteps.startMain();
        View home = AppTestSupport.content(main);
        HomeSteps.waitForText(home, "手机话费 100元");

        // new-user zone: a member with no orders may buy, the goods detail opens on the zone's face value
        Activity newUser = open(main, R.id.iv_xinrenzhuanqu, NewUserActivity.class);
        HomeSteps.waitForText(AppTestSupport.content(newUser), "Q币 10个");
        assertEquals("新用户首单专享，每人限购一次。", rules(newUser));
        // a login finishing before any goods was tapped opens nothing
        EventBus.getDefault().post(new EventBus_LoginSuccess());
        AppTestSupport.settle(500);
        assertNull(shadowOf(newUser).getNextStartedActivity());
        clickRow(newUser, 1);
        Intent detail = next(newUser, GoodShelf3_GoodDetailActivity.class);
        assertEquals("1002", detail.getStringExtra("goodsId"));
        assertEquals("10021", detail.getStringExtra("parvalueId"));
        assertEquals("1", detail.getStringExtra("enterType"));

        // group-buy mall, also reached by its route from the first banner (fulu://…/fulu/pingDanActivity)
        main.findViewById(R.id.home_ad_pager).performClick();
        next(main, PingDanActivity.class);
        Activity pingDan = open(main, R.id.iv_pingdan, PingDanActivity.class);
        HomeSteps.waitForText(AppTestSupport.content(pingDan), "已拼12件");
        assertEquals("邀请好友拼单，成团即享拼单价。", rules(pingDan));
        clickRow(pingDan, 1);
        assertEquals("1004", next(pingDan, GoodShelf3_GoodDetailActivity.class).getStringExtra("goodsId"));

        // limited-time specials: the evening session has not started, so its goods offer a reminder
        Activity specials = open(main, R.id.tv_xianshi_more, SpecialGoodsActivity.class);
        View root = AppTestSupport.content(specials);
        HomeSteps.waitForText(root, "未开始");
        AppTestSupport.tapText(root, "未开始");
        HomeSteps.waitForText(root, "视频会员月卡 1个月");
        AppTestSupport.tapText(root, "提醒我");
        HomeSteps.waitForText(root, "取消提醒");
        assertEquals("开抢前5分钟，将会提醒您哦", ShadowToast.getTextOfLatestToast());
        AppTestSupport.tapText(root, "取消提醒");
        HomeSteps.waitForText(root, "提醒我");
        assertEquals("提醒已取消，您可能抢不到哦", ShadowToast.getTextOfLatestToast());
        // the morning session has ended: its goods still show what was left, but no 马上抢
        HomeSteps.waitForText(root, "示例网游点卡 300点");
        View ended = AppTestSupport.findText(root, "示例网游点卡 300点");
        while (!(ended.getParent() instanceof RecyclerView)) {
            ended = (View) ended.getParent();
        }
        String endedRow = AppTestSupport.visibleTexts(ended).toString();
        assertTrue(endedRow, endedRow.contains("已结束") && !endedRow.contains("马上抢"));
    }

    private static Activity open(MainActivity main, int id, Class<? extends Activity> type) {
        main.findViewById(id).performClick();
        return Robolectric.buildActivity(type, next(main, type)).setup().get();
    }

    private static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            AppTestSupport.settle(1000);
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the title's 活动规则 and reads the rules dialog it opens, then closes it. */
    private static String rules(Activity zone) {
        AppTestSupport.tapText(AppTestSupport.content(zone), "活动规则");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the rules open", dialog);
        assertEquals("活动规则", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        String text = ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
        dialog.dismiss();
        return text;
    }

    /** Taps row i of the screen's goods list (row 0 is the group's header) and waits for the server's answer. */
    private static void clickRow(Activity activity, int i) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        AppTestSupport.settle(500);
    }
}
