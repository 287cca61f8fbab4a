/*
 * Full-screen guide page that shows an optional title and picture passed in the Intent. It also
 * records in the "fulu_props" DataKeeper store that the guide was shown. loadData writes to the
 * views that initViews finds, so initViews must have run first. Both buttons leave with a fade,
 * and only onContinue sets a result.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belredex.app.android.R;
import com.litesuits.android.log.Log;
import com.litesuits.common.data.DataKeeper;

public class Props1_GuideActivity extends com.ralrira.library.activity.BaseActivity {
    private LinearLayout llLayout;
    private ImageView ivPic;
    private TextView tvTitle;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.props_activity_guide);
        llLayout = (LinearLayout) findViewById(R.id.ll_layout);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void loadData() {
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("alertTitle");
            // A blank or whitespace-only title keeps the layout's default text.
            if (title != null && title.trim().length() > 0) {
                tvTitle.setText(title);
            }
            String pic = getIntent().getStringExtra("alertPic");
            if (!TextUtils.isEmpty(pic)) {
                // Glide loads the picture into ivPic asynchronously.
                Glide.with(this).load(pic).into(ivPic);
            }
            Log.i("fulu_props", "alertTitle: " + tvTitle.getText().toString());
            Log.i("fulu_props", "alertPic: " + pic);

            // showGuide is set to false whenever an Intent exists, before the user taps either
            // button.
            DataKeeper dataKeeper = new DataKeeper(this,"fulu_props");
            dataKeeper.put("showGuide",false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish gives every exit, whether from onContinue, close or any other finish
        // call, the fade animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Sends RESULT_OK to a caller that used startActivityForResult; close sets no result, so that
     * caller sees RESULT_CANCELED.
     */
    public void onContinue(View v) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void close(View v) {
        finish();
    }
}
