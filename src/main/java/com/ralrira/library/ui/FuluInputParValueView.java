/*
 * Provides an amount entry panel made of an EditText and a confirm button inflated from a layout.
 * Callers open it with showKeyboard, which makes it visible and raises the soft keyboard. The
 * panel hides itself whenever the field loses focus, and hideKeyboard causes that by clearing
 * focus. A text watcher keeps the confirm button enabled only for digit-only text and clamps
 * values above maxAmount. The click handler installed by setConfirmListener parses the amount,
 * passes it on, then hides and clears the panel.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.R;
import com.ralrira.library.utils.CommToast;
import com.litesuits.android.log.Log;

import java.math.BigInteger;

public class FuluInputParValueView extends RelativeLayout {

    private EditText etInput;
    private TextView tvOk;
    /**
     * Upper bound checked while typing. setMaxAmount changes it, but only later edits are checked
     * against the new value, so text already in the field is not clamped again.
     */
    private int maxAmount = 5000;

    public FuluInputParValueView(Context context) {
        super(context);
        init();
    }

    public FuluInputParValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FuluInputParValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuluInputParValueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_input_par_value_confirm, this);
        etInput = findViewById(R.id.et_input);
        tvOk = findViewById(R.id.tv_ok);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amountStr = etInput.getText().toString().trim();
                // Enabling depends only on the trimmed text being non-empty and all digits, so "0"
                // enables the button; zero is rejected later by the click handler. BigInteger lets
                // a digit string of any length be compared without overflow.
                if (!TextUtils.isEmpty(amountStr) && TextUtils.isDigitsOnly(amountStr)) {
                    tvOk.setEnabled(true);
                    // Clamp the input to the maximum allowed amount
                    if (BigInteger.valueOf(maxAmount).compareTo(new BigInteger(amountStr)) < 0) {
                        CommToast.showToast(getContext(), "输入的面值最大不能超过" + maxAmount);
                        // Example with maxAmount 5000: typing "50001" makes 5000 compare below it,
                        // so a toast shows, the text becomes "5000" and the cursor moves to index
                        // 4. That setText runs this watcher again, but "5000" is not above the
                        // limit, so it stops there.
                        etInput.setText(String.valueOf(maxAmount));
                        etInput.setSelection(String.valueOf(maxAmount).length());
                    }
                } else {
                    tvOk.setEnabled(false);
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
                // Losing focus sets the whole panel GONE, whichever view takes focus next; the
                // typed text is kept.
                if (!hasFocus) {
                    FuluInputParValueView.this.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showKeyboard() {
        this.setVisibility(View.VISIBLE);
        // The view is made visible first because a GONE view cannot take focus. The keyboard is
        // requested only if the field actually took focus.
        boolean focus = etInput.requestFocus();
        if (focus) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        // Clearing focus fires the focus listener set in init, which sets the panel GONE, so this
        // call closes the panel as well as the keyboard.
        etInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    public void setConfirmListener(final ConfirmListener listener) {
        // Each call replaces the button's previous click handler. With a null listener, clicks do
        // nothing at all, not even the toasts.
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String amountStr = etInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(amountStr) && TextUtils.isDigitsOnly(amountStr)) {
                        try {
                            // The catch turns any parse failure, such as a digit string beyond int
                            // range, into the invalid-number toast.
                            int amount = Integer.parseInt(amountStr);
                            if (amount > 0) {
                                // The listener runs before the keyboard is hidden and the field
                                // cleared. Clearing the text then runs the watcher, which disables
                                // the button until new digits are typed.
                                listener.confirm(amount);
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                                FuluInputParValueView.this.setVisibility(View.GONE);
                                etInput.setText("");
                            } else {
                                CommToast.showToast(getContext(), "请输入大于0的整数哦");
                            }
                        } catch (Exception e) {
                            CommToast.showToast(getContext(), "请输入正确整数");
                        }
                    } else {
                        CommToast.showToast(getContext(), "请输入充值数量");
                    }
                }
            }
        });
    }

    public void setMaxAmount(int maxAmount) {
        Log.i("fulu_test", "maxAmount: " + maxAmount);
        this.maxAmount = maxAmount;
    }

    public void setCustomParTip(String customParTip) {
        if (etInput != null) {
            etInput.setHint(customParTip);
        }
    }

    public interface ConfirmListener {
        void confirm(int amount);
    }
}
