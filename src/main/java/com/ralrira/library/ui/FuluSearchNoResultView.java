/*
 * A "no search results" placeholder built in code, with an image above a 14sp grey tip text
 * centred 15dp below it. Every constructor ends in init, which adds the two children. The String
 * constructor assigns tipText before init so its message is the one shown, and the other
 * constructors show the default.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrira.library.R;
import com.ralrira.library.UIUtils;

public class FuluSearchNoResultView extends LinearLayout {

    /**
     * The default text, kept by every constructor except the one that takes a String.
     */
    private String tipText = "未搜索到结果";

    public FuluSearchNoResultView(Context context) {
        super(context);
        init();
    }

    public FuluSearchNoResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FuluSearchNoResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuluSearchNoResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public FuluSearchNoResultView(Context context, String tipText) {
        super(context);
        // This must come before init, because init copies tipText into the TextView a single time.
        this.tipText = tipText;
        init();
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    private void init() {
        this.setOrientation(VERTICAL);
        // 无结果的图片
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.game_search_no_result);
        // The image keeps its own size, and only the text gets centre-horizontal gravity.
        LayoutParams ivPl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(ivPl);
        addView(imageView);


        // 描述文案
        TextView tip = new TextView(getContext());
        // The text is copied here at construction only.
        tip.setText(tipText);
        tip.setTextSize(14);
        tip.setTextColor(Color.parseColor("#484848"));
        LinearLayout.LayoutParams tvPl = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvPl.gravity = Gravity.CENTER_HORIZONTAL;
        tvPl.setMargins(0, UIUtils.dp2px(getContext(), 15), 0 , 0);
        tip.setLayoutParams(tvPl);
        addView(tip);
    }
}
