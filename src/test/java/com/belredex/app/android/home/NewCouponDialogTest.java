package com.belredex.app.android.home;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_MainActivityEvent;
import com.belredex.app.android.login.LoginSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A new member logs in over the home screen: the redeem-code offer (an empty code refused, a good one redeemed), closed, is followed by the coupons not announced yet, once. */
@RunWith(RobolectricTestRunner.class)
public class NewCouponDialogTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void newCouponsAreListedOnceAfterTheRedeemOfferIsClosed() {
        LoginSteps.registerAccount("13500007777", "coupon01");
        HomeSteps.startMain();
        LoginSteps.loginAsFuluUser("13500007777", "coupon01");
        final Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("redeem-code offer", offer != null && offer.isShowing() && offer.findViewById(R.id.et_huihuanma) != null);
        assertEquals("请输入兑换码", ((EditText) offer.findViewById(R.id.et_huihuanma)).getHint().toString());
        assertNotNull("a close button to see", ((ImageView) offer.findViewById(R.id.iv_close)).getDrawable());
        AppTestSupport.tapText(offer.getWindow().getDecorView(), "兑换");
        assertEquals("an empty code is refused", "请输入兑换码", ShadowToast.getTextOfLatestToast());
        offer.findViewById(R.id.iv_close).performClick();
        assertTrue("new-coupon dialog", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != offer;
            }
        }, 5000));
        Dialog fq = ShadowDialog.getLatestDialog();
        List<String> texts = AppTestSupport.visibleTexts(fq.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("您有3张新优惠券") && texts.contains("示例优惠券：游戏点卡满50减2")
                && texts.contains("满50元可用") && texts.contains("示例优惠券：话费9.8折") && texts.contains("查看我的券"));
        fq.findViewById(R.id.iv_close).performClick();
        assertFalse(fq.isShowing());

        HomeSteps.startMain();
        EventBus.getDefault().post(new EventBus_MainActivityEvent(0));   // what closing the redeem offer posts
        AppTestSupport.settle(2000);
        assertTrue("nothing new the second time", ShadowDialog.getLatestDialog() == fq);

        EventBus.getDefault().post(new EventBus_MainActivityEvent(1));   // what a new member's login posts
        final Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_huihuanma)).setText("FULU0001");
        AppTestSupport.tapText(again.getWindow().getDecorView(), "兑换");
        assertTrue("a code redeemed closes the offer", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "兑换成功，获得50积分".equals(ShadowToast.getTextOfLatestToast()) && !again.isShowing();
            }
        }, 5000));
    }

    @Test
    public void newCouponsAreListedWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            LoginSteps.registerAccount("13500007778", "coupon02");
            HomeSteps.startMain();
            LoginSteps.loginAsFuluUser("13500007778", "coupon02");
            final Dialog offer = ShadowDialog.getLatestDialog();
            offer.findViewById(R.id.iv_close).performClick();
            assertTrue("new-coupon dialog", AppTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != offer;
                }
            }, 5000));
            List<String> texts = AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("满50元可用") && texts.contains(".00"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
