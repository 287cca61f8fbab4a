package com.belredex.app.android.older;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.ChongZhiPhoneActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** 手机充值 (older): the number's face values from the server, 购买, the payment choice, an order on the server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the face value's cell read as drawn
    public void phoneNumberFaceValuesThenPayTypeThenOrder() {
        String mid = OlderSteps.loginAsThirdPartyMember();
        Activity phone = Robolectric.buildActivity(ChongZhiPhoneActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.phone_number)).setText("139 1234 5678");
        assertTrue("face values for the number's operator", OlderSteps.waitForText(phone.getWindow().getDecorView(), "(移动)"));
        GridView grid = (GridView) phone.findViewById(R.id.phone_coin_category_gridview);
        TextView fifty = OlderSteps.find(grid, "50元");
        int cell = ((BitmapDrawable) ((View) fifty.getParent()).getBackground()).getBitmap().getPixel(24, 24);
        assertTrue("a face value reads on its cell", ColorUtils.calculateContrast(fifty.getCurrentTextColor(), cell) >= 4.5);
        OlderSteps.tapRow(fifty);

        Activity payType = OlderSteps.payType(phone, "49.50");
        assertTrue(AppTestSupport.visibleTexts(payType.getWindow().getDecorView()).contains("13912345678"));
        Map<String, Object> order = OlderSteps.payByAlipay(payType);
        AppTestSupport.assertFields(order, "mid", mid, "ChargeAccount", "13912345678", "ParValue", "50",
                "OrderAmount", "49.50", "PaymentModeID", "1");
    }
}
