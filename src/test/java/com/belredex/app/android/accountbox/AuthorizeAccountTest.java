package com.belredex.app.android.accountbox;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;
import com.belredex.app.android.ui.AccountBox4_AuthorizationActivity;
import com.belredex.app.android.ui.AccountBox5_InsertAccountActivity;
import com.belredex.app.android.ui.AccountBox5_ManagerAccountActivity;
import com.belredex.app.android.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: authorise an account with its provider: QQ logs in through the QQ web-login stand-in and shows its Q币 and
 * services; a China Unicom number signs in on the stand-in of China Unicom's pages and shows its balance and data left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AuthorizeAccountTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void qqAccountLogsInRefusingAWrongPasswordThenShowsBalanceAndServices() throws Exception {
        Box.freshUser();
        Box.add("1", "1", "10001", "我的QQ");
        AccountBox5_ManagerAccountActivity manager = openAccount("10001");
        assertTrue(Box.shows(manager, "未登录"));
        AccountBox4_AuthorizationActivity auth = authorize(manager);
        assertTrue(Box.shows(auth, "腾讯"));

        EditText pwd = (EditText) auth.findViewById(R.id.et_pwd);
        pwd.setText("wrong");
        auth.findViewById(R.id.btn_login).performClick();
        assertTrue("the QQ login refuses it", Box.toasted("密码错误，请重新输入"));
        pwd.setText("qq123456");
        auth.findViewById(R.id.btn_login).performClick();
        assertTrue(Box.toasted("登录成功，号箱账号验证已通过"));
        assertTrue(Box.until(auth::isFinishing));

        View screen = AppTestSupport.content(manager);
        assertTrue("the Q币 balance behind the login", Box.shows(screen, "12.50Q币"));
        assertTrue(Box.shows(screen, "已登录"));
        assertTrue("current QQ services", Box.shows(manager.findViewById(R.id.list_qqservice), "QQ会员"));
        List<String> services = AppTestSupport.visibleTexts(manager.findViewById(R.id.list_qqservice));
        assertFalse("an expired service is left out", services.contains("超级会员"));
    }

    @Test
    public void chinaMobileLoginIsNotOfferedYet() throws Exception {
        Box.freshUser();
        Box.add("2", "3", "13800001234", "");
        AccountBox5_ManagerAccountActivity manager = openAccount("13800001234");
        assertTrue(Box.shows(manager, "未登录"));
        manager.findViewById(R.id.tv_unlogin).performClick();
        assertTrue(Box.toasted("功能开发中..."));
        assertTrue(shadowOf(manager).getNextStartedActivity() == null);
    }

    @Test
    public void chinaUnicomNumberLogsInRefusingAWrongPasswordThenShowsBalanceAndData() throws Exception {
        Box.freshUser();
        Box.add("2", "2", "13000001234", "");
        AccountBox5_ManagerAccountActivity manager = openAccount("13000001234");
        AccountBox4_AuthorizationActivity auth = authorize(manager);
        assertTrue(Box.shows(auth, "联通"));

        EditText pwd = (EditText) auth.findViewById(R.id.et_pwd);
        pwd.setText("wrong");
        auth.findViewById(R.id.btn_login).performClick();
        assertTrue("China Unicom's sign-in refuses it", Box.toasted("用户名或密码不正确"));
        assertFalse(auth.isFinishing());
        pwd.setText("lt123456");
        auth.findViewById(R.id.btn_login).performClick();
        assertTrue(Box.toasted("登录成功，号箱账号验证已通过"));
        assertTrue(Box.until(auth::isFinishing));

        View screen = AppTestSupport.content(manager);
        assertTrue(Box.shows(screen, "已登录"));
        assertTrue("the number's balance", Box.shows(screen, "23.60 元"));
        assertTrue("its data left, 1.5GB and 200MB in MB", Box.shows(screen, "1736.00 MB"));

        // signing in again from the edit screen after clearing the stored password stores the new login
        manager.findViewById(R.id.tv_unlogin).performClick();
        AccountBox5_InsertAccountActivity edit = Box.next(manager);
        assertTrue(Box.until(() -> edit.findViewById(R.id.btn_relogin).isShown()));
        edit.findViewById(R.id.btn_relogin).performClick();
        AccountBox4_AuthorizationActivity again = Box.next(edit);
        again.findViewById(R.id.iv_pwd_delete).performClick();
        ((EditText) again.findViewById(R.id.et_pwd)).setText("lt123456");
        again.findViewById(R.id.btn_login).performClick();
        assertTrue(Box.until(again::isFinishing));
        assertTrue("the new login is kept", Box.shows(screen, "已登录"));
    }

    @Test
    public void chinaUnicomNumberAskingForThePictureCodeLogsInAndClosesTheCode() throws Exception {
        Box.freshUser();
        Box.add("2", "2", "13000001234", "");
        AccountBox4_AuthorizationActivity auth = authorize(openAccount("13000001234"));
        EditText pwd = (EditText) auth.findViewById(R.id.et_pwd);
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            pwd.setText("wrong");
            auth.findViewById(R.id.btn_login).performClick();
            assertTrue(Box.toasted("用户名或密码不正确"));
        }
        pwd.setText("lt123456");
        auth.findViewById(R.id.btn_login).performClick();
        assertTrue("three wrong passwords: the picture code is asked", Box.until(() -> Box.dialogRoot() != null && Box.dialogRoot().findViewById(R.id.et_yzm) != null));
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_yzm)).setText(AppTestSupport.server().lastUnicomPictureCode());
        code.findViewById(R.id.btn_submit).performClick();
        assertTrue(Box.toasted("登录成功，号箱账号验证已通过"));
        assertTrue(Box.until(auth::isFinishing));
        assertFalse("the code dialog closes", code.isShowing());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the wait dialog closes", d.isShowing() && AppTestSupport.visibleTexts(d.getWindow().getDecorView()).toString().contains("正在验证"));
        }
    }

    @Test
    public void qqAccountLoggedInAgainForQbGoodsKeepsTheNewLogin() throws Exception {
        Box.freshUser();
        Box.add("1", "1", "10001", "我的QQ");
        String[] skeys = new String[2];
        for (int i = 0; i < 2; i++) {
            // as the Q币 order form opens it for its account row
            Intent pick = new Intent(RuntimeEnvironment.getApplication(), AccountBox4_AuthorizationActivity.class)
                    .putExtra("goodsId", "1002").putExtra("account", "10001");
            AccountBox4_AuthorizationActivity auth = Robolectric.buildActivity(AccountBox4_AuthorizationActivity.class, pick).setup().get();
            assertTrue(Box.until(() -> auth.findViewById(R.id.ll_accountlist).isShown()));
            ((EditText) auth.findViewById(R.id.et_pwd)).setText("qq123456");
            auth.findViewById(R.id.btn_login).performClick();
            assertTrue(Box.until(auth::isFinishing));
            skeys[i] = ((Entity_AccountBox4_AccountInfo) shadowOf(auth).getResultIntent().getSerializableExtra("accountBox4_accountInfo")).skey;
        }
        assertNotEquals("the second login's skey, not the first one's", skeys[0], skeys[1]);
    }

    static AccountBox5_ManagerAccountActivity openAccount(String number) throws Exception {
        MainActivity main = Box.openTab();
        View tab = AppTestSupport.content(main);
        assertTrue(Box.shows(tab, number));
        Box.tap(tab, number);
        return Box.next(main);
    }

    /** "未登录", then the dialog's ok: the authorisation screen, started for a result. */
    static AccountBox4_AuthorizationActivity authorize(AccountBox5_ManagerAccountActivity manager) throws Exception {
        manager.findViewById(R.id.tv_unlogin).performClick();
        Box.idle();
        Box.dialogRoot().findViewById(R.id.pop_comit).performClick();
        Intent started = shadowOf(manager).peekNextStartedActivityForResult().intent;
        assertTrue(started.getComponent().getClassName().endsWith("AccountBox4_AuthorizationActivity"));
        return Box.next(manager);
    }
}
