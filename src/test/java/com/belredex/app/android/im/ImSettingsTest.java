package com.belredex.app.android.im;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.ui.AboutActivity;
import com.belredex.app.android.ui.AppSettingActivity;
import com.litesuits.common.data.DataKeeper;
import com.ralrira.im.R;
import com.ralrira.im.activity.IMDoorActivity;
import com.ralrira.library.activity.InputParValueActivity;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.ui.MessageNotifySettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: IM notification settings from the app settings, the hidden IM door on the about screen, the amount prompt. */
@RunWith(RobolectricTestRunner.class)
public class ImSettingsTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void notificationSwitchesReachImAndClearAllEmptiesTheChats() {
        String me = ImSteps.loginApp();
        ImSteps.otherUser("u-qian", "小钱");
        ImSteps.send("u-qian", me, "在吗");
        ImSteps.otherUser("u-wu", "小吴");
        blockFromMe("u-wu");

        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.findViewById(com.belredex.app.android.R.id.rl_im_message_settings).performClick();
        Activity notify = FriendsTest.next(settings);
        assertEquals(MessageNotifySettingActivity.class, notify.getClass());
        List<String> texts = AppTestSupport.visibleTexts(AppTestSupport.content(notify));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("新消息通知", "声音", "震动", "听筒模式", "黑名单", "清空聊天记录")));

        // new-message notification off: IM stops offline push; sound off is kept in the IM settings
        notify.findViewById(R.id.messagePush).findViewById(R.id.btnSwitch).performClick();
        notify.findViewById(R.id.c2cMusic).findViewById(R.id.btnSwitch).performClick();
        assertFalse(pushEnabled());
        DataKeeper keeper = new DataKeeper(RuntimeEnvironment.getApplication(), "im_login");
        assertFalse(keeper.get("push", true));
        assertFalse(keeper.get("sound", true));

        // the blacklist screen lists the blocked user
        notify.findViewById(R.id.blackList).performClick();
        Activity black = FriendsTest.next(notify);
        AppTestSupport.settle(100);
        assertTrue(AppTestSupport.visibleTexts(black.findViewById(R.id.groupList)).contains("小吴"));

        notify.findViewById(R.id.clearRecode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_comit).performClick();
        assertTrue(TIMManager.getInstance().getConversionList().isEmpty());
    }

    @Test
    public void theHiddenDoorSwitchesTheVersionAndReinitialisesTheHosts() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        release(about, 191, 193);
        assertTrue("one release opens nothing", shadowOf(about).getNextStartedActivity() == null);
        release(about, 233, 239);
        Intent door = shadowOf(about).getNextStartedActivity();
        assertEquals(IMDoorActivity.class.getName(), door.getComponent().getClassName());

        ActivityController<IMDoorActivity> c = Robolectric.buildActivity(IMDoorActivity.class, door).setup();
        EditText ver = firstEdit(c.get());
        assertEquals("A", ver.getText().toString());
        ver.setText("B");
        c.pause();
        try {
            assertEquals(com.ralrira.im.manager.Config.IS_BATE, new DataKeeper(RuntimeEnvironment.getApplication(), "im_door").getInt("imver", 0));
            assertEquals("B", Config.getVersionTypeName());
            assertEquals(System.getProperty("fulu.server"), Config.API_FULUGOU);
        } finally {
            com.ralrira.im.manager.Config.curVersion = com.ralrira.im.manager.Config.IS_ALPHA;
            Config.curVersion = Config.IS_RELEASE;
        }
    }

    @Test
    public void theAmountPromptReturnsTheConfirmedAmountAndCapsItAtTheMaximum() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputParValueActivity.class)
                .putExtra("maxAmount", 500).putExtra("customParTip", "最多500个");
        InputParValueActivity prompt = Robolectric.buildActivity(InputParValueActivity.class, intent).setup().get();
        EditText input = (EditText) prompt.findViewById(R.id.et_input);
        assertEquals("最多500个", input.getHint().toString());
        input.setText("800");
        assertEquals("输入的面值最大不能超过500", ShadowToast.getTextOfLatestToast());
        assertEquals("500", input.getText().toString());
        input.setText("123456789012");   // pasted, past an int
        assertEquals("500", input.getText().toString());
        prompt.findViewById(R.id.tv_ok).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        assertEquals(500, shadowOf(prompt).getResultIntent().getIntExtra("amount", 0));
    }

    private static void blockFromMe(String id) {
        com.tencent.TIMFriendshipManager.getInstance().addBlackList(java.util.Collections.singletonList(id), new TIMValueCallBack<List<com.tencent.TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(List<com.tencent.TIMFriendResult> r) {
            }
        });
    }

    private static boolean pushEnabled() {
        final boolean[] on = new boolean[1];
        TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(TIMOfflinePushSettings s) {
                on[0] = s.isEnabled();
            }
        });
        return on[0];
    }

    private static void release(AboutActivity about, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        about.getSwipeBackLayout().dispatchTouchEvent(up);
        up.recycle();
    }

    private static EditText firstEdit(Activity door) {
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) door.findViewById(android.R.id.content)).getChildAt(0);
        return (EditText) root.getChildAt(0);
    }
}
