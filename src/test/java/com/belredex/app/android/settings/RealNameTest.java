package com.belredex.app.android.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.fulusdk.activity.SaveActivity;
import com.android.fulusdk.app.SPUtil;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.Dib2_InfoActivity;
import com.belredex.app.android.ui.Dib2_PictureCaseActivity;
import com.belredex.app.android.ui.Dib2_VerifiedActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.ralrira.library.ui.imagepicker.bean.ImageItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.SettingsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name verification (opened by the small-change cash-out when the member has none): ID number
 * and four uploaded photos are checked and recorded; account safety then shows it and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void verifyShowAndDelete() throws Exception {
        SettingsTestSupport.loginGuest();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Dib2_VerifiedActivity.class)
                .putExtra("realName", "张三").putExtra("cashAccount", "a@example.com").putExtra("amount", "20");
        final Dib2_VerifiedActivity form = Robolectric.buildActivity(Dib2_VerifiedActivity.class, open).setup().get();
        View submit = form.findViewById(R.id.txt_more);
        assertEquals("提交", ((TextView) submit).getText().toString());
        assertEquals("张三", ((TextView) form.findViewById(R.id.tv_real_name)).getText().toString());

        // the sample photos
        form.findViewById(R.id.tv_tip2).performClick();
        Activity sample = Robolectric.buildActivity(Dib2_PictureCaseActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("手持身份证照片正确示例", ((TextView) sample.findViewById(R.id.tv_head)).getText().toString());

        // refused: a malformed ID number, then no photos
        EditText id = (EditText) form.findViewById(R.id.et_cid);
        id.setText("11010119900307123");
        submit.performClick();
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        id.setText("110101199003071234");
        submit.performClick();
        assertEquals("请上传身份证头像面", ShadowToast.getTextOfLatestToast());

        // four photos picked from the gallery and uploaded; each gets its delete button
        int[] frames = {R.id.fl_a, R.id.fl_b, R.id.fl_c, R.id.fl_d};
        for (int i = 0; i < 4; i++) {
            ((ViewGroup) form.findViewById(frames[i])).getChildAt(0).performClick();
            Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
            ArrayList<ImageItem> picked = new ArrayList<>();
            picked.add(new ImageItem("id" + i + ".jpg", photo(i)));
            shadowOf(form).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", picked));
        }
        final ViewGroup area1 = (ViewGroup) form.findViewById(R.id.rl_area1);
        final ViewGroup area2 = (ViewGroup) form.findViewById(R.id.rl_area2);
        assertTrue("uploaded", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return area1.getChildCount() == 4 && area2.getChildCount() == 4;
            }
        }, 5000));

        submit.performClick();
        assertTrue("submitted", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        }, 5000));
        String recorded = SettingsApi.recorded(AppTestSupport.server(), "realAuths");
        assertTrue(recorded, recorded.contains("\"idNumber\":\"110101199003071234\"") && recorded.contains("\"name\":\"张三\"")
                && recorded.contains("\"cashAccount\":\"a@example.com\"") && recorded.contains("img/upload-"));

        // account safety (the user centre keeps the member's mid for it) shows the record and opens it
        SPUtil.putValue("mid", LoginUtil.getMid(RuntimeEnvironment.getApplication()));
        ShadowLog.clear();
        final SaveActivity safety = Robolectric.buildActivity(SaveActivity.class).setup().get();
        assertTrue("verified shown", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return safety.findViewById(R.id.rl_real).isShown();
            }
        }, 5000));
        assertFalse(safety.findViewById(R.id.tv_unreal).isShown());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("the ID number stays out of the log: " + item.msg, item.msg.contains("110101199003071234"));
        }
        safety.findViewById(R.id.name_layout).performClick();
        Intent info = shadowOf(safety).getNextStartedActivityForResult().intent;
        final Dib2_InfoActivity page = Robolectric.buildActivity(Dib2_InfoActivity.class, info).setup().get();
        assertEquals("*三", ((TextView) page.findViewById(R.id.tv_real_name)).getText().toString());
        assertEquals("11010*********1234", ((TextView) page.findViewById(R.id.et_cid)).getText().toString());

        // deleted after confirming
        page.findViewById(R.id.ll_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("删除", ((TextView) confirm.findViewById(R.id.pop_comit)).getText().toString());
        confirm.findViewById(R.id.pop_comit).performClick();
        assertTrue("deleted", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        }, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("{}", SettingsApi.recorded(AppTestSupport.server(), "realAuths"));
    }

    /** A picture on the device. */
    private static String photo(int i) throws Exception {
        File file = File.createTempFile("id" + i, ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699 + i * 0x1000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
