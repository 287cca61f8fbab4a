package com.belredex.app.android.forms;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.GoodShelf3_TelFareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: top up a mobile number, opened as the search results open it; the operator comes from the number. */
@RunWith(RobolectricTestRunner.class)
public class TelFareTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void numberLooksUpItsOperatorAndOpensTheProductsOfIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodShelf3_TelFareActivity.class)
                .putExtra("catalogId", "1").putExtra("OrderEntrance", "20001");
        GoodShelf3_TelFareActivity activity = Robolectric.buildActivity(GoodShelf3_TelFareActivity.class, intent).setup().get();
        EditText num = (EditText) activity.findViewById(R.id.editor_num);
        final TextView isp = (TextView) activity.findViewById(R.id.text_isp);
        Button next = (Button) activity.findViewById(R.id.btn_next);

        num.setText("12000001234");
        assertTrue(waitForText(isp, "未知归属地"));
        assertFalse("an unknown segment cannot go on", next.isEnabled());

        num.setText("13800001234");
        assertTrue(waitForText(isp, "北京移动"));
        assertTrue(next.isEnabled());
        next.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodShelf3_GoodDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("北京移动", started.getStringExtra("isp"));
        assertEquals("13800001234", started.getStringExtra("account"));
        assertEquals("1", started.getStringExtra("catalogId"));
        assertEquals("20001", started.getStringExtra("OrderEntrance"));
    }

    static boolean waitForText(final TextView view, final String text) {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        }, 5000);
    }
}
