package com.tencent.qcloud.timchat.utils;

import android.content.Context;
import android.media.AudioManager;

import com.ralrira.im.manager.FuluIMApplication;

/**
 * 声音外放或听筒
 */
public class MediaUtil {

    private static MediaUtil instance = new MediaUtil();

    public static MediaUtil getInstance() {
        return instance;
    }

    private AudioManager audioManager() {
        return (AudioManager) FuluIMApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** plays through the earpiece */
    public void changeToHeadset() {
        AudioManager am = audioManager();
        am.setSpeakerphoneOn(false);
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void changeToSpeaker() {
        AudioManager am = audioManager();
        am.setMode(AudioManager.MODE_NORMAL);
        am.setSpeakerphoneOn(true);
    }
}
