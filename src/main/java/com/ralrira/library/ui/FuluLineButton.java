/*
 * Shows a text button inflated from fulu_line_button, with its label and background chosen by the
 * XML attributes btnName and btnConners.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.R;

public class FuluLineButton extends RelativeLayout {
    private String name;
    private Boolean btnConners;

    public FuluLineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fulu_line_button, this);
        // The typed array is recycled in finally, so it is released even if reading the attributes
        // or setUpView throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FuluLineButton, 0, 0);
        try {
            name = ta.getString(R.styleable.FuluLineButton_btnName);
            // btnConners defaults to true, so the drawable with rounded corners is used unless the
            // attribute is set to false.
            btnConners = ta.getBoolean(R.styleable.FuluLineButton_btnConners,true);
            setUpView();
        } finally {
            ta.recycle();
        }
    }

    private void setUpView() {
        TextView tvName = findViewById(R.id.name);
        tvName.setText(name);
        if (btnConners){
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fulu_btn_bg));
        }else{
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fulu_btn_bg_noconners));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
