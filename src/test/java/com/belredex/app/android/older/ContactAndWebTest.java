package com.belredex.app.android.older;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.ChongZhiPhoneActivity;
import com.belredex.app.android.ui.ContactActivity;
import com.belredex.app.android.ui.TBResultActivity;
import com.belredex.app.android.ui.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone recharge's contact picker over the device's contacts, and the older web page showing the URL it is handed. */
@RunWith(RobolectricTestRunner.class)
public class ContactAndWebTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void contactPickedForThePhoneRecharge() {
        OlderSteps.loginAsThirdPartyMember();
        AppTestSupport.contacts(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key"},
                new Object[]{"李四", "138-0000-1111", "LI SI"}, new Object[]{"张三", "139-1234-5678", "ZHANG SAN"});
        Activity phone = Robolectric.buildActivity(ChongZhiPhoneActivity.class).setup().get();
        phone.findViewById(R.id.contact_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(phone).getNextStartedActivityForResult();
        assertEquals(ContactActivity.class.getName(), pick.intent.getComponent().getClassName());

        Activity contacts = Robolectric.buildActivity(ContactActivity.class, pick.intent).setup().get();
        assertTrue(AppTestSupport.visibleTexts(contacts.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("李四", "138-0000-1111", "张三", "139-1234-5678")));
        OlderSteps.tapRow(OlderSteps.find(contacts.getWindow().getDecorView(), "张三"));
        assertTrue(contacts.isFinishing());

        shadowOf(phone).receiveResult(pick.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("139 1234 5678", ((EditText) phone.findViewById(R.id.phone_number)).getText().toString());
        assertEquals("张三", ((TextView) phone.findViewById(R.id.phone_name)).getText().toString());
        assertTrue("face values for the picked number's operator", OlderSteps.waitForText(phone.getWindow().getDecorView(), "(移动)"));
    }

    @Test
    public void webPageShowsItsUrlFillsTheAccountAndEndsOnTheResult() {
        String cashier = WebActivity.GET_ORDER_ID + "?alipay_trade_no=2016010121001004560012345678";
        Intent open = new Intent(FuluApplication.getContext(), WebActivity.class).putExtra("url", cashier)
                .putExtra("account", "123456789").putExtra("base_url", "maliprod.alipay.com")
                .putExtra("javascript_noclick_str", "document.getElementById('account').value='%s';");
        Activity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertTrue(AppTestSupport.visibleTexts(web.getWindow().getDecorView()).contains("支付"));
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(cashier, shadowOf(view).getLastLoadedUrl());
        // the cashier page without a trade number in its address
        shadowOf(view).getWebViewClient().onPageStarted(view, WebActivity.GET_ORDER_ID, null);

        // the page of the caller's base: its account field is filled in
        shadowOf(view).getWebViewClient().onPageFinished(view, cashier);
        assertEquals("javascript:document.getElementById('account').value='123456789';", shadowOf(view).getLastLoadedUrl());

        // the cashier reports the payment done
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://wapcashier.alipay.com/cashier/asyn_payment_result.htm");
        assertEquals(TBResultActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
