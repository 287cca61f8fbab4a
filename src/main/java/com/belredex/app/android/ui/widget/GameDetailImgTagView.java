/*
 * Image block for article content, built entirely in the constructor. The constructor parses a
 * "W*H" size string and sizes the view to the screen width minus a side margin, with the height
 * scaled to keep the W:H ratio. It then loads the URL through GlideUtil with a default drawable.
 * If the size string fails the format check, no layout params are set and nothing is loaded.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belredex.app.android.R;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

public class GameDetailImgTagView extends AppCompatImageView {
    private String url = "";
    private String size = "360*148";
    private int width, height;

    public GameDetailImgTagView(Context context, String url1, String size1) { //先定宽 再依据size1 来定高
        super(context);
        url = url1;
        size = size1;
        setupView();
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void setupView() {
        setBackgroundColor(Color.WHITE);
        //左右共预留28dp
        int margin = Util.dip2px(getContext(), 28);
        int realContentWidth = getResources().getDisplayMetrics().widthPixels - margin;
        size = size.trim();
        // Both sides must be 2 to 5 digits, such as "360*148". That bound keeps each parse within
        // int range, and keeps height times the pixel width within int range too.
        if (!TextUtils.isEmpty(size) && size.matches("[0-9]{2,5}\\*[0-9]{2,5}")) {
            String[] dimention = size.split("\\*");
            width = Integer.valueOf(dimention[0]);
            height = Integer.valueOf(dimention[1]);

            //依画板大小调整至合适值
            int heightPixels = height * realContentWidth / width;
            Log.i("test", "heightPixels:" + heightPixels);
            int top = Util.dip2px(getContext(), 5);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(realContentWidth, heightPixels);
            rlp.gravity = Gravity.CENTER;
            rlp.setMargins(0, top, 0, 0);
            setLayoutParams(rlp);
            if (!TextUtils.isEmpty(url)) {
                GlideUtil.displayImage(getContext(), url, this, R.drawable.ico_default);
            }
        }
    }
}
