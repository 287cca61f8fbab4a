package com.belredex.app.android.settings;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.VipCenter_Activity;
import com.belredex.app.android.ui.VipCenter_TeQuanDetailActivity;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My level (opened by the RN bridge's openNativeViewBadge): level strip, upgrade hint and privileges from the server. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void myLevelAndPrivileges() {
        SettingsTestSupport.loginGuest();  // a guest holds 0 points: level 0
        final VipCenter_Activity vip = Robolectric.buildActivity(VipCenter_Activity.class).setup().get();
        final GridView grid = (GridView) vip.findViewById(R.id.vip_center_gv);
        assertTrue("privileges", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
            }
        }, 5000));
        SettingsTestSupport.pass(3000);  // the level strip fills up
        List<String> texts = AppTestSupport.visibleTexts(AppTestSupport.content(vip));
        assertEquals("我的等级", ((TextView) vip.findViewById(R.id.public_title_mid_tv)).getText().toString());
        assertTrue(texts.toString(), texts.contains("再积累500成长值,可升级Lv1享更多特权"));
        assertTrue(texts.toString(), texts.contains("我的专属特权"));
        // level 0 shows its own privileges and the next level's (locked)
        assertTrue(texts.toString(), texts.contains("生日礼包") && texts.contains("专属客服"));
        assertFalse(texts.toString(), texts.contains("充值折扣"));
        assertTrue("grid usable once the strip is done", grid.isEnabled());

        // a higher level chosen on the strip shows what it opens
        ViewGroup strip = (ViewGroup) vip.findViewById(R.id.widget_viplv_rootview);
        assertEquals("levels 0-5 and a tail", 7, strip.getChildCount());
        strip.getChildAt(2).performClick();
        SettingsTestSupport.pass(100);
        texts = AppTestSupport.visibleTexts(AppTestSupport.content(vip));
        assertTrue(texts.toString(), texts.contains("Lv2专属特权") && texts.contains("充值折扣"));
        assertFalse(texts.toString(), texts.contains("极速到账"));

        // the privilege detail: the chosen one's name and its text without markup
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), VipCenter_TeQuanDetailActivity.class)
                .putExtra("list", new Gson().toJson(vipResponse(vip).data.powerList)).putExtra("position", 2);
        VipCenter_TeQuanDetailActivity page = Robolectric.buildActivity(VipCenter_TeQuanDetailActivity.class, detail).setup().get();
        SettingsTestSupport.pass(100);
        assertEquals("充值折扣", ((TextView) page.findViewById(R.id.vip_detail_tequan_name)).getText().toString());
        assertEquals("话费充值享9.8折。", ((TextView) page.findViewById(R.id.vip_detail_tequan_desc)).getText().toString());
    }

    private static com.belredex.app.android.response.VipCenterResponse vipResponse(VipCenter_Activity vip) {
        try {
            java.lang.reflect.Field f = VipCenter_Activity.class.getDeclaredField("response");
            f.setAccessible(true);
            return (com.belredex.app.android.response.VipCenterResponse) f.get(vip);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
