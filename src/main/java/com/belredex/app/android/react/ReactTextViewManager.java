/*
 * Backs the React Native component RCTTextView with a plain Android TextView. It maps the props
 * text, color, fontSize and numberOfLines onto that view.
 */
package com.belredex.app.android.react;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nullable;

public class ReactTextViewManager extends SimpleViewManager<TextView> {
    public static final String REACT_CLASS = "RCTTextView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected TextView createViewInstance(ThemedReactContext reactContext) {
        // Created wrap-content in both directions with the text "test", which stays until a text
        // prop replaces it.
        TextView textView = new TextView(reactContext);
        LinearLayout.LayoutParams lp=new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setText("test");
        return textView;
    }

    @ReactProp(name = "text")
    public void setText(TextView view, @Nullable String text) {
        view.setText(text);
    }

    @ReactProp(name = "color")
    public void setTextColor(TextView view, @Nullable String color) {
        // A null color leaves the current color unchanged. Otherwise Color.parseColor reads
        // strings such as "#FF0000" or "#80FF0000" and throws IllegalArgumentException on unknown
        // ones.
        if (color == null) {
            return;
        }
        view.setTextColor(Color.parseColor(color));
    }

    @ReactProp(name = "fontSize")
    public void setTextSize(TextView view, @Nullable int fontSize) {
        // TextView.setTextSize(float) reads the value as scaled pixels, so a fontSize of 14 means
        // 14sp.
        view.setTextSize(fontSize);
    }

    @ReactProp(name = "numberOfLines")
    public void setLines(TextView view, @Nullable int lines) {
        // Fixes the height at exactly this many lines and marks cut-off text with a trailing
        // ellipsis. For example, 2 reserves two lines even for shorter text.
        view.setLines(lines);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }
}
