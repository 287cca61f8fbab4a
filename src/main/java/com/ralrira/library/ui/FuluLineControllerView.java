/*
 * Shows a settings-style row, inflated from fulu_line_controller, with a name plus a value, hint
 * or edit field. XML attributes are read once into fields, and setUpView applies them. Later
 * setters change the shown views directly. Arrow and info taps are forwarded to listeners that are
 * read when the tap happens, so setOnArrowClick and setOnTipClick may be called before or after
 * the handlers are attached. Only the XML-inflation constructor exists, and setUpView must run
 * before showHint, which uses the tvContent field.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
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

public class FuluLineControllerView extends RelativeLayout {
    private String content;
    private String name;
    private String hint;
    private boolean isBottom;
    private boolean canNav;
    private boolean isSwitch;
    private boolean isInfo;
    private boolean isEdit;
    private TextView tvName;
    private TextView tvContent;
    private OnClickListener arrowClickListener;
    private OnClickListener tipClickListener;

    public FuluLineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fulu_line_controller, this);
        // Recycling in finally releases the typed array even when setUpView throws.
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
            setUpView();
        } finally {
            ta.recycle();
        }
    }

    private void setUpView() {
        tvContent = (TextView) findViewById(R.id.content);
        tvContent.setText(content);
        tvName = (TextView) findViewById(R.id.name);
        tvName.setText(name);
        TextView tvHint = (TextView) findViewById(R.id.hint);
        tvHint.setText(hint);
        EditText etHint = (EditText) findViewById(R.id.edit);
        etHint.setHint(hint);
        View bottomLine = findViewById(R.id.bottomLine);
        // The XML isBottom flag hides the bottom line when true. setIsBottom instead shows it when
        // passed true.
        bottomLine.setVisibility(isBottom ? GONE : VISIBLE);
        ImageView navArrow = (ImageView) findViewById(R.id.rightArrow);
        navArrow.setVisibility(canNav ? VISIBLE : GONE);
        ImageView rightInfo = (ImageView) findViewById(R.id.rightInfo);
        rightInfo.setVisibility(isInfo ? VISIBLE : GONE);
        // Hint and content labels are only ever switched to VISIBLE here, so each keeps its layout
        // visibility when its text is empty.
        if (!TextUtils.isEmpty(hint)){
            tvHint.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(content)){
            tvContent.setVisibility(VISIBLE);
        }
        // Edit mode always hides both text labels and uses the EditText, which carries the same
        // hint text.
        if (isEdit) {
            tvHint.setVisibility(GONE);
            tvContent.setVisibility(GONE);
            etHint.setVisibility(VISIBLE);
            etHint.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On done or unspecified actions, focus moves to the name label, taking it
                    // away from the edit field. Returning true marks every action as handled.
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                        tvName.setFocusable(false);
                        tvName.setFocusableInTouchMode(true);
                        tvName.requestFocus();
                        tvName.requestFocusFromTouch();
                    }
                    return true;
                }
            });
        }
        // The arrow click handler is attached here when canNav comes from XML, and by
        // setCanNav(true) otherwise.
        if (canNav) {
            attachArrowClick();
        }
        // The info icon's tap handler is attached only when isInfo comes from XML. No setter
        // attaches it later.
        if (isInfo){
            findViewById(R.id.rightInfo).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tipClickListener != null) {
                        tipClickListener.onClick(view);
                    }
                }
            });
        }
    }

    /**
     * Only the text is changed. The hint label's visibility and the EditText hint are left as they
     * were.
     */
    public void setHint(String hint){
        this.hint = hint;
        TextView tvHint = findViewById(R.id.hint);
        tvHint.setText(hint);
    }

    /**
     * Hint and content are shown one at a time: non-empty content hides the hint, and empty or
     * null content shows the hint again.
     */
    public void setContent(String content) {
        this.content = content;
        TextView tvContent = findViewById(R.id.content);
        tvContent.setText(content);
        if (!TextUtils.isEmpty(content)) {
            findViewById(R.id.hint).setVisibility(GONE);
            tvContent.setVisibility(VISIBLE);
        } else {
            findViewById(R.id.hint).setVisibility(VISIBLE);
            tvContent.setVisibility(GONE);
        }
    }

    /**
     * Reads the content label first and falls back to the edit field. It returns null rather than
     * an empty string when both are empty.
     */
    public String getContent(){
        TextView tvContent = findViewById(R.id.content);
        String content = tvContent.getText().toString();
        if (TextUtils.isEmpty(content)){
            content = ((EditText)findViewById(R.id.edit)).getText().toString();
            if (TextUtils.isEmpty(content)){
                content = null;
            }
        }
        return content;
    }

    public TextView getContentTextView(){
        return (TextView) findViewById(R.id.content);
    }

    public EditText getEditText(){
        return (EditText) findViewById(R.id.edit);
    }

    /**
     * Calling this again just replaces the listener on fl_arrow, so repeated setCanNav(true) calls
     * do not stack handlers.
     */
    private void attachArrowClick() {
        findViewById(R.id.fl_arrow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrowClickListener != null) {
                    arrowClickListener.onClick(view);
                }
            }
        });
    }

    public void setCanNav(boolean canNav) {
        this.canNav = canNav;
        ImageView navArrow = (ImageView) findViewById(R.id.rightArrow);
        navArrow.setVisibility(canNav ? VISIBLE : GONE);
        if (canNav) {
            attachArrowClick();
        }
    }

    public void setIsBottom(boolean isBottom){
        findViewById(R.id.bottomLine).setVisibility(isBottom ? VISIBLE : GONE);
    }

    public void setOnArrowClick(OnClickListener clickListener) {
        arrowClickListener = clickListener;
    }

    public void setOnTipClick(OnClickListener clickListener) {
        tipClickListener = clickListener;
    }

    public void showHint() {
        findViewById(R.id.hint).setVisibility(VISIBLE);
        tvContent.setVisibility(GONE);
    }

}
