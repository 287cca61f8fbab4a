/*
 * Shows a grey placeholder tile with a camera icon and a tip line; tapping it opens a single-image
 * picker with cropping, started for a result from the host activity. The tap also sets isUpload, a
 * flag the caller reads and resets through isUpload and setUpload. setSrc draws the chosen image
 * over the placeholder, adds a dark cover and a spinner, and passes the tile's position and the
 * path to the listener. setSrcUnupload draws the image with no overlay or callback.
 * hideProgressBar and removeImg take these layers off again.
 */
package com.belredex.app.android.ui.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.library.UIUtils;
import com.ralrira.library.activity.ImageGridActivity;
import com.ralrira.library.ui.imagepicker.ImagePicker;
import com.belredex.app.android.R;
import com.belredex.app.tools.Log;

/**
 * @desc 带内含文案的自定义图片
 */
public class FuluDibImageView extends RelativeLayout implements View.OnClickListener {
    /**
     * Passed unchanged to DibImageListener.upload so the receiver can tell which tile reported the
     * path.
     */
    private int position;
    private String text;
    private ImageView pic;
    private View coverView;
    private ProgressBar progress;
    private ObjectAnimator animator;
    private DibImageListener listener;
    /**
     * Becomes true on each accepted tap; only setUpload clears it.
     */
    private boolean isUpload;

    public FuluDibImageView(Context context, int position, String text, DibImageListener listener) {
        super(context);
        this.position = position;
        this.text = text;
        this.listener = listener;
        setupView();
    }

    private void setupView() {
        setBackgroundColor(Color.parseColor("#f2f2f2"));
        // The icon is 32dp square at a 30dp top margin, so it ends at 62dp. The tip's 64dp top
        // margin puts the text 2dp below it.
        int imgWidth = UIUtils.dp2px(getContext(), 32);
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.dib_camera);
        LayoutParams lpImg = new LayoutParams(imgWidth, imgWidth);
        lpImg.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpImg.topMargin = UIUtils.dp2px(getContext(), 30);
        img.setLayoutParams(lpImg);
        addView(img);

        TextView tip = new TextView(getContext());
        tip.setText(text);
        tip.setTextColor(Color.parseColor("#b3b3b3"));
        tip.setTextSize(10);
        tip.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams lpTip = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTip.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpTip.topMargin = UIUtils.dp2px(getContext(), 64);
        tip.setLayoutParams(lpTip);
        addView(tip);

        setOnClickListener(this);

        // pic and coverView are built here but not attached. They are added later through addV,
        // after the icon and tip, so they draw on top and hide the placeholder.
        pic = new ImageView(getContext());
        LayoutParams lpPic = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pic.setLayoutParams(lpPic);
        pic.setScaleType(ImageView.ScaleType.FIT_XY);

        coverView = new View(getContext());
        coverView.setBackgroundColor(Color.parseColor("#7f000000"));
        // The cover reuses the picture's match-parent params, so it covers the whole tile like the
        // image does.
        coverView.setLayoutParams(lpPic);
    }

    @Override
    public void onClick(View v) {
        // The result can only go back through an Activity, so a non-Activity context or a missing
        // listener makes the tap do nothing, and isUpload stays unchanged.
        if (getContext() instanceof Activity && listener != null) {
            // Single mode and cropping are set on the shared picker instance before every launch,
            // which overrides whatever another screen configured last.
            ImagePicker.getInstance().setMultiMode(false);
            ImagePicker.getInstance().setCrop(true);
            isUpload = true;
            Intent intent = new Intent(getContext(), ImageGridActivity.class);
            ((Activity) getContext()).startActivityForResult(intent, 103);
        }
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * A null context or an empty path returns early with no image and no callback. Otherwise the
     * image is attached first and then the cover and spinner, so the overlay sits above it while
     * the listener handles the path.
     */
    public void setSrc(String filePath) {
        if (getContext() == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        Glide.with(getContext()).load(filePath).into(pic);
        addV(this, pic);
        showProgressBar();
        if (listener != null) {
            listener.upload(position, filePath);
        }
    }

    /**
     * Shows the image only: no cover, no spinner and no listener call.
     */
    public void setSrcUnupload(String filePath) {
        Log.i("fulu_dib", "path: " + filePath);
        if (getContext() == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        Glide.with(getContext()).load(filePath).into(pic);
        addV(this, pic);
    }


    private void showProgressBar() {
        // Clearing first stops repeated calls from stacking spinners. The cover is added before
        // the spinner so the spinner draws above it.
        hideProgressBar();
        addV(this, coverView);
        int width = UIUtils.dp2px(getContext(), 32);
        progress = new ProgressBar(getContext());
        LayoutParams lpPro = new LayoutParams(width, width);
        lpPro.addRule(RelativeLayout.CENTER_IN_PARENT);
        progress.setLayoutParams(lpPro);
        progress.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.dib_upload_progress));
        addView(progress);
    }

    /**
     * Can be called when nothing is shown, because removeV skips null or detached views.
     */
    public void hideProgressBar() {
        removeV(coverView);
        removeV(progress);
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
        progress = null;
        animator = null;
    }


    /**
     * Moves the child into the given parent, detaching it from any previous parent.
     */
    private void addV(ViewGroup parent, View child) {
        // ViewGroup.addView throws if the child already has a parent, so detaching first lets
        // setSrc be called again with the same pic.
        removeV(child);
        parent.addView(child);
    }

    private void removeV(View v) {
        if (v != null && v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * Leaves only the camera icon and tip visible; isUpload is not reset here.
     */
    public void removeImg() {
        hideProgressBar();
        removeV(pic);
    }

    /**
     * Called only from setSrc, with the tile's position and the loaded file path.
     */
    public interface DibImageListener {
        void upload(int position, String filePath);
    }

}
