/*
 * Builds one labelled form row from an inflated layout and configures it once from XML attributes.
 * The constructor reads the flags, then setUpView shows or hides the arrow, info, password switch,
 * account and divider views and wires their clicks. Each click handler forwards to a listener
 * field that it reads at click time, so setOnArrowClick, setOnTipClick and setOnAccountClick also
 * work when called after construction. The text field controls the clear icon through a text
 * watcher and a focus listener, and public setters change the name, hint, content and arrow later.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.R;

/**
 * 类描述：下单的行样式控件
 */
public class EvriLioLineControllerView extends RelativeLayout {

    /**
     * Flags from XML attributes, each defaulting to false; setUpView reads them once during
     * construction.
     */
    private boolean isBottom;
    private boolean canNav;
    private String name;
    private String hint;
    private String content;
    private TextView tvName;
    private boolean isSwitch;
    private boolean isInfo;
    private boolean isEdit;
    private boolean isPwd;
    private boolean isAccount;
    private boolean isNotNum;

    /**
     * May be null, in which case the matching click is ignored.
     */
    private OnClickListener arrowClickListener;
    private OnClickListener tipClickListener;
    private OnClickListener accountClickListener;


    /**
     * Relies on tvName, which setUpView assigns during construction.
     */
    public void setName(String name) {
        this.name = name;
        tvName.setText(name);
    }

    public void setHint(String hint) {
        this.hint = hint;
        EditText etHint = (EditText) findViewById(R.id.edit);
        etHint.setHint(hint);
    }

