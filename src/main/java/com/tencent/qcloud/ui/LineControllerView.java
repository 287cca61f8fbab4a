package com.tencent.qcloud.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrira.im.R;
import com.zcw.togglebutton.ToggleButton;

/**
 * 设置等页面条状控制或显示信息的控件: a name, a content text or a switch, an arrow and a bottom line,
 * set from the FuluLineControllerView attributes; a row whose switch the code sets becomes a switch row.
 */
public class LineControllerView extends LinearLayout {

    private final TextView tvContent;
    private final ToggleButton btnSwitch;
    private final View bottomLine;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_line_controller, this);
        tvContent = (TextView) findViewById(R.id.content);
        btnSwitch = (ToggleButton) findViewById(R.id.btnSwitch);
        bottomLine = findViewById(R.id.bottomLine);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FuluLineControllerView, 0, 0);
        try {
            ((TextView) findViewById(R.id.name)).setText(ta.getString(R.styleable.FuluLineControllerView_name));
            tvContent.setText(ta.getString(R.styleable.FuluLineControllerView_content));
            bottomLine.setVisibility(ta.getBoolean(R.styleable.FuluLineControllerView_isBottom, false) ? VISIBLE : GONE);
            findViewById(R.id.rightArrow).setVisibility(ta.getBoolean(R.styleable.FuluLineControllerView_canNav, false) ? VISIBLE : GONE);
            showSwitch(ta.getBoolean(R.styleable.FuluLineControllerView_isSwitch, false));
        } finally {
            ta.recycle();
        }
    }

    private void showSwitch(boolean isSwitch) {
        btnSwitch.setVisibility(isSwitch ? VISIBLE : GONE);
        tvContent.setVisibility(isSwitch ? GONE : VISIBLE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setIsBottom(boolean isBottom) {
        bottomLine.setVisibility(isBottom ? VISIBLE : GONE);
    }

    /** makes the row a switch and sets it without telling the check listener */
    public void setSwitch(boolean on) {
        showSwitch(true);
        if (on) {
            btnSwitch.setToggleOn();
        } else {
            btnSwitch.setToggleOff();
        }
    }

    public void setCheckListener(ToggleButton.OnToggleChanged listener) {
        showSwitch(true);
        btnSwitch.setOnToggleChanged(listener);
    }
}
