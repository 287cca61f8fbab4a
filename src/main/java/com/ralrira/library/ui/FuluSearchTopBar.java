/*
 * A search header that starts out showing tvSearch, a tappable label holding the hint. Tapping it
 * swaps the label for the etSearch input. Typing shows a delete icon, and emptying the field, by
 * that icon or by erasing, calls SearchListener.clear. Releasing Enter moves focus to the bar,
 * hides the keyboard and passes the trimmed text to SearchListener.search. Each focus change of
 * the input is posted on the default EventBus as a SearchFocusChangeEvent, and etFocused lets
 * clearEditTextFocus and requestEditTextFocus hide the input and bring it back.
 */
package com.ralrira.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.R;
import com.ralrira.library.event.SearchFocusChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class FuluSearchTopBar extends RelativeLayout implements View.OnKeyListener {
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvCancel;
    private ImageView ivInputDelete;

    private String rightText = "";
    private String hint;
    /**
     * Set to true by tapping tvSearch, and to the input's focus state by clearEditTextFocus.
     * requestEditTextFocus acts only when it is true.
     */
    private boolean etFocused = false;

    private int rightTextColor;
    private boolean showRightText;

    private SearchListener searchListener;

    public FuluSearchTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fulu_search_top_bar, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FuluSearchTopBar, 0, 0);
        try {
            rightText = ta.getString(R.styleable.FuluSearchTopBar_rightText);
            // If the attributes are absent, the colour defaults to #ff7902 and the right-hand text
            // is shown.
            rightTextColor = ta.getColor(R.styleable.FuluSearchTopBar_rightTextColor, Color.parseColor("#ff7902"));
            showRightText = ta.getBoolean(R.styleable.FuluSearchTopBar_showRightText, true);
            hint = ta.getString(R.styleable.FuluSearchTopBar_hint);
            setUpView();
        } finally {
            ta.recycle();
        }
    }


    private void setUpView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        ivInputDelete = (ImageView) findViewById(R.id.iv_input_delete);

        tvSearch.setText(hint);
        tvCancel.setVisibility(showRightText ? VISIBLE : GONE);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });



        ivInputDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, whose empty branch already calls
                // clear, so the listener's clear runs twice for one tap.
                etSearch.setText("");
                ivInputDelete.setVisibility(GONE);
                if (searchListener != null) {
                    searchListener.clear();
                }
            }
        });

        tvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etFocused = true;
                requestEditTextFocus();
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
                // The text is trimmed first, so input of only spaces hides the icon and calls
                // clear.
                if (etSearch.getText().toString().trim().length() > 0) {
                    ivInputDelete.setVisibility(VISIBLE);
                } else {
                    ivInputDelete.setVisibility(GONE);
                    if (searchListener != null) {
                        searchListener.clear();
                    }
                }
            }
        });
        etSearch.setOnKeyListener(this);

        etSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EventBus.getDefault().post(new SearchFocusChangeEvent(hasFocus));
            }
        });
    }

    public interface SearchListener {
        void search(String key);

        void clear();
    }

    public boolean isInputStatus() {
        return etSearch.isFocused();
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key releases are handled. Key presses return false, so the EditText still processes
        // them itself.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            Log.i("fulu_bar", "keyCode: " + keyCode);
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    // Focusing the bar itself takes focus off etSearch, which posts a focus-lost
                    // event and hides the keyboard before the search runs.
                    moveFocus(this);
                    String key = etSearch.getText().toString().trim();
                    if (searchListener != null && !TextUtils.isEmpty(key)) {
                        searchListener.search(key);
                    }
                    // Enter is consumed even when the key is empty and no search runs.
                    return true;
            }
            // Other key releases are passed to this layout's onKeyUp.
            return super.onKeyUp(keyCode, event);
        }
        return false;
    }

    public void moveFocus(View v) {
        // v is made focusable, including in touch mode, so that requestFocus can succeed on a view
        // that isn't an input.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.requestFocusFromTouch();
        InputMethodManager inputMM = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMM.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    public void clearEditTextFocus() {
        // The focus state is read before clearFocus, which would make isFocused false.
        etFocused = etSearch.isFocused();
        etSearch.clearFocus();
        // Only an empty input collapses back to the hint label. Typed text keeps the input
        // visible.
        if (TextUtils.isEmpty(etSearch.getText())) {
            tvSearch.setVisibility(VISIBLE);
            etSearch.setVisibility(GONE);
        }
        InputMethodManager inputMM = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMM.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    public void requestEditTextFocus() {
        if (etFocused) {
            tvSearch.setVisibility(GONE);
            etSearch.setVisibility(VISIBLE);
            // The keyboard is requested only if the input actually got focus.
            if (etSearch.requestFocus()) {
                InputMethodManager inputMM = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMM.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
