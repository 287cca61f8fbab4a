package com.belredex.app.android.news;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.Zixun_ChangJianWenTiActivity;
import com.belredex.app.android.ui.Zixun_FriendJiluActivity;
import com.belredex.app.android.ui.Zixun_JinBiJiLuActivity;
import com.belredex.app.android.ui.Zixun_JinbiActivity;
import com.belredex.app.android.ui.Zixun_MyAccountActivity;
import com.belredex.app.android.ui.Zixun_RenWuActivity;
import com.belredex.app.android.ui.Zixun_TiXianActivity;
import com.belredex.app.android.ui.Zixun_TiXian_SubmitActivity;
import com.belredex.app.android.ui.Zixun_YaoQingMaActivity;
import com.belredex.app.android.ui.fragment.Home_ZiXunFragment;
import com.belredex.app.android.ui.widget.CommEditTextView_WithClearBtn;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.LoginUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: coin home, tasks, FAQ award, invitation code, friends, records, and withdrawing small change to Alipay. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    private static final String PHONE = "13800000031";
    private static final String PASSWORD = "coin123456";

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void withdrawWithSmsCodeAndEarnByTasksAndInvitation() {
        LoginSteps.loginAsFuluUser();                                   // the inviter
        String inviterCode = "FL" + LoginUtil.getMid(FuluApplication.getContext());
        LoginSteps.registerAccount(PHONE, PASSWORD);
        LoginSteps.loginAsFuluUser(PHONE, PASSWORD);

        FragmentActivity host = NewsSteps.host(new Home_ZiXunFragment());
        host.findViewById(R.id.iv_jinbi).performClick();                  // the coin button of the news tab
        Zixun_JinbiActivity coins = NewsSteps.next(host, Zixun_JinbiActivity.class);
        NewsSteps.waitForText(coins, "FL" + LoginUtil.getMid(FuluApplication.getContext()));   // own invitation code
        assertEquals("3.00", text(coins, R.id.tv_lingqian));
        assertEquals("做任务", text(coins, R.id.tv_zuorenwu));

        // share: with no platform named the platform page shows; the SMS cell opens the SMS screen with the text
        coins.findViewById(R.id.iv_share).performClick();
        assertTrue("platform page", AppTestSupport.waitFor(() -> AppTestSupport.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ShortMessage") != null, 5000));
        AppTestSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ShortMessage");
        Intent sms = shadowOf(coins).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").startsWith("填写我的邀请码 FL" + LoginUtil.getMid(FuluApplication.getContext())));

        // withdraw 1 yuan: Alipay account, then the SMS code; a wrong code is refused
        AppTestSupport.tapText(AppTestSupport.content(coins), "我的账户");
        Zixun_MyAccountActivity account = NewsSteps.next(coins, Zixun_MyAccountActivity.class);
        NewsSteps.waitForText(account, "提现金额将在1-3个工作日内到账");
        assertEquals("3.00", text(account, R.id.tv_yue));
        assertTrue("the amounts have room", account.findViewById(R.id.multiStateView).getHeight() > 0);
        assertEquals("提现", text(account, R.id.tv_tixian));
        account.findViewById(R.id.tv_tixian).performClick();
        Zixun_TiXianActivity alipay = NewsSteps.next(account, Zixun_TiXianActivity.class);
        assertEquals("￥1", text(alipay, R.id.tv_jine));
        assertTrue("the account field and the button have room", alipay.findViewById(R.id.et_account).getHeight() > 0
                && alipay.findViewById(R.id.tv_submit).getHeight() > 0);
        assertEquals("下一步", text(alipay, R.id.tv_submit));
        ((CommEditTextView_WithClearBtn) alipay.findViewById(R.id.et_name)).getView().setText("张三");
        ((CommEditTextView_WithClearBtn) alipay.findViewById(R.id.et_account)).getView().setText("zhangsan@example.com");
        alipay.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.waitFor(alipay::isFinishing, 5000);
        Zixun_TiXian_SubmitActivity submit = NewsSteps.next(alipay, Zixun_TiXian_SubmitActivity.class);
        assertEquals("支付宝账号：zhangsan@example.com", text(submit, R.id.tv_account));
        assertEquals("发送验证码", text(submit, R.id.tv_sendyzm));
        assertEquals("提交", text(submit, R.id.tv_submit));
        submit.findViewById(R.id.tv_sendyzm).performClick();
        AppTestSupport.waitFor(() -> "发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()), 5000);
        String code = AppTestSupport.server().lastCode(PHONE);
        EditText yzm = (EditText) submit.findViewById(R.id.et_yzm);
        yzm.setText(code.equals("000000") ? "111111" : "000000");
        submit.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        yzm.setText(code);
        submit.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppTestSupport.waitFor(submit::isFinishing, 5000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // the records: small change shows the withdrawal
        coins.findViewById(R.id.public_title_right_img).performClick();
        Zixun_JinBiJiLuActivity records = NewsSteps.next(coins, Zixun_JinBiJiLuActivity.class);
        NewsSteps.waitForText(records, "提现到支付宝");
        assertTrue(NewsSteps.texts(records).contains("-1.00"));

        // tasks: reading the FAQ long enough pays its coins
        coins.findViewById(R.id.tv_zuorenwu).performClick();
        Zixun_RenWuActivity tasks = NewsSteps.next(coins, Zixun_RenWuActivity.class);
        NewsSteps.waitForText(tasks, "20金币");
        tasks.findViewById(R.id.ll_changjianwenti).performClick();
        Zixun_ChangJianWenTiActivity faq = NewsSteps.next(tasks, Zixun_ChangJianWenTiActivity.class);
        NewsSteps.waitForText(faq, "怎样得到金币");
        assertTrue("FAQ award", AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && NewsSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "阅读") != null, 6000));
        // the FAQ left before its questions arrive: they arrive on the closed page quietly
        tasks.findViewById(R.id.ll_changjianwenti).performClick();
        org.robolectric.android.controller.ActivityController<Zixun_ChangJianWenTiActivity> left = Robolectric
                .buildActivity(Zixun_ChangJianWenTiActivity.class, shadowOf(tasks).getNextStartedActivity()).create();
        left.destroy();
        MultiStateView leftState = (MultiStateView) left.get().findViewById(R.id.multiStateView);
        assertTrue(AppTestSupport.waitFor(() -> leftState.getViewState() == MultiStateView.ViewState.CONTENT, 5000));

        // invitation code: one's own is refused, another member's pays both
        tasks.findViewById(R.id.ll_yaoqingjia).performClick();
        Zixun_YaoQingMaActivity invite = NewsSteps.next(tasks, Zixun_YaoQingMaActivity.class);
        EditText codeBox = (EditText) invite.findViewById(R.id.et_yaoqingma);
        assertEquals("兑换", text(invite, R.id.tv_submit));
        codeBox.setText("FL" + LoginUtil.getMid(FuluApplication.getContext()));
        invite.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()), 5000));
        codeBox.setText(inviterCode);
        invite.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppTestSupport.waitFor(invite::isFinishing, 5000));
        assertEquals("成功兑换邀请码", ShadowToast.getTextOfLatestToast());

        // the inviter's friend list shows the new friend
        LoginSteps.loginAsFuluUser();
        Zixun_JinbiActivity inviterCoins = Robolectric.buildActivity(Zixun_JinbiActivity.class).setup().get();
        NewsSteps.waitForText(inviterCoins, inviterCode);
        assertEquals("1", text(inviterCoins, R.id.tv_friend_count));
        inviterCoins.findViewById(R.id.ll_haoyou).performClick();
        Zixun_FriendJiluActivity friends = NewsSteps.next(inviterCoins, Zixun_FriendJiluActivity.class);
        NewsSteps.waitForText(friends, "138****0031");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
