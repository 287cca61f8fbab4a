package com.ralrira.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.R;

/**
 * Title bar: back arrow (finishes the activity unless setBackListener gives another action),
 * title, a right-hand text (R.id.txt_more, shown while it has text), a "point" and a "settings"
 * image (shown once they get an action) and a red dot for news.
 */
public class TemplateTitle extends RelativeLayout {

    private final TextView tvTitle;
    private final TextView tvMore;
    private final ImageView imgPoint;
    private final ImageView imgSettings;
    private final View redDot;
    private final View back;

    public TemplateTitle(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_template_title, this, true);
        back = findViewById(R.id.title_back);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        tvMore = (TextView) findViewById(R.id.txt_more);
        imgPoint = (ImageView) findViewById(R.id.img_point);
        imgSettings = (ImageView) findViewById(R.id.img_settings);
        redDot = findViewById(R.id.red_dot);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TemplateTitle);
        setTitleText(a.getString(R.styleable.TemplateTitle_titleText));
        setMoreTextContext(a.getString(R.styleable.TemplateTitle_moreText));
        a.recycle();
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setMoreTextContext(String text) {
        tvMore.setText(text);
        tvMore.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setMoreTextAction(OnClickListener listener) {
        tvMore.setOnClickListener(listener);
    }

    public void setPointImgAction(OnClickListener listener) {
        imgPoint.setVisibility(View.VISIBLE);
        imgPoint.setOnClickListener(listener);
    }

    public void setSettingsImgAction(OnClickListener listener) {
        imgSettings.setVisibility(View.VISIBLE);
        imgSettings.setOnClickListener(listener);
    }

    public void setBackListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public View getRedDotView() {
        return redDot;
    }
}
