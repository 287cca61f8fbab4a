package com.belredex.app.android.accountbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox5_KsxcAccount;
import com.belredex.app.android.ui.AccountBox5_InsertAccountActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.fragment.Fragment_AccountBox5;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: add an account from the empty box: type, provider, number (its regExp and the server check it), remark, an uploaded avatar. */
@RunWith(RobolectricTestRunner.class)
public class AddAccountTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void addsAPhoneNumberWithRemarkAndUploadedAvatarRefusingBadNumbers() throws Exception {
        Box.freshUser();
        Box.add("2", "3", "13900001111", "");
        MainActivity main = Box.openTab();
        View tab = AppTestSupport.content(main);
        // the box holds one account: "添加账号" from the menu opens the type screen
        assertTrue(Box.shows(tab, "13900001111"));
        tab.findViewById(R.id.iv_add).performClick();
        Box.idle();
        Box.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加账号");
        Activity types = Box.next(main);
        assertTrue(Box.shows(types, "手机号"));
        pick(types, R.id.grid_number_type, 1);
        Activity suppliers = Box.next(types);
        assertTrue(Box.shows(suppliers, "移动"));
        pick(suppliers, R.id.grid_supplier, 1);
        AccountBox5_InsertAccountActivity insert = Box.next(suppliers);
        assertTrue(Box.shows(insert, "添加账号"));
        AdapterView<?> heads = (AdapterView<?>) insert.findViewById(R.id.lv_headimg);
        assertTrue("the avatars to pick from (the first is picked)", Box.until(() -> heads.getAdapter() != null));

        EditText number = (EditText) insert.findViewById(R.id.et_account);
        number.setText("12345");
        insert.findViewById(R.id.btn_remark_ok).performClick();
        assertTrue("the provider's regExp refuses it", Box.toasted("请输入正确的移动号码"));
        number.setText("13900001111");
        Box.until(() -> insert.findViewById(R.id.btn_remark_ok).isEnabled());
        insert.findViewById(R.id.btn_remark_ok).performClick();
        assertTrue("the server refuses a number already in the box", Box.toasted("该账号已在号箱中"));

        // avatar: the last head is the camera: gallery, crop, then the upload
        int last = heads.getAdapter().getCount() - 1;
        heads.performItemClick(heads.getChildAt(last), last, last);
        Box.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_gallary).performClick();
        Intent pick = shadowOf(insert).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(insert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(insert).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap face = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xff3377cc);
        shadowOf(insert).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
        Box.idle();
        Box.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        number.setText("13900002222");
        ((EditText) insert.findViewById(R.id.et_remark)).setText("家人");
        Box.until(() -> insert.findViewById(R.id.btn_remark_ok).isEnabled());
        insert.findViewById(R.id.btn_remark_ok).performClick();
        assertTrue(Box.toasted("添加成功"));
        assertTrue(insert.isFinishing());
        assertTrue("the new account on the tab", Box.shows(tab, "移动/家人"));
        AccountBox5_KsxcAccount added = null;
        for (AccountBox5_KsxcAccount a : accounts()) {
            if ("13900002222".equals(a.chargeAccount)) {
                added = a;
            }
        }
        assertTrue("the uploaded avatar is the account's", added.selectUserImage.contains("/img/upload-"));
        HttpURLConnection image = (HttpURLConnection) new URL(added.selectUserImage).openConnection();
        assertEquals("image/jpeg", image.getContentType());
    }

    private static void pick(Activity activity, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, position);
        Box.idle();
    }

    @SuppressWarnings("unchecked")
    private static List<AccountBox5_KsxcAccount> accounts() throws Exception {
        Field f = Fragment_AccountBox5.class.getDeclaredField("listKsxcAccout");
        f.setAccessible(true);
        return (List<AccountBox5_KsxcAccount>) f.get(Fragment_AccountBox5.newInstance());
    }
}
