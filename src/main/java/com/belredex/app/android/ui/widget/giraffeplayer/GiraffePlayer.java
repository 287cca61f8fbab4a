package com.belredex.app.android.ui.widget.giraffeplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Video player laid over the activity's content: a VideoView with playback controls. With
 * inTitle it sits at the top at 16:9 of the screen width (the screen's title area); otherwise it
 * fills the screen while it plays. In landscape it always fills the screen. hide(true) keeps it
 * out of sight until play(url). onInfo hears the player's info events (3 = rendering started).
 */
public class GiraffePlayer {

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    private final Activity activity;
    private final boolean inTitle;
    private final VideoView videoView;
    private OnInfoListener infoListener;
    private int pausedPosition;

    public GiraffePlayer(Context context, boolean inTitle) {
        this.activity = (Activity) context;
        this.inTitle = inTitle;
        videoView = new VideoView(activity);
        videoView.setMediaController(new MediaController(activity));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (infoListener != null) {
                            infoListener.onInfo(what, extra);
                        }
                        return false;
                    }
                });
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!inTitle) {
                    hide(true);
                }
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(videoView, layoutParams(activity.getResources().getConfiguration()));
    }

    private FrameLayout.LayoutParams layoutParams(Configuration config) {
        if (inTitle && config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16, Gravity.TOP);
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void play(String url) {
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /** Duration of the current video in ms (-1 before it is prepared). */
    public int getDuration() {
        return videoView.getDuration();
    }

    public void hide(boolean hide) {
        if (hide) {
            videoView.stopPlayback();
        }
        videoView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void onInfo(OnInfoListener listener) {
        infoListener = listener;
    }

    public void onPause() {
        pausedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void onResume() {
        videoView.seekTo(pausedPosition);
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        videoView.setLayoutParams(layoutParams(newConfig));
    }
}
