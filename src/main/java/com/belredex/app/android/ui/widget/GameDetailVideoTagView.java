/*
 * Inline video placeholder for an article. It inflates the giraffe_player layout at 16:9 of the
 * screen width, loads the thumbnail with Glide, and forwards taps on the replay icon to the stored
 * listener. Outside onlyVideo mode, it adds 10 dp of top and bottom padding and grows the player
 * height by the same two margins.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;

public class GameDetailVideoTagView extends RelativeLayout {
    private String url = "";
    private String thumb = "";
    private OnClickListener listener;
    private boolean onlyVideo = false;

    public GameDetailVideoTagView(Context context, String url1, String imgThumb, OnClickListener listener1, boolean onlyVideo1) {
        super(context);
        url = url1;
        thumb = imgThumb;
        listener = listener1;
        onlyVideo = onlyVideo1;
        setupView();
    }

    private void setupView() {
        setBackgroundColor(Color.WHITE);

        int top = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        if (!onlyVideo)
            setPadding(0, top, 0, top);

        // Uses the application context's screen width. 1080 px gives 1080 * 9 / 16 = 607 in
        // integer math; adding 0.5f and then truncating keeps 607.
        int playerH = (int) ((FuluApplication.getContext().getResources().getDisplayMetrics().widthPixels * 9 / 16) + 0.5f);
        ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(rlp);

        View view = View.inflate(getContext(), R.layout.giraffe_player, null);

        // With 10 dp at density 3, top is 30 px, so the height outside onlyVideo mode is 607 + 60
        // = 667 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerH + (onlyVideo ? 0 : top * 2));
        view.setLayoutParams(layoutParams);

        addView(view);
        ImageView ivThumb = (ImageView) view.findViewById(R.id.iv_thumb);
        Glide.with(getContext()).load(thumb).fitCenter().into(ivThumb);
        view.findViewById(R.id.app_video_replay_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set later through
                // setDetail takes effect here.
                if (listener != null)
                    listener.onClick(v);
            }
        });
    }

    /**
     * Only stores the new values; the thumbnail already loaded in setupView is not reloaded.
     */
    public void setDetail(String url1, String thumb1, OnClickListener listener1) {
        url = url1;
        thumb = thumb1;
        listener = listener1;
    }
}
