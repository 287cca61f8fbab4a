package com.belredex.app.android.accountbox;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.AccountBox3_RechargeRecordActivity;
import com.belredex.app.android.ui.AccountBox5_InsertAccountActivity;
import com.belredex.app.android.ui.AccountBox5_ManagerAccountActivity;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: one account: its recharge menu opens the recharge screen, its statistics, edit, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ManageAccountTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured as on the start command's window
    public void rechargesShowsStatisticsEditsAndDeletes() throws Exception {
        Box.freshUser();
        Box.add("2", "3", "13800001234", "我的手机");
        AppTestSupport.placeOrder("10012", "13800001234");
        AppTestSupport.placeOrder("10013", "13800001234");
        MainActivity main = Box.openTab();
        View tab = AppTestSupport.content(main);
        assertTrue(Box.shows(tab, "13800001234"));
        Box.tap(tab, "13800001234");
        AccountBox5_ManagerAccountActivity manager = Box.next(main);
        assertTrue(Box.shows(manager, "我的手机"));
        assertTrue("charge count from the server", Box.until(() ->
                "2".equals(((TextView) manager.findViewById(R.id.tv_recharge_num)).getText().toString())));
        assertTrue("my charges", Box.shows(manager.findViewById(R.id.mycharge_listview), "手机话费"));

        AdapterView<?> menu = (AdapterView<?>) manager.findViewById(R.id.charge_list);
        assertTrue(Box.shows(menu, "手机话费"));
        TextView name = (TextView) menu.getChildAt(0).findViewById(R.id.recharge_name);
        assertTrue("the whole name shows", name.getWidth() >= name.getPaint().measureText("手机话费"));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent recharge = shadowOf(manager).getNextStartedActivity();
        assertEquals(GoodShelf3_GoodDetailActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("1001", recharge.getStringExtra("goodsId"));
        assertEquals("13800001234", recharge.getStringExtra("account"));
        assertEquals("20006", recharge.getStringExtra("OrderEntrance"));

        manager.findViewById(R.id.rl_xiaofeitongji).performClick();
        AccountBox3_RechargeRecordActivity record = Box.next(manager);
        assertTrue("statistics", Box.until(() ->
                "148.50".equals(((TextView) record.findViewById(R.id.chargecode_total)).getText().toString())));
        assertTrue(Box.shows(record.findViewById(R.id.pieview_list), "手机话费"));
        // the bars are January to December, each labelled with its amount: this month's holds the charges
        final List<String> labels = new ArrayList<>();
        record.findViewById(R.id.barchartview).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        assertEquals("148.50", labels.get(Calendar.getInstance().get(Calendar.MONTH)));
        record.finish();

        manager.findViewById(R.id.accountbox_account_edit_iv).performClick();
        Box.idle();
        View list = Box.dialogRoot();
        assertTrue("the list under its backdrop", list.findViewById(R.id.list_content).getHeight() > 0
                && AppTestSupport.findText(list, "删除").getWidth() > 0 && Box.shows(list, "取消"));
        Box.tap(list, "编辑");
        Intent editing = shadowOf(manager).peekNextStartedActivityForResult().intent;
        AccountBox5_InsertAccountActivity edit = Box.next(manager);
        assertTrue(Box.shows(edit, "账号设置"));
        ((EditText) edit.findViewById(R.id.et_remark)).setText("工作号");
        edit.findViewById(R.id.btn_remark_ok).performClick();
        assertTrue(Box.toasted("修改成功"));
        shadowOf(manager).receiveResult(editing, 0, shadowOf(edit).getResultIntent());
        assertTrue(Box.shows(manager, "工作号"));

        manager.findViewById(R.id.accountbox_account_edit_iv).performClick();
        Box.tap(Box.dialogRoot(), "删除");
        Box.tap(Box.dialogRoot(), "确定");
        assertTrue(Box.toasted("删除成功"));
        assertTrue(manager.isFinishing());
        assertTrue("the box is empty again", Box.shows(tab, "手机号"));
    }
}
