package com.belredex.app.android.rn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;

import com.android.fulusdk.activity.ChangeFunction1_SetPaymentPwdActivity;
import com.android.fulusdk.app.SPUtil;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.react.FLRNModule;
import com.belredex.app.android.ui.Dib2_VerifiedActivity;
import com.belredex.app.android.ui.KajishouFileManagerActivity;
import com.belredex.app.android.ui.LingQianReactNativeActivity;
import com.belredex.app.android.ui.UserRankingReactNativeActivity;
import com.belredex.app.android.ui.WelFareReactNativeActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.qcloud.timchat.ui.AddFriendActivity;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.belredex.app.android.rn.RnSteps.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: what JS asks of the native side: storage, share, wallet with the payment password, contacts, files, GPS, IM. */
@RunWith(RobolectricTestRunner.class)
public class RnBridgeTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void storageGivesTheLoggedInMembersData() throws Exception {
        LoginSteps.loginAsFuluUser();
        Activity host = RnSteps.host(WelFareReactNativeActivity.class);
        WritableArray keys = Arguments.createArray();
        for (String k : new String[]{"mid", "mkey", "account", "appkey", "RELEASED", "unknownKey"}) {
            keys.pushString(k);
        }
        RnSteps.JsPromise p = new RnSteps.JsPromise();
        RnSteps.module(host).getStorage(keys, p);
        JSONObject json = new JSONObject((String) p.value);
        assertEquals(LoginUtil.getMid(host), json.getString("mid"));
        assertEquals(LoginUtil.getCurrentKey(host), json.getString("mkey"));
        assertEquals(LoginSteps.PHONE, json.getString("account"));
        assertEquals("0", json.getString("released"));
        assertFalse(json.has("unknownKey"));
        assertEquals(5, json.length());
    }

    @Test
    public void walletRechargeAndCashOutWithThePaymentPassword() throws Exception {
        LoginSteps.loginAsFuluUser();
        String mid = LoginUtil.getMid(RuntimeEnvironment.getApplication());
        RnSteps.ask("userBalance/setPayPwd", "{\"mid\":\"" + mid + "\",\"payPwd\":\"135790\"}");
        LingQianReactNativeActivity host = RnSteps.host(LingQianReactNativeActivity.class);
        FLRNModule m = RnSteps.module(host);

        // recharge: the server's pay string goes to Alipay, which pays nothing here
        m.smallChangeRecharge(map("payType", "ALIPAY", "amount", "10"));
        List<Object> recharge = RnSteps.waitForEvents(host, "onSmallChangeRecharge", 2, 5000);
        assertEquals(Arrays.<Object>asList("{\"status\":0}", "{\"status\":0,\"pay\":1}"), recharge);
        assertEquals("unpaid: no small change", 0, AppTestSupport.server().smallChange(mid));
        // WeChat without its client: status 0 again, and the user is told
        m.smallChangeRecharge(map("payType", "WEIXIN", "amount", "10"));
        assertEquals(4, RnSteps.waitForEvents(host, "onSmallChangeRecharge", 4, 5000).size());
        assertEquals("请先下载微信客户端", ShadowToast.getTextOfLatestToast());
        // a refused amount: only the first status event
        m.smallChangeRecharge(map("payType", "ALIPAY", "amount", "abc"));
        RnSteps.waitForEvents(host, "onSmallChangeRecharge", 5, 5000);
        AppTestSupport.settle(300);
        assertEquals(5, RnSteps.events(host, "onSmallChangeRecharge").size());

        // cash-out without real-name state: the password is checked first
        AppTestSupport.server().paySmallChange(mid, 5000);
        m.smallChangeCashOut(map("uid", "u1", "token", "t1", "cashAccount", "a@example.com", "realName", "张三",
                "amount", "20", "payPwd", "111111"));
        List<Object> cash = RnSteps.waitForEvents(host, "onSmallChangeCashOut", 1, 5000);
        assertTrue(cash.toString(), cash.get(0).toString().contains("支付密码错误"));
        RnSteps.clearStarted();
        m.smallChangeCashOut(map("uid", "u1", "token", "t1", "cashAccount", "a@example.com", "realName", "张三",
                "amount", "20", "payPwd", "135790"));
        cash = RnSteps.waitForEvents(host, "onSmallChangeCashOut", 2, 5000);
        assertEquals("{\"isSubmitLoading\":0}", cash.get(1));
        Intent verify = RnSteps.next();
        assertEquals(Dib2_VerifiedActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("20", verify.getStringExtra("amount"));
        assertEquals("a@example.com", verify.getStringExtra("cashAccount"));

        // with real-name state the cash-out is submitted (TCP "07"): the server takes it off the balance
        m.smallChangeCashOut(map("uid", "u1", "token", "t1", "cashAccount", "a@example.com", "realName", "张三",
                "amount", "20", "payPwd", "135790", "hasRealAuth", 1));
        cash = RnSteps.waitForEvents(host, "onSmallChangeCashOut", 4, 5000);
        assertEquals("{\"isSubmitLoading\":1}", cash.get(2));
        assertTrue(cash.get(3).toString(), cash.get(3).toString().contains("\"code\":\"10000\""));
        assertEquals(3000, AppTestSupport.server().smallChange(mid));
        m.smallChangeCashOut(map("uid", "u1", "token", "t1", "cashAccount", "a@example.com", "realName", "张三",
                "amount", "50", "payPwd", "135790", "hasRealAuth", "1"));
        cash = RnSteps.waitForEvents(host, "onSmallChangeCashOut", 6, 5000);
        assertTrue(cash.get(5).toString(), cash.get(5).toString().contains("零钱余额不足"));
        assertEquals(3000, AppTestSupport.server().smallChange(mid));
    }

    @Test
    public void paymentPasswordModal() {
        Activity host = RnSteps.host(LingQianReactNativeActivity.class);
        FLRNModule m = RnSteps.module(host);
        // no password yet: JS is told and the user is offered the set-password screen
        SPUtil.putValue("payPwdExists", false);
        RnSteps.JsPromise p = new RnSteps.JsPromise();
        m.payPasswordModal(map("visible", 1), p);
        assertEquals(1, RnSteps.events(host, "onOpenPayPasswordModal").size());
        Dialog prompt = ShadowDialog.getLatestDialog();
        AppTestSupport.findText(prompt.getWindow().getDecorView(), "设置").performClick();
        assertEquals(ChangeFunction1_SetPaymentPwdActivity.class.getName(), RnSteps.next().getComponent().getClassName());

        // with a password: six digits typed resolve the promise; cancel rejects it
        SPUtil.putValue("payPwdExists", true);
        m.payPasswordModal(map("visible", 1), p);
        Dialog entry = ShadowDialog.getLatestDialog();
        assertTrue(entry.isShowing());
        ((EditText) entry.findViewById(R.id.et_pwd)).setText("246810");
        assertFalse(entry.isShowing());
        assertTrue(p.await(1000));
        assertEquals("{\"password\":\"246810\"}", p.value);
        RnSteps.JsPromise cancelled = new RnSteps.JsPromise();
        m.payPasswordModal(map("visible", 1), cancelled);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(cancelled.await(1000));
        assertEquals("", cancelled.rejection);
        assertNull(cancelled.value);
    }

    @Test
    public void shareBySmsOrAskForTheClient() {
        Activity host = RnSteps.host(WelFareReactNativeActivity.class);
        RnSteps.clearStarted();
        RnSteps.module(host).shareSNS(map("type", 19, "url", "http://h5.example/s", "content", "快来领福利 ", "contentTitle", "福利"));
        Intent sms = RnSteps.next();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("快来领福利 http://h5.example/s", sms.getStringExtra("sms_body"));
        RnSteps.module(host).shareSNS(map("type", 22, "url", "http://h5.example/s", "content", "x", "contentTitle", "福利"));
        assertEquals("请先下载客户端", ShadowToast.getTextOfLatestToast());
        assertNull(RnSteps.next());
    }

    @Test
    public void contactsForTheRankingScreen() {
        AppTestSupport.contacts(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID,
                Phone.PHOTO_ID, Phone.LOOKUP_KEY},
                new Object[]{"李四", "+86 139 1111 2222", "LI SI", 1, 0L, "k1"},
                new Object[]{"王五", "13800003333", "WANG WU", 2, 0L, "k2"}, new Object[]{"赵六", null, "ZHAO LIU", 3, 0L, "k3"});
        UserRankingReactNativeActivity host = RnSteps.host(UserRankingReactNativeActivity.class);
        FLRNModule m = RnSteps.module(host);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        RnSteps.JsPromise denied = new RnSteps.JsPromise();
        m.getPhoneContacts(denied);
        AppTestSupport.settle(50);
        host.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        assertNotNull(denied.rejection);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        RnSteps.JsPromise p = new RnSteps.JsPromise();
        m.getPhoneContacts(p);
        assertTrue(p.await(2000));
        String json = (String) p.value;
        assertTrue(json, json.contains("\"displayName\":\"李四\"") && json.contains("\"phoneNum\":\"13911112222\""));
        assertEquals(2, FuluApplication.contactsInfo.size());
    }

    @Test
    public void fileChosenForTheConsignmentUpload() throws Exception {
        Activity host = RnSteps.host(WelFareReactNativeActivity.class);
        RnSteps.JsPromise p = new RnSteps.JsPromise();
        RnSteps.module(host).openFileManagerAndroid(p);
        assertEquals("success", p.value);
        ShadowActivity.IntentForResult open = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(KajishouFileManagerActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(FLRNModule.FILE_SELECT_CODE, open.requestCode);
        assertEquals("/sdcard", open.intent.getData().getPath());

        // the picker as the user uses it, in a folder with a sub-folder and a card list
        File dir = Files.createTempDirectory("cards").toFile();
        File sub = new File(dir, "kami");
        assertTrue(sub.mkdir());
        File card = new File(sub, "cards.txt");
        Files.write(card.toPath(), "1234-5678".getBytes("UTF-8"));
        Activity picker = Robolectric.buildActivity(KajishouFileManagerActivity.class,
                new Intent(open.intent).setData(Uri.fromFile(dir))).setup().get();
        ListView files = (ListView) picker.findViewById(R.id.lv_file);
        assertEquals(Arrays.asList("..", "kami/"), items(files));
        files.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("..", "cards.txt"), items(files));
        files.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(card.getAbsolutePath(), shadowOf(picker).getResultIntent().getData().getPath());
    }

    @Test
    public void gpsWithoutAFixResolvesEmpty() {
        Activity host = RnSteps.host(WelFareReactNativeActivity.class);
        RnSteps.JsPromise p = new RnSteps.JsPromise();
        RnSteps.module(host).getGps(p);
        assertTrue(p.await(2000));
        assertEquals("", p.value);
    }

    @Test
    public void chatAndAddFriendFromJs() {
        LoginSteps.loginAsFuluUser();
        TIMManager.getInstanceById("90001").login("90001", "sig-90001", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
            }
        });
        Activity host = RnSteps.host(UserRankingReactNativeActivity.class);
        FLRNModule m = RnSteps.module(host);
        RnSteps.clearStarted();
        m.chatIM(map("mid", "90001", "nickName", "榜一"));
        Intent chat = RnSteps.next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("90001", chat.getStringExtra("identify"));
        assertEquals("榜一", chat.getStringExtra("nickname"));

        RnSteps.JsPromise p = new RnSteps.JsPromise();
        m.addIMFriend(map("mid", "90001", "nickName", "榜一"), p);
        Intent add = RnSteps.next();
        assertEquals(AddFriendActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("90001", add.getStringExtra("id"));
        assertTrue(RnSteps.events(host, "ON_IM_ADD").isEmpty());
        m.addIMFriend(map("mid", "99999"), p);
        AppTestSupport.settle(100);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> items(ListView list) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return out;
    }
}
