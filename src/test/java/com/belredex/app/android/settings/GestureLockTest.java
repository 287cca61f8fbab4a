package com.belredex.app.android.settings;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.GestrueManager;
import com.belredex.app.android.service.GestrueLockService;
import com.belredex.app.android.ui.AppSettingActivity;
import com.belredex.app.android.ui.GestureEditActivity;
import com.belredex.app.android.ui.GestureVerifyActivity;
import com.belredex.app.android.ui.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import static com.belredex.app.android.settings.SettingsTestSupport.draw;
import static com.belredex.app.android.settings.SettingsTestSupport.pad;
import static com.belredex.app.android.settings.SettingsTestSupport.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the gesture lock is set, asked for when the app comes back, changed and closed. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void login() {
        SettingsTestSupport.loginFuluUser();
    }

    @Test
    public void setUnlockChangeAndCloseTheGestureLock() {
        Activity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.safe_rl_edit_gestrue).getVisibility());
        settings.findViewById(R.id.safe_gestrue_switch).performClick();
        Intent edit = shadowOf(settings).getNextStartedActivity();
        assertEquals(0, edit.getIntExtra("type", -1));

        // set: drawn twice, the same both times
        GestureEditActivity add = Robolectric.buildActivity(GestureEditActivity.class, edit).setup().get();
        View addPad = pad(add.findViewById(R.id.gesture_container));
        draw(addPad, "12369");
        assertEquals("请再次绘制手势密码", text(add, R.id.text_tip));
        draw(addPad, "12369");
        assertTrue(add.isFinishing());
        assertEquals("12369", GestrueManager.getPassWord(add));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!GestrueLockService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }

        // the lock watcher asks for the pattern when the app comes back to the front
        ServiceController<GestrueLockService> watcher = Robolectric.buildService(GestrueLockService.class, service)
                .create().startCommand(0, 1);
        pass(1100);  // another app is in front
        inFront(RuntimeEnvironment.getApplication().getPackageName());
        pass(1100);
        Intent verify = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GestureVerifyActivity.class.getName(), verify.getComponent().getClassName());
        GestureVerifyActivity lock = Robolectric.buildActivity(GestureVerifyActivity.class, verify).setup().get();
        draw(pad(lock.findViewById(R.id.gesture_container)), "12369");
        assertTrue("unlocked", lock.isFinishing());
        watcher.destroy();

        // the settings screen now shows the lock on, with its edit row
        settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.safe_rl_edit_gestrue).getVisibility());

        // change: the old pattern first, then the new one twice
        settings.findViewById(R.id.safe_rl_edit_gestrue).performClick();
        GestureEditActivity change = Robolectric.buildActivity(GestureEditActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View container = change.findViewById(R.id.gesture_container);
        draw(pad(container), "12369");
        draw(pad(container), "7415963");
        draw(pad(container), "7415963");
        assertTrue(change.isFinishing());
        assertEquals("7415963", GestrueManager.getPassWord(change));

        // close: the switch asks for the pattern, then the lock is gone
        settings.findViewById(R.id.safe_gestrue_switch).performClick();
        Intent close = shadowOf(settings).getNextStartedActivity();
        assertEquals(2, close.getIntExtra("type", -1));
        GestureEditActivity off = Robolectric.buildActivity(GestureEditActivity.class, close).setup().get();
        draw(pad(off.findViewById(R.id.gesture_container)), "7415963");
        assertTrue(off.isFinishing());
        assertEquals("", GestrueManager.getPassWord(off));
    }

    /** The pad refuses a pattern of fewer than 4 points and a second drawing unlike the first. */
    @Test
    public void shortAndMismatchedPatternsAreRefused() {
        GestureEditActivity add = Robolectric.buildActivity(GestureEditActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        View addPad = pad(add.findViewById(R.id.gesture_container));
        draw(addPad, "123");
        assertEquals("最少连接4个点, 请重新输入", text(add, R.id.text_tip));
        draw(addPad, "1235");
        assertEquals("请再次绘制手势密码", text(add, R.id.text_tip));
        draw(addPad, "1478");
        assertEquals("与上一次绘制不一致，请重新绘制", text(add, R.id.text_tip));
        draw(addPad, "1235");  // still held by the 1.5 s error display: not taken
        assertEquals("", GestrueManager.getPassWord(add));
        pass(1600);
        draw(addPad, "1235");
        assertEquals("1235", GestrueManager.getPassWord(add));
    }

    /** Four wrong patterns on the lock screen drop the lock and the login; the user must log in again. */
    @Test
    public void fourWrongPatternsLeadToLoginAgain() {
        GestrueManager.setPassWord(RuntimeEnvironment.getApplication(), "1235");
        GestureVerifyActivity lock = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
        View lockPad = pad(lock.findViewById(R.id.gesture_container));
        for (int i = 3; i >= 1; i--) {
            draw(lockPad, "9876");
            assertEquals("密码错误，还可以再输入" + i + "次", text(lock, R.id.text_tip));
            pass(1600);
        }
        draw(lockPad, "9876");
        assertEquals(View.VISIBLE, lock.findViewById(R.id.gesture_reLogin_pop).getVisibility());
        assertEquals("logged out", "", FuluSdk.getToken());
        lock.findViewById(R.id.popup_button).performClick();
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The usage record the lock watcher reads: this package was the last one used. */
    private static void inFront(String packageName) {
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 1000).setLastTimeStamp(now)
                .setLastTimeUsed(now).build());
    }
}
