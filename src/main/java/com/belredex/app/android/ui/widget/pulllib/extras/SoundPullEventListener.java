package com.belredex.app.android.ui.widget.pulllib.extras;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;

import java.util.HashMap;

/**
 * Plays the raw sound registered for a pull state when the pull view enters that state.
 */
public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

    private final Context mContext;
    private final HashMap<PullToRefreshBase.State, Integer> mSoundMap = new HashMap<PullToRefreshBase.State, Integer>();

    public SoundPullEventListener(Context context) {
        mContext = context;
    }

    public void addSoundEvent(PullToRefreshBase.State event, int resId) {
        mSoundMap.put(event, resId);
    }

    @Override
    public final void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State event, PullToRefreshBase.Mode direction) {
        Integer soundResId = mSoundMap.get(event);
        if (soundResId != null) {
            MediaPlayer player = MediaPlayer.create(mContext, soundResId);
            if (player != null) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
            }
        }
    }
}
