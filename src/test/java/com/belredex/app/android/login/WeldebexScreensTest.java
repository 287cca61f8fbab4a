package com.belredex.app.android.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.FuluSharePreference;
import com.ralrira.im.FuluAccountPreference;
import com.sdk.fululogin.activities.RegisterActivity;
import com.weldebex.app.android.activity.UpdateGuideActivity;
import com.weldebex.app.android.activity.UpdateTaobaoLoginActivity;
import com.weldebex.app.android.activity.UpdateTaobaoSuccessActivity;
import com.weldebex.app.android.activity.WebViewActivity;
import java.net.URLEncoder;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.NewResultActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.utils.LoginUtil;
import com.weldebex.app.android.activity.OnlineGameRechargeGridActivity;
import com.weldebex.app.android.activity.ShentejiaActivity;
import com.weldebex.app.android.activity.ShentejiaDetailActivity;
import com.weldebex.app.android.activity.SuperGoodsOrderListActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: the com.weldebex screens: the 神特价 batch buy (orders placed a batch at a time on the stand-in, paid
 * together, then listed in the super-deal order list) and the game grid.
 */
@RunWith(RobolectricTestRunner.class)
public class WeldebexScreensTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @After
    public void unpaid() {
        PayTask.resultStatus = "6001";
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured as on the start command's window
    public void shentejiaBuysInBatchesPaysThemAndTheOrderListShowsThem() {
        LoginSteps.registerAccount("13300002222", "stj12345");
        LoginSteps.loginAsFuluUser("13300002222", "stj12345");
        final String mid = LoginUtil.getMid(FuluApplication.getContext());

        final ShentejiaActivity buy = Robolectric.buildActivity(ShentejiaActivity.class).setup().get();
        assertTrue("goods listed", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) buy.findViewById(R.id.grid)).getAdapter().getCount() == 2;
            }
        }, 5000));
        assertEquals("10", text(buy, R.id.value));   // the first goods is picked: QQ币, par value 10
        assertEquals("开始挖宝", text(buy, R.id.oktext));
        buy.findViewById(R.id.oktext).performClick();
        assertTrue("dug up and opened", until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(buy).peekNextStartedActivity() != null;
            }
        }));
        assertEquals("+ 3", text(buy, R.id.text_num));
        final ShentejiaDetailActivity detail = (ShentejiaDetailActivity) LoginSteps.start(buy);
        assertEquals("共挖出3个神特价QQ币", text(detail, R.id.name));
        assertEquals("9.40元", text(detail, R.id.value));
        ((EditText) detail.findViewById(R.id.qqlayout).findViewById(R.id.edit)).setText("123456789");
        ((SeekBar) detail.findViewById(R.id.seek_layout)).setProgress(250);
        assertEquals("3", text(detail, R.id.numtext));
        shadowOf(Looper.getMainLooper()).idle();
        View qq = detail.findViewById(R.id.qqlayout).findViewById(R.id.edit);
        assertTrue("the QQ number reads on one line: " + qq.getWidth() + "x" + qq.getHeight(),
                qq.getWidth() > qq.getHeight() && ((TextView) qq).getLineCount() == 1);
        for (int id : new int[] {R.id.value, R.id.seek_layout, R.id.numtext}) {
            assertTrue("price, slider and count have room", detail.findViewById(id).getHeight() > 0);
        }
        assertEquals("立即下单", text(detail, R.id.oktext));
        assertEquals("选择QQ号", text(detail, R.id.addbt_t));

        // the account may hold two unpaid orders: the first round places two
        detail.findViewById(R.id.oktext).performClick();
        Dialog merged = dialogShowing("成功下单 2 个");
        assertTrue(texts(merged).contains("继续下单"));
        assertEquals(2, superDeals(mid, "0"));
        PayTask.resultStatus = "9000";
        merged.findViewById(R.id.pay_text).performClick();
        Dialog paid = dialogShowing("2个QQ币已支付成功!");
        assertEquals(2, superDeals(mid, "1"));

        // the next round places the third, and paying it ends at the result screen
        paid.findViewById(R.id.go_on_text).performClick();
        merged = dialogShowing("成功下单 1 个");
        assertTrue(texts(merged).contains("合计 ￥9.6"));
        merged.findViewById(R.id.pay_text).performClick();
        assertTrue("paid", until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(detail).peekNextStartedActivity();
                return next != null && NewResultActivity.class.getName().equals(next.getComponent().getClassName());
            }
        }));
        assertEquals(3, superDeals(mid, "1"));

        // the super-deal order list shows the three orders, paid and waiting for the recharge
        final SuperGoodsOrderListActivity list = Robolectric.buildActivity(SuperGoodsOrderListActivity.class).setup().get();
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.jifen_detail_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = rows.getAdapter();
                return a != null && a.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3;
            }
        }, 5000);
        assertEquals("listed", 3, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        List<String> shown = AppTestSupport.visibleTexts(rows);
        assertEquals(shown.toString(), 3, count(shown, "待充值"));
        assertEquals(3, count(shown, "123456789"));
        assertEquals(3, count(shown, "QQ币"));
    }

    @Test
    public void shentejiaDetailWithoutItemsAsksForAQuantityInsteadOfOrdering() {
        ShentejiaDetailActivity detail = Robolectric.buildActivity(ShentejiaDetailActivity.class).setup().get();
        ((EditText) detail.findViewById(R.id.qqlayout).findViewById(R.id.edit)).setText("123456789");
        detail.findViewById(R.id.oktext).performClick();
        assertEquals("请选择购买数量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameGridShowsTheHotAndAllGamesUnderTheirHeaders() {
        Activity grid = Robolectric.buildActivity(OnlineGameRechargeGridActivity.class).setup().get();
        GridView view = (GridView) grid.findViewById(R.id.game_grid);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 3000);
        StickyGridHeadersBaseAdapter sections = ((StickyGridHeadersBaseAdapterWrapper) view.getAdapter()).getWrappedAdapter();
        assertEquals("网游充值", text(grid, R.id.public_title_mid_tv));
        assertEquals(2, sections.getNumHeaders());
        assertEquals("热门游戏", ((TextView) sections.getHeaderView(0, null, view)).getText().toString());
        assertEquals(6, sections.getCountForHeader(0));
        assertEquals("全部游戏", ((TextView) sections.getHeaderView(1, null, view)).getText().toString());
        assertEquals(12, sections.getCountForHeader(1));
        List<String> shown = AppTestSupport.visibleTexts(view);
        assertEquals(shown.toString(), "英雄联盟", shown.get(0));
        assertEquals(2, count(shown, "琅琊榜"));
        assertEquals(4, count(shown, "攻城掠地"));
    }

    @Test
    public void taobaoAccountIsUpgradedToANewFuluAccountOnce() throws Exception {
        LoginSteps.loginAsFuluUser();
        UpdateGuideActivity guide = Robolectric.buildActivity(UpdateGuideActivity.class).setup().get();
        guide.findViewById(R.id.update_button).performClick();
        assertTrue(guide.isFinishing());
        final UpdateTaobaoLoginActivity upgrade = (UpdateTaobaoLoginActivity) LoginSteps.start(guide);
        taobaoWebLogin(upgrade, "淘宝老用户");
        tapText(dialogShowing("将升级账号淘宝老用户为福禄账号"), "确定");
        assertTrue("the old member found", until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !FuluSharePreference.getTBOutKey().isEmpty() && shadowOf(upgrade).peekNextStartedActivity() != null;
            }
        }));
        assertEquals("TYPE_TAOBAO", FuluAccountPreference.getUserType());

        // the register screen makes the new account with the Taobao name; the server records the upgrade
        final String phone = "13300001111";
        final RegisterActivity register = LoginSteps.register(upgrade, phone, "upgrade8");
        assertTrue("upgraded", until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upgrade.isFinishing();
            }
        }));
        assertEquals("淘宝老用户", AppTestSupport.server().nickname(phone));
        assertEquals("member login cleared", "", FuluSharePreference.getTBUid());
        assertTrue("logged out, to log in with the new account", FuluSdk.getToken().isEmpty());
        Activity done = LoginSteps.start(upgrade);
        assertEquals(UpdateTaobaoSuccessActivity.class, done.getClass());
        assertEquals("您的新账号为：\n手机号：133****1111\n登录密码：u***8", text(done, R.id.text3));
        assertTrue("the password is not stored", !done.getSharedPreferences(com.sdk.fululogin.Config.preferanceNameString, 0).contains("password"));

        // the same Taobao account cannot be upgraded again
        UpdateTaobaoLoginActivity again = Robolectric.buildActivity(UpdateTaobaoLoginActivity.class).setup().get();
        taobaoWebLogin(again, "淘宝老用户");
        tapText(dialogShowing("将升级账号淘宝老用户为福禄账号"), "确定");
        dialogShowing("该账号已进行过升级，请使用福禄账号登录");
    }

    /** The upgrade screen's Taobao web login: the page ends with the login cookies of this Taobao user. */
    private static void taobaoWebLogin(UpdateTaobaoLoginActivity upgrade, String nick) throws Exception {
        upgrade.findViewById(R.id.update_button).performClick();
        Intent request = shadowOf(upgrade).peekNextStartedActivity();
        WebViewActivity web = (WebViewActivity) LoginSteps.start(upgrade);
        WebView page = (WebView) web.findViewById(R.id.webview);
        String url = "https://login.m.taobao.com/login.htm";
        CookieManager.getInstance().setCookie(url, "unb=2200001");
        CookieManager.getInstance().setCookie(url, "_nk_=" + URLEncoder.encode(nick, "utf-8"));
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(web.isFinishing());
        shadowOf(upgrade).receiveResult(request, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    private static void tapText(Dialog dialog, String text) {
        View button = AppTestSupport.findText(dialog.getWindow().getDecorView(), text);
        assertTrue(text, button != null);
        button.performClick();
    }

    /** Runs the main looper with its clock moving on (the screens wait a second before showing results). */
    private static boolean until(final Callable<Boolean> condition) {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return condition.call();
            }
        }, 8000);
    }

    private static Dialog dialogShowing(final String text) {
        final Dialog[] found = new Dialog[1];
        assertTrue(text, until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                found[0] = d;
                return d != null && d.isShowing() && texts(d).contains(text);
            }
        }));
        return found[0];
    }

    private static int superDeals(String mid, String status) {
        int n = 0;
        for (Map<String, Object> o : AppTestSupport.server().orders(mid)) {
            if ("17".equals(o.get("OrderType")) && status.equals(o.get("OrderStatus"))) {
                n++;
            }
        }
        return n;
    }

    private static List<String> texts(Dialog d) {
        return AppTestSupport.visibleTexts(d.getWindow().getDecorView());
    }

    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            if (t.equals(text)) {
                n++;
            }
        }
        return n;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
