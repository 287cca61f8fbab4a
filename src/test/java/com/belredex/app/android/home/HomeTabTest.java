package com.belredex.app.android.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshRecycleView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the home tab's four pages (recommend, activities, welfare, tools), filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void fourPagesAreFilledFromTheServer() {
        LoginSteps.loginAsFuluUser();
        MainActivity main = HomeSteps.startMain();
        View root = AppTestSupport.content(main);
        HomeSteps.waitForText(root, "手机话费 100元");          // flash sale of the running session
        assertTrue(HomeSteps.texts(root).contains("￥95.00"));
        RecyclerView groups = ((PullToRefreshRecycleView) root.findViewById(R.id.pull_to_refresh_recycleview)).getRefreshableView();
        groups.scrollToPosition(2);
        HomeSteps.waitForText(root, "游戏专区");                 // second goods group
        HomeSteps.waitForText(root, "市场价9.6折");               // 示例网游点卡: 4.80 of 5

        root.findViewById(R.id.rl_huodong).performClick();
        HomeSteps.waitForText(page(main, 1), "示例活动：充值送积分");  // running activity
        root.findViewById(R.id.rl_jiangli).performClick();
        HomeSteps.waitForText(page(main, 2), "签到");
        root.findViewById(R.id.rl_faxian).performClick();
        HomeSteps.waitForText(page(main, 3), "示例工具：天猫Q币");
        assertTrue(HomeSteps.texts(page(main, 3)).contains("Lv3"));

        // left with back and started again while the process lives on: the same four pages, each once
        MainActivity again = HomeSteps.reopenMain();
        assertEquals(4, ((ViewPager) again.findViewById(R.id.viewpager)).getAdapter().getCount());
        HomeSteps.waitForText(again.findViewById(R.id.viewpager), "示例工具：天猫Q币");
    }

    static View page(MainActivity main, int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        return pager.getChildAt(i);
    }
}
