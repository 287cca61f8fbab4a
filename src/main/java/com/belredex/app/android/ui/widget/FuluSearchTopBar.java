/*
 * Search header with a text field, a clear icon and a cancel button, inflated from search_top_bar
 * and configured from XML attributes. Typing toggles the clear icon, Enter submits the trimmed
 * text through SearchListener, and emptying the field reports clear. After layout, the field
 * requests focus and opens the soft keyboard, and the cancel button finishes the hosting Activity.
 */
package com.belredex.app.android.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;

public class FuluSearchTopBar extends RelativeLayout implements View.OnKeyListener {
    public interface SearchListener {
        void search(String keyword);
        void clear();
    }


    /**
     * Read from the first styleable attribute and used as the field's hint; it is null when the
     * attribute is absent.
     */
    private String rightText = "";
    private int rightTextColor;

    private EditText etSearch;
    private TextView tvCancel;
    private ImageView ivInputDelete;

    private SearchListener searchListener;

    public FuluSearchTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_top_bar, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FuluSearchTopBar, 0, 0);

        try {
            rightText = ta.getString(0);
            // Second attribute, which defaults to orange 0xff7902 when it is not set.
            rightTextColor = ta.getColor(1, Color.parseColor("#ff7902"));
            setUpView();
        } finally {
            ta.recycle();
        }
    }

    private void setUpView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        ivInputDelete = (ImageView) findViewById(R.id.iv_input_delete);

        etSearch.setHint(rightText);

        // The handler casts the context to Activity, so this bar must be inflated with an Activity
        // context.
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });

        ivInputDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                ivInputDelete.setVisibility(View.GONE);
                if (searchListener != null) {
                    searchListener.clear();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility depends on the trimmed length, so whitespace-only text such as "  "
                // hides the icon and calls clear, just as an empty field does.
                if (etSearch.getText().toString().trim().length() > 0) {
                    ivInputDelete.setVisibility(View.VISIBLE);
                } else {
                    ivInputDelete.setVisibility(View.GONE);
                    if (searchListener != null) {
                        searchListener.clear();
                    }
                }
            }
        });
        etSearch.setOnKeyListener(this);
        // Once the input takes focus, the keyboard is shown and this listener removes itself.
        etSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // requestFocus can fail on early layout passes, so the listener stays registered
                // and tries again on each pass until focus is taken.
                if (etSearch.requestFocus()) {
                    etSearch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * May be set at any time, or to null; every callback site checks for null.
     */
    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-up events are handled; returning false for the down event leaves it to the
        // EditText.
        if(event.getAction() != KeyEvent.ACTION_UP){
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                String key = etSearch.getText().toString().trim();
                if (searchListener != null && !TextUtils.isEmpty(key)) {
                    searchListener.search(key);
                }
                // Enter is consumed even when the field is empty, in which case no search runs.
                return true;
        }

        // Other keys fall back to this layout's own onKeyUp, not the EditText's.
        return super.onKeyUp(keyCode, event);
    }
}
