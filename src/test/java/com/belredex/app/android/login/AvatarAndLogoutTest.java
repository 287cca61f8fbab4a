package com.belredex.app.android.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.fulusdk.activity.FuluSdkMainActivity;
import com.android.fulusdk.activity.UserCenterActivity;
import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the user centre uploads the picked and cropped avatar, the stand-in keeps it and the account holds its URL.
 * Job 6: the "me" tab's login button ends the member login and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarAndLogoutTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void pickedAndCroppedAvatarIsUploadedAndShown() throws Exception {
        LoginSteps.registerAccount("13300003333", "avatar01");
        LoginSteps.loginAsFuluUser("13300003333", "avatar01");
        Intent intent = new Intent(FuluApplication.getContext(), UserCenterActivity.class)
                .putExtra("mid", LoginUtil.getMid(FuluApplication.getContext()))
                .putExtra("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()))
                .putExtra("isLock", false);
        final UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        centre.findViewById(R.id.photo_layout).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_from_gallary).performClick();
        Intent pick = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery hands back a picture file; the crop app answers with the 250 x 250 bitmap it was asked for
        File picture = new File(centre.getCacheDir(), "picked.png");
        AppTestSupport.writePng(centre, picture.getPath());
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // a crop app that answers without the bitmap: the upload ends with a message
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse("the upload progress is closed", ShadowDialog.getLatestDialog().isShowing());
        Bitmap picked = BitmapFactory.decodeFile(crop.getData().getPath());
        Bitmap cropped = Bitmap.createScaledBitmap(picked, crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true);
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        assertTrue("uploaded", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "头像更换成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        final String url = FuluSdk.getHeadthumb();
        assertTrue(url, url.startsWith(AppTestSupport.server().baseUrl() + "img/avatar-"));
        // the stand-in serves the JPEG it was sent, and getuserinfo now names it
        try (InputStream in = new URL(url).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            assertEquals(250, served.getWidth());
            assertEquals(250, served.getHeight());
        }
        final String[] info = new String[1];
        FuluSdk.getUserInfo(new com.android.fulusdk.manager.AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String data) {
                info[0] = data;
            }

            @Override
            public void onFailure() {
                info[0] = "failure";
            }
        });
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info[0] != null;
            }
        }, 5000));
        assertTrue(info[0], info[0].contains(url));
        // the avatar view loads the new picture
        assertTrue("shown", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
                    if (key.startsWith(url)) {
                        return true;
                    }
                }
                return false;
            }
        }, 5000));
    }

    @Test
    public void meTabLoginButtonEndsTheMemberLoginAndOpensTheLoginScreen() {
        LoginSteps.loginAsFuluUser();
        String member = LoginUtil.getMid(FuluApplication.getContext());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.chooseFragmentPos(4);
        AppTestSupport.settle(100);
        main.findViewById(R.id.u_login).performClick();

        assertEquals("", FuluSharePreference.getTBUid());
        assertEquals("", FuluSharePreference.getTBOutKey());
        String guest = DES3.decode(FuluSharePreference.getUid());
        assertEquals("back to the guest member", guest, LoginUtil.getMid(FuluApplication.getContext()));
        assertNotEquals(member, guest);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(FuluSdkMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.isFinishing());
    }
}
