/*
 * Shows a numeric entry panel with a confirm button, inflated into itself. A text watcher enables
 * the button only for non-empty, all-digit text and replaces any value above maxAmount with
 * maxAmount. The panel hides itself when the field loses focus, so clearing focus also hides it.
 * showKeyboard reveals and focuses it. The confirm button does nothing until setConfirmListener
 * runs; after that a positive integer is passed to the listener, then the keyboard closes, the
 * panel hides and the field is cleared.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigInteger;

import com.ralrira.library.utils.CommToast;
import com.belredex.app.android.R;
import com.belredex.app.tools.Log;

public class FuluInputNumConfirmView extends RelativeLayout {
    private EditText etInput;
    private TextView tvOk;
    /**
     * The constructor always overwrites this default with its argument.
     */
    private int maxAmount = 5000;
    private Typeface typeFace;

    public FuluInputNumConfirmView(Context context, int maxAmount) {
        super(context);
        this.maxAmount = maxAmount;
        LayoutInflater.from(context).inflate(R.layout.view_input_num_confirm, this);
        typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINPro-Medium.ttf");
        setUpView();
    }

    private void setUpView() {
        etInput = (EditText) findViewById(R.id.et_input);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        etInput.setTypeface(typeFace);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = etInput.getText().toString().trim();
                // Empty or non-digit text, such as a minus sign, disables confirm and skips the
                // upper-limit check.
                if (TextUtils.isEmpty(content) || !TextUtils.isDigitsOnly(content)) {
                    tvOk.setEnabled(false);
                    return;
                }
                tvOk.setEnabled(true);
                // Clamp the input to the allowed maximum
                if (BigInteger.valueOf(maxAmount).compareTo(new BigInteger(content)) < 0) {
                    CommToast.showToast(getContext(), "输入的面值最大不能超过" + maxAmount);
                    etInput.setText(String.valueOf(maxAmount));
                    etInput.setSelection(String.valueOf(maxAmount).length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("fulu_tmall", "hasFocus: " + hasFocus);
                // Losing focus for any reason, including hideKeyboard's clearFocus, makes the
                // whole panel GONE.
                if (!hasFocus) {
                    FuluInputNumConfirmView.this.setVisibility(GONE);
                }
            }
        });
    }

    public void showKeyboard() {
        this.setVisibility(VISIBLE);
        // If the field cannot take focus, the panel becomes visible but the soft keyboard is not
        // requested.
        if (etInput.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        etInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    public void setConfirmListener(final ConfirmListener listener) {
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on confirm do nothing at all, not even validation
                // toasts.
                if (listener != null) {
                    String content = etInput.getText().toString().trim();
                    if (TextUtils.isEmpty(content) || !TextUtils.isDigitsOnly(content)) {
                        CommToast.showToast(getContext(), "请输入充值数量");
                        return;
                    }
                    try {
                        // Leading zeros parse normally: "007" gives 7, while "0" or "000" give 0
                        // and reach the positive-number toast. Any parse failure lands in the
                        // catch and shows a toast instead of confirming.
                        int amount = Integer.parseInt(content);
                        if (amount > 0) {

                            // The listener runs before the panel is hidden and cleared. Clearing
                            // the text fires the watcher with empty content, which disables
                            // confirm again.
                            listener.confirm(amount);
                            InputMethodManager imm = (InputMethodManager) getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                            FuluInputNumConfirmView.this.setVisibility(GONE);
                            etInput.setText("");
                        } else {
                            CommToast.showToast(getContext(), "请输入大于0的整数哦");
                        }
                    } catch (Exception e) {
                        CommToast.showToast(getContext(), "请输入正确整数");
                    }
                }
            }
        });
    }

    public interface ConfirmListener {
        void confirm(int amount);
    }
}
