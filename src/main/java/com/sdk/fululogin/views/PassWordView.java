/*
 * Wraps an inflated password field with a caption, a clear icon and a show/hide icon. A text
 * watcher strips every space as the user types and shows the clear icon only while text remains.
 * The eye icon flips the field between masked and visible input. Callers read the value through
 * getText(), which also drops spaces, and may attach further watchers to the same field.
 */
package com.sdk.fululogin.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.fululogin.R;

public class PassWordView {

    private Context mContext;
    private View mView;

    private TextView mNameTextView;
    private EditText mEditText;
    private ImageView mShowPWImageView;
    private ImageView mDelImageView;
    /**
     * Starts false, so the first tap on the eye icon switches the field to visible input.
     */
    private boolean showPassword;

    public PassWordView(Context pContext) {
        this.mContext = pContext;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_password_layout, null);
        initView();
    }

    private void initView() {
        mDelImageView = mView.findViewById(R.id.del_image);
        mDelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                mEditText.setText("");
            }
        });

        mNameTextView = mView.findViewById(R.id.pw_name_text);

        mEditText = mView.findViewById(R.id.pw_edit);

        mShowPWImageView = mView.findViewById(R.id.show_pw_image);
        mShowPWImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                showOrHidePw();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence pCharSequence, int pStart, int pBefore, int pCount) {

            }

            @Override
            public void beforeTextChanged(CharSequence pCharSequence, int pStart, int pCount, int pAfter) {

            }

            @Override
            public void afterTextChanged(Editable pEditable) {
                // Replacing the text fires this watcher again with the cleaned text, which has no
                // spaces, so that second pass only updates the clear icon. The cursor goes to the
                // end, e.g. typing 'ab c' becomes 'abc' with the cursor after 'c'.
                if (pEditable.toString().contains(" ")) {
                    mEditText.setText(pEditable.toString().replace(" ", ""));
                    mEditText.setSelection(getText().length());
                }
                if (getText().length() == 0) {
                    mDelImageView.setVisibility(View.GONE);
                } else {
                    mDelImageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each branch changes the input type, moves the cursor back to the end of the text, and swaps
     * the icon: closed while masked, open while visible.
     */
    private void showOrHidePw() {
        if (showPassword) {
            mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            Editable etable = mEditText.getText();
            Selection.setSelection(etable, etable.length());
            mShowPWImageView.setImageResource(R.drawable.icon_pw_close);
        } else {
            mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etable = mEditText.getText();
            Selection.setSelection(etable, etable.length());
            mShowPWImageView.setImageResource(R.drawable.icon_pw_open);
        }
        showPassword = !showPassword;
    }

    public void setNameVisibility(int pVisibility) {
        mNameTextView.setVisibility(pVisibility);
    }

    public void setName(String pStr) {
        mNameTextView.setText(pStr);
    }

    public void setHint(String pStr) {
        mEditText.setHint(pStr);
    }

    public void setEditText(String pStr) {
        mEditText.setText(pStr);
    }

    /**
     * Spaces are removed again here, matching what the watcher keeps in the field.
     */
    public String getText() {
        return mEditText.getText().toString().replace(" ", "");
    }

    /**
     * Watchers added here are registered after the built-in one, so for each change they run after
     * it.
     */
    public void addTextChangedListener(TextWatcher pWatcher) {
        mEditText.addTextChangedListener(pWatcher);
    }

    public void setShowPWVisibity(int pVisibility) {
        mShowPWImageView.setVisibility(pVisibility);
    }


    public View getView() {
        return mView;
    }
}
