package com.belredex.app.android.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.fulusdk.activity.UserCenterActivity;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.utils.LoginUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the user centre's birthday and address rows save the choice with rankingList/accountSetting and show it;
 * its phone row moves the account to a new number once the SMS code is right; account security changes the
 * login password once the old one is right. The phone and password forms show one step's panel at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterSettingsTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void birthdayAddressPhoneAndLoginPasswordAreChanged() {
        LoginSteps.registerAccount("13300005555", "center02");
        LoginSteps.loginAsFuluUser("13300005555", "center02");
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        Intent intent = new Intent(FuluApplication.getContext(), UserCenterActivity.class)
                .putExtra("mid", mid)
                .putExtra("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()))
                .putExtra("isLock", false);
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();

        centre.findViewById(R.id.rl_age).performClick();
        submitted(centre, new Setter() {
            @Override
            public void set(Activity screen) {
                ((DatePicker) screen.findViewById(R.id.dp_birthday)).updateDate(2000, 5, 15);
            }
        });
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - 2000 - (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < 515 ? 1 : 0);
        assertEquals("2000-06-15", AppTestSupport.server().accountSetting(mid, "birth"));
        assertEquals("双子座", AppTestSupport.server().accountSetting(mid, "constellation"));
        assertEquals(age + "岁", text(centre, R.id.tv_age));
        assertEquals("双子座", text(centre, R.id.tv_constellation));

        centre.findViewById(R.id.rl_location).performClick();
        submitted(centre, new Setter() {
            @Override
            public void set(Activity screen) {
                ((NumberPicker) screen.findViewById(R.id.np_city)).setValue(3);
            }
        });
        assertEquals("北京市海淀区", AppTestSupport.server().accountSetting(mid, "address"));
        // the birthday saved before is sent again with the address
        assertEquals("2000-06-15", AppTestSupport.server().accountSetting(mid, "birth"));
        assertEquals("北京市海淀区", text(centre, R.id.tv_location));

        final String phone = "13300006666";
        centre.findViewById(R.id.phone_layout).performClick();
        submitted(centre, new Setter() {
            @Override
            public void set(final Activity screen) {
                assertEquals("et_newphone", shown(screen, R.id.et_newphone, R.id.et_yzm));
                ((EditText) screen.findViewById(R.id.et_newphone)).setText(phone);
                screen.findViewById(R.id.btn_submit).performClick();
                String code = LoginSteps.sentCode(phone);
                assertEquals("et_yzm", shown(screen, R.id.et_newphone, R.id.et_yzm));
                ((EditText) screen.findViewById(R.id.et_yzm)).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
                screen.findViewById(R.id.btn_retry).performClick();
                waitForText(screen, R.id.tv_tips, "验证码错误");
                ((EditText) screen.findViewById(R.id.et_yzm)).setText(code);
                screen.findViewById(R.id.btn_retry).performClick();
            }
        }, 0);
        assertEquals(phone, text(centre, R.id.phone_text));
        assertNotNull("the account moved to the new number", AppTestSupport.server().nickname(phone));

        centre.findViewById(R.id.save_layout).performClick();
        Activity security = LoginSteps.start(centre);
        security.findViewById(R.id.password_layout).performClick();
        submitted(security, new Setter() {
            @Override
            public void set(Activity screen) {
                // the form opens on its first panel alone
                assertEquals("et_oldpwd et_newpwd", shown(screen, PWD_FIELDS));
                ((EditText) screen.findViewById(R.id.et_oldpwd)).setText("wrong99");
                ((EditText) screen.findViewById(R.id.et_newpwd)).setText("center03");
                screen.findViewById(R.id.btn_finish).performClick();
                waitForText(screen, R.id.tip0, "原密码错误");
                ((EditText) screen.findViewById(R.id.et_oldpwd)).setText("center02");
                screen.findViewById(R.id.btn_finish).performClick();
            }
        }, 0);
        // 忘记密码 moves the form to the new-password panel, 下一步 to the code panel (上一步 stops its countdown)
        security.findViewById(R.id.password_layout).performClick();
        Activity forgot = LoginSteps.start(security);
        AppTestSupport.tapText(AppTestSupport.content(forgot), "忘记密码");
        assertEquals("et_newpwd1", shown(forgot, PWD_FIELDS));
        ((EditText) forgot.findViewById(R.id.et_newpwd1)).setText("center04");
        AppTestSupport.tapText(AppTestSupport.content(forgot), "下一步");
        assertEquals("et_yzm", shown(forgot, PWD_FIELDS));
        AppTestSupport.tapText(AppTestSupport.content(forgot), "上一步");
        AppTestSupport.tapText(AppTestSupport.content(forgot), "返回");
        LoginSteps.loginAsFuluUser(phone, "center03");
    }

    private static final int[] PWD_FIELDS = {R.id.et_oldpwd, R.id.et_newpwd, R.id.et_newpwd1, R.id.et_yzm};

    /** The names of the fields that a user sees, of those given. */
    private static String shown(Activity screen, int... fields) {
        StringBuilder shown = new StringBuilder();
        for (int field : fields) {
            if (screen.findViewById(field).isShown()) {
                shown.append(shown.length() == 0 ? "" : " ").append(screen.getResources().getResourceEntryName(field));
            }
        }
        return shown.toString();
    }

    interface Setter {
        void set(Activity screen);
    }

    /** Opens the screen the centre started, sets it, submits, and hands its result back to the centre. */
    private static void submitted(Activity centre, Setter setter) {
        submitted(centre, setter, R.id.btn_submit);
    }

    /** As above; submit is the id of the button to tap after setting, 0 when the setter submits itself. */
    private static void submitted(Activity centre, Setter setter, int submit) {
        Intent request = shadowOf(centre).peekNextStartedActivity();
        final Activity screen = LoginSteps.start(centre);
        setter.set(screen);
        if (submit != 0) {
            screen.findViewById(submit).performClick();
        }
        assertTrue("saved", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        }, 5000));
        shadowOf(centre).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void waitForText(final Activity screen, final int id, final String text) {
        assertTrue(text, AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(screen, id));
            }
        }, 5000));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
