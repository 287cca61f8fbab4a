package com.belredex.app.android.older;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.CommonQQ;
import com.belredex.app.android.ui.ChongZhiQQActivity;
import com.belredex.app.android.ui.ComparePriceNewActivity;
import com.belredex.app.android.utils.Util;
import com.j256.ormlite.dao.Dao;
import org.robolectric.shadows.ShadowToast;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Q币充值 (older), opened as a one-key record opens it: the goods' face values from the server, a saved QQ number
 * picked from the drop-down, a wrong QQ number refused, 购买, the payment choice, an order; then another QQ type.
 */
@RunWith(RobolectricTestRunner.class)
public class QQRechargeTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void qqCoinFaceValuesThenPayTypeThenOrder() throws Exception {
        String mid = OlderSteps.loginAsThirdPartyMember();
        // two numbers in the app's store of saved QQ numbers, the later one newest
        Dao<CommonQQ, Integer> savedQQ = DatabaseHelper.getInstence(FuluApplication.getContext()).getCommonQQDao();
        for (String saved : new String[]{"20002", "10001"}) {
            CommonQQ q = new CommonQQ();
            q.qqNo = saved;
            q.isChange = "1";
            q.createTime = savedQQ.countOf() + 1;
            savedQQ.create(q);
        }
        long asked = System.currentTimeMillis();
        Intent open = new Intent(FuluApplication.getContext(), ChongZhiQQActivity.class)
                .putExtra("tab", "qq").putExtra("qqId", "1002").putExtra("qqName", "Q币");
        Activity qq = Robolectric.buildActivity(ChongZhiQQActivity.class, open).setup().get();
        assertTrue("the first face value preselected", OlderSteps.waitForText(qq.getWindow().getDecorView(), "9.90元"));
        assertTrue("ranked by price per coin", AppTestSupport.visibleTexts(qq.getWindow().getDecorView()).contains("低价第2名："));

        // the price comparison: each face value's rate of its face value, and the time the server priced them
        qq.findViewById(R.id.qq_comepare_go_tv).performClick();
        Activity compare = Robolectric.buildActivity(ComparePriceNewActivity.class, shadowOf(qq).getNextStartedActivity()).setup().get();
        List<String> texts = AppTestSupport.visibleTexts(compare.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("9.87折", "9.9折")));
        assertTrue(texts.toString(), texts.contains(Util.getDateFromTimeLine_2(asked)) || texts.contains(Util.getDateFromTimeLine_2(asked + 60000)));

        EditText number = (EditText) qq.findViewById(R.id.qq_number);
        assertEquals("the newest saved number", "10001", number.getText().toString());
        qq.findViewById(R.id.more_arrow_rl).performClick();
        AppTestSupport.tapText(popup("20002"), "20002");
        assertEquals("20002", number.getText().toString());
        number.setText("0123");
        qq.findViewById(R.id.go_taobao).performClick();
        assertEquals("请输入正确的QQ号码！", ShadowToast.getTextOfLatestToast());
        assertNull("a wrong QQ number goes nowhere", shadowOf(qq).getNextStartedActivity());

        number.setText("123456789");
        qq.findViewById(R.id.go_taobao).performClick();
        Map<String, Object> order = OlderSteps.payByAlipay(OlderSteps.payType(qq, "9.90"));
        AppTestSupport.assertFields(order, "mid", mid, "ChargeAccount", "123456789", "ParValue", "10",
                "OrderAmount", "9.90");

        // 其他类型: the QQ recharge types from the server, one picked
        qq.findViewById(R.id.other_type).performClick();
        AppTestSupport.tapText(popup("超级会员"), "QQ会员");
        assertEquals("QQ会员", ((TextView) qq.findViewById(R.id.type_textview)).getText().toString());
    }

    /** The popup shown, once its list shows this row. */
    private static View popup(String row) {
        View shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppTestSupport.visibleTexts(shown).toString(), OlderSteps.waitForText(shown, row));
        return shown;
    }
}
