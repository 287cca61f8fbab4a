package com.belredex.app.android.older;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.AlipayWebActivity;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.ralrira.im.FuluAccountPreference;

import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the older-screen tests share. */
final class OlderSteps {

    private OlderSteps() {
    }

    /**
     * A Fulu user logged in, as the older screens know a member: they offer their B2C flow to the
     * third-party login types (TYPE_QQ/SINA/WX), which only the removed old login stored.
     */
    static String loginAsThirdPartyMember() {
        LoginSteps.loginAsFuluUser();
        FuluAccountPreference.putUserType("TYPE_QQ");
        return LoginUtil.getMid(FuluApplication.getContext());
    }

    static boolean waitForText(final View root, final String text) {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(root).toString().contains(text);
            }
        }, 5000);
    }

    /** The visible text view whose text contains this text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list or grid row holding the view (the list's own item click). */
    static void tapRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Waits for the activity to start another screen and builds it. */
    static Activity next(final Activity from, long ms) {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        }, ms);
        if (next[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing: "
                    + AppTestSupport.visibleTexts(AppTestSupport.content(from)));
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The payment choice the screen opens, showing 支付宝 at this price. */
    static Activity payType(Activity from, String price) {
        Activity payType = next(from, 5000);
        assertTrue(payType instanceof ChoosePayTypeNewActivity);
        assertTrue(waitForText(payType.getWindow().getDecorView(), "支付宝  ￥" + price));
        return payType;
    }

    /** 付款 on the payment choice: the Alipay cashier opens; the order it pays, as the server keeps it. */
    static Map<String, Object> payByAlipay(Activity payType) {
        payType.findViewById(R.id.pay_button).performClick();
        Activity cashier = next(payType, 5000);
        assertTrue(cashier instanceof AlipayWebActivity);
        return AppTestSupport.server().order(cashier.getIntent().getStringExtra("pay_order_id"));
    }
}
