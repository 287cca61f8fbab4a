/*
 * Declares what a media controller view must offer: attaching a player and an anchor view,
 * enabling it, and showing or hiding it.
 */
package com.belredex.app.android.ui.widget.giraffeplayer;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    boolean isShowing();

    void hide();

    void show(int timeout);

    void showOnce(View view);

    void show();


}