    /**
     * The layout must be inflated first because setUpView looks up child views by id. setUpView
     * runs inside the try so the TypedArray is recycled even if it throws.
     */
    public EvriLioLineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fulu_order_line_controller, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FuluLineControllerView, 0, 0);
        try {
            name = ta.getString(R.styleable.FuluLineControllerView_name);
            content = ta.getString(R.styleable.FuluLineControllerView_content);
            hint = ta.getString(R.styleable.FuluLineControllerView_hintContent);
            isBottom = ta.getBoolean(R.styleable.FuluLineControllerView_isBottom, false);
            canNav = ta.getBoolean(R.styleable.FuluLineControllerView_canNav, false);
            isSwitch = ta.getBoolean(R.styleable.FuluLineControllerView_isSwitch, false);
            isInfo = ta.getBoolean(R.styleable.FuluLineControllerView_isInfo, false);
            isEdit = ta.getBoolean(R.styleable.FuluLineControllerView_isEdit, false);
            isPwd = ta.getBoolean(R.styleable.FuluLineControllerView_isPwd, false);
            isAccount = ta.getBoolean(R.styleable.FuluLineControllerView_isAccount, false);
            isNotNum = ta.getBoolean(R.styleable.FuluLineControllerView_isNotNum, false);

            setUpView();
        } finally {
            ta.recycle();
        }
    }

    /**
     * Input-type blocks run in the order password, not-num, then account, so when several flags
     * are set the later plain-text type replaces the password type.
     */
    private void setUpView() {
        tvName = (TextView) findViewById(R.id.name);
        tvName.setText(name);
        final EditText etHint = (EditText) findViewById(R.id.edit);
        etHint.setHint(hint);
        View bottomLine = findViewById(R.id.bottomLine);
        bottomLine.setVisibility(isBottom ? GONE : VISIBLE);
        ImageView navArrow = (ImageView) findViewById(R.id.rightArrow);
        navArrow.setVisibility(canNav ? VISIBLE : GONE);
        ImageView rightInfo = (ImageView) findViewById(R.id.rightInfo);
        rightInfo.setVisibility(isInfo ? VISIBLE : GONE);
        ImageView delete = (ImageView) findViewById(R.id.iv_delete);
        if (isEdit) {
            etHint.setVisibility(VISIBLE);
            // On Enter or Done, focus moves to the name label so the field loses focus and its
            // focus listener hides the clear icon.
            etHint.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                        //让任意一个view获取到焦点  将EidtText焦点丢失
                        tvName.setFocusable(false);
                        // setFocusableInTouchMode(true) makes the label focusable again, so the
                        // two request calls can take focus away from the field.
                        tvName.setFocusableInTouchMode(true);
                        tvName.requestFocus();
                        tvName.requestFocusFromTouch();
                    }
                    // Returns true for every action id, so other editor actions skip their default
                    // handling as well.
                    return true;
                }
            });
        }
        if (canNav) {
            // This area is wired only when canNav is true at construction; setCanNav later changes
            // the arrow icon but not this listener.
            findViewById(R.id.fl_arrow).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrowClickListener != null) {
                        arrowClickListener.onClick(v);
                    }
                }
            });
        }
        if (isInfo) {
            findViewById(R.id.v_line).setVisibility(VISIBLE);
            findViewById(R.id.rightInfo).setVisibility(VISIBLE);
            findViewById(R.id.rightInfo).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tipClickListener != null) {
                        tipClickListener.onClick(v);
                    }
                }
            });
        }
        //密码
        if (isPwd) {
            // Loaded once and captured by the switch handler, so each toggle reuses the same
            // Typeface.
            final Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINPro-Bold.ttf");
            ((EditText) findViewById(R.id.edit)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ((EditText) findViewById(R.id.edit)).setTypeface(typeFace);
            findViewById(R.id.v_line).setVisibility(VISIBLE);
            findViewById(R.id.pwdSwitch).setVisibility(VISIBLE);
            findViewById(R.id.pwdSwitch).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected means the password is shown. setInputType can reset the typeface
                    // for password types, so the custom font is applied again after every change.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        ((EditText) findViewById(R.id.edit)).setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        ((EditText) findViewById(R.id.edit)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    ((EditText) findViewById(R.id.edit)).setTypeface(typeFace);
                }
            });
        }
        //不支持数字
        if (isNotNum) {
            ((EditText) findViewById(R.id.edit)).setInputType(InputType.TYPE_CLASS_TEXT);
        }
        //账户信息
        if (isAccount) {
            ((EditText) findViewById(R.id.edit)).setInputType(InputType.TYPE_CLASS_TEXT);
            findViewById(R.id.v_line).setVisibility(VISIBLE);
            findViewById(R.id.accountInfo).setVisibility(VISIBLE);
            findViewById(R.id.accountInfo).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (accountClickListener != null){
                        accountClickListener.onClick(v);
                    }
                }
            });
        }
        // Clearing the text fires afterTextChanged, which hides the clear icon; focus then returns
        // to the field for new input.
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) findViewById(R.id.edit)).setText("");
                findViewById(R.id.edit).requestFocus();
            }
        });

        etHint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon whenever there is text, even without focus; the focus
                // listener below narrows this whenever focus changes.
                final String editText = etHint.getText().toString();
                if (editText.length() > 0){
                    findViewById(R.id.iv_delete).setVisibility(VISIBLE);
                }else {
                    findViewById(R.id.iv_delete).setVisibility(GONE);
                }
            }
        });

        etHint.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final String editText = ((EditText) findViewById(R.id.edit)).getText().toString();
                // The icon shows only while the field is focused and non-empty; losing focus
                // always hides it.
                if (hasFocus && editText.length() > 0){
                    findViewById(R.id.iv_delete).setVisibility(VISIBLE);
                }else {
                    findViewById(R.id.iv_delete).setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Null is ignored and leaves the field unchanged. The caret goes to the end, e.g. content
     * "abc" places it at index 3.
     */
    public void setContent(String content) {
        if (content != null) {
            this.content = content;
            EditText etContent = (EditText) findViewById(R.id.edit);
            etContent.setText(content);
            etContent.setSelection(content.length());
            etContent.setVisibility(VISIBLE);
            // Must follow setText: setText fires afterTextChanged, which shows the icon for
            // non-empty text, and this line hides it again.
            findViewById(R.id.iv_delete).setVisibility(GONE);
        }
    }

    /**
     * Reads the live field text, so it includes user edits; the content field holds only the
     * attribute or the last value passed to setContent.
     */
    public String getContent() {
        return ((EditText) findViewById(R.id.edit)).getText().toString();
    }

    public EditText getEditText() {
        return (EditText) findViewById(R.id.edit);
    }

    /**
     * Changes only the arrow icon.
     */
    public void setCanNav(boolean canNav) {
        this.canNav = canNav;
        ImageView navArrow = (ImageView) findViewById(R.id.rightArrow);
        navArrow.setVisibility(canNav ? VISIBLE : GONE);
    }

    public void setIsBottom(boolean isBottom) {
        findViewById(R.id.bottomLine).setVisibility(isBottom?VISIBLE:GONE);
    }

    /**
     * Stored and read when the arrow area is clicked; it takes effect only if canNav was true at
     * construction.
     */
    public void setOnArrowClick(OnClickListener onClickListener) {
        this.arrowClickListener = onClickListener;
    }

    /**
     * Takes effect only if isInfo was true at construction.
     */
    public void setOnTipClick(OnClickListener onClickListener) {
        this.tipClickListener = onClickListener;
    }

    /**
     * Takes effect only if isAccount was true at construction.
     */
    public void setOnAccountClick(OnClickListener onClickListener) {
        this.accountClickListener = onClickListener;
    }
}
