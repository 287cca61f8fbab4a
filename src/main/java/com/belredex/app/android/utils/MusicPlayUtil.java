package com.belredex.app.android.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.belredex.app.android.FuluApplication;

/** Plays the app's sounds. */
public class MusicPlayUtil {

    /** Plays the raw resource of that name (e.g. "qiandao" is R.raw.qiandao); unknown names play nothing. */
    public static void playLocalSound(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (resId == 0) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, resId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /** Plays the phone's default notification sound. */
    public static void startAlarm() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (uri != null) {
            RingtoneManager.getRingtone(FuluApplication.getContext(), uri).play();
        }
    }
}
