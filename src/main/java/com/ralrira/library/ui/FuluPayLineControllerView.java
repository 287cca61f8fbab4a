/*
 * A settings-style row for a payment screen. The constructor reads the FuluLineControllerView
 * attributes and inflates fulu_pay_line_controller, then setUpView shows or hides the arrow, lock,
 * bottom line, coupon and jifen children from those flags. Later setters switch the same children
 * by id, so one row can move between modes: plain jifen text (setJifen), the use_jifen message
 * (both setUseJifen methods, getUseJifenTextView), and a used coupon (useCoupon, clearCoupon).
 * levelName, dikoujifen and dikoujine are stored so the toggle callback can rebuild the use_jifen
 * message, and isOpenToggle keeps the last toggle state.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.R;
import com.zcw.togglebutton.ToggleButton;

public class FuluPayLineControllerView extends RelativeLayout {
    private String name = "";
    private String content = "";

    //积分信息
    private String levelName = "";
    /**
     * Only the three-argument setUseJifen fills these. Until it runs, the toggle callback builds
     * its message from empty strings.
     */
    private String dikoujifen = "";
    private String dikoujine = "";

    private boolean isBottom;
    private boolean canNav;
    private boolean isLock;
    private boolean isPay;
    private boolean isCoupon;
    private boolean isJifen;
    /**
     * Written by the toggle callback and by setToggle, and read through isOpenToggle().
     */
    private boolean isOpenToggle = false;


    private ToggleButton tbJifen;
    private TextView tvContent;

    /**
     * Called from the fl_arrow click handler. setUpView attaches that handler only when canNav was
     * true at construction.
     */
    private OnClickListener arrowClickListener;
    private OnClickListener tipClickListener;

    private ToggleButton.OnToggleChanged onToggleListener;

    private TextView tvName;

    public FuluPayLineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fulu_pay_line_controller, this);
        // The attributes must be read before setUpView, because setUpView applies them. The
        // finally block recycles the TypedArray even if setup throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FuluLineControllerView, 0, 0);
        try {
            // getString returns null for an attribute missing from the XML, so name and content
            // can be null from here on.
            name = ta.getString(R.styleable.FuluLineControllerView_name);
            content = ta.getString(R.styleable.FuluLineControllerView_content);
            isBottom = ta.getBoolean(R.styleable.FuluLineControllerView_isBottom, false);
            canNav = ta.getBoolean(R.styleable.FuluLineControllerView_canNav, false);
            isLock = ta.getBoolean(R.styleable.FuluLineControllerView_isLock, false);
            isPay = ta.getBoolean(R.styleable.FuluLineControllerView_isPay, false);
            isCoupon = ta.getBoolean(R.styleable.FuluLineControllerView_isCoupon, false);
            isJifen = ta.getBoolean(R.styleable.FuluLineControllerView_isJifen, false);
            setUpView();
        } finally {
            ta.recycle();
        }
    }

    private void setUpView() {
        tvContent = (TextView) findViewById(R.id.content);
        // The content text is set here, but its visibility stays as the layout defines it unless
        // isPay forces it visible below.
        tvContent.setText(content);
        tvName = (TextView) findViewById(R.id.name);
        tvName.setText(name);
        tbJifen = (ToggleButton) findViewById(R.id.tb_jifen);

        View bottomLine = findViewById(R.id.bottomLine);
        // An isBottom of true hides the divider, and false shows it.
        bottomLine.setVisibility(isBottom ? GONE : VISIBLE);

        ImageView navArrow = (ImageView) findViewById(R.id.rightArrow);
        navArrow.setVisibility(canNav ? VISIBLE : GONE);

        if (isPay) {
            tvContent.setVisibility(VISIBLE);
        }

        if (isCoupon) {
            // The coupon label and the jifen label below both reuse the content attribute as their
            // text.
            findViewById(R.id.fuquan).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.fuquan)).setText(content);
        }

        if (isJifen) {
            findViewById(R.id.jifen).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.jifen)).setText(content);
        }


        if (canNav) {
            findViewById(R.id.fl_arrow).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrowClickListener != null) {
                        arrowClickListener.onClick(v);
                    }
                }
            });
        }

        if (isLock) {
            findViewById(R.id.rightLock).setVisibility(VISIBLE);
        }

        // The handler does nothing unless onToggleListener is set. When on, all three stored
        // values are highlighted. When off, only levelName is. It then notifies the listener and
        // stores the new state.
        tbJifen.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (onToggleListener != null) {
                    String html;
                    if(on) {
                        // Example: levelName "VIP", dikoujifen "100" and dikoujine "1.00" give
                        // "VIP可用100积分，抵1.00元", with VIP, 100 and 1.00 in the highlight colour.
                        html = "<font color=\"#FF7902\">" + levelName + "</font>可用<font color=\"#FF7902\">" + dikoujifen + "</font>积分，抵<font color=\"#FF7902\">" + dikoujine + "</font>元";
                    }else {
                        html = "<font color=\"#FF7902\">" + levelName + "</font>可用" + dikoujifen + "积分，抵" + dikoujine + "元";
                    }
                    ((TextView) findViewById(R.id.use_jifen)).setText(Html.fromHtml(html));
                    onToggleListener.onToggle(on);
                    // The state is stored after the listener runs, so a listener that calls
                    // isOpenToggle() still sees the previous value.
                    isOpenToggle = on;
                }
            }
        });
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContent(String content) {
        // setContent makes the content text visible even when isPay was false at construction.
        this.content = content;

        TextView tvContent = (TextView) findViewById(R.id.content);
        tvContent.setText(content);
        tvContent.setVisibility(VISIBLE);
    }

    /**
     * 设置积分
     *
     * @param jifen
     */
    public void setJifen(String jifen) {
        // Switches the row to plain jifen mode by hiding both the use_jifen message and the
        // toggle.
        findViewById(R.id.jifen).setVisibility(VISIBLE);
        findViewById(R.id.use_jifen).setVisibility(GONE);
        findViewById(R.id.tb_jifen).setVisibility(GONE);

        ((TextView) findViewById(R.id.jifen)).setText(jifen);

    }

    /**
     * 设置使用积分的积分使用提示
     *
     * @param useJifen
     */
    public void setUseJifen(String useJifen) {
        // This version saves nothing. The next toggle callback replaces this text with the HTML
        // built from the fields set by the three-argument overload.
        findViewById(R.id.jifen).setVisibility(GONE);
        findViewById(R.id.use_jifen).setVisibility(VISIBLE);
        findViewById(R.id.rightLock).setVisibility(GONE);

        ((TextView) findViewById(R.id.use_jifen)).setText(useJifen);

    }

    public void setLockVisible(boolean visible) {
        findViewById(R.id.rightLock).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setToggleButtonVisible(boolean visible) {
        findViewById(R.id.tb_jifen).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Prefers the content text and falls back to the edit field. Example: content "" with edit
     * "12" returns "12", and both empty returns null. Neither text is trimmed, so a single space
     * counts as content.
     */
    public String getContent() {
        TextView tvContent = (TextView) findViewById(R.id.content);
        String s = tvContent.getText().toString();
        if (TextUtils.isEmpty(s)) {
            EditText edit = (EditText) findViewById(R.id.edit);
            s = edit.getText().toString();
            if (TextUtils.isEmpty(s)) {
                s = null;
            }
        }
        return s;
    }

    public TextView getContentTextView() {
        return (TextView) findViewById(R.id.content);
    }

    public EditText getEditText() {
        return (EditText) findViewById(R.id.edit);
    }

    /**
     * Only changes the arrow's visibility. The fl_arrow click handler is attached in setUpView and
     * nowhere else.
     */
    public void setCanNav(boolean b) {
        canNav = b;
        ImageView navArrow = (ImageView) findViewById(R.id.rightArrow);
        navArrow.setVisibility(canNav ? VISIBLE : GONE);
    }

    /**
     * Here true shows the divider and false hides it.
     */
    public void setIsBottom(boolean bottom) {
        findViewById(R.id.bottomLine).setVisibility(bottom ? VISIBLE : GONE);
    }

    public void setOnArrowClick(OnClickListener clickListener) {
        arrowClickListener = clickListener;
    }

    public void setOnTipClick(OnClickListener clickListener) {
        tipClickListener = clickListener;
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the minimum size is set first. This
     * call also sets the top, right and bottom drawables to null.
     */
    public void setContentIcon(int id) {
        TextView tvContent = (TextView) findViewById(R.id.content);
        Drawable imgRank = ContextCompat.getDrawable(this.getContext(), id);
        imgRank.setBounds(0, 0, imgRank.getMinimumWidth(), imgRank.getMinimumHeight());
        tvContent.setCompoundDrawables(imgRank, null, null, null);
    }

    public TextView getCouponTextView() {
        return (TextView) findViewById(R.id.fuquan);
    }

    /**
     * Swaps the fuquan label for tv_use. clearCoupon swaps them back but leaves the old tv_use
     * text in place.
     */
    public void useCoupon(String fuquan) {
        findViewById(R.id.fuquan).setVisibility(GONE);
        findViewById(R.id.tv_use).setVisibility(VISIBLE);

        ((TextView) findViewById(R.id.tv_use)).setText(fuquan);
    }

    public void clearCoupon() {
        findViewById(R.id.fuquan).setVisibility(VISIBLE);
        findViewById(R.id.tv_use).setVisibility(GONE);
    }

    /**
     * Calling this getter also switches the row into use_jifen mode, with the same visibility
     * changes as setUseJifen.
     */
    public TextView getUseJifenTextView() {
        findViewById(R.id.jifen).setVisibility(GONE);
        findViewById(R.id.use_jifen).setVisibility(VISIBLE);
        findViewById(R.id.rightLock).setVisibility(GONE);
        return (TextView) findViewById(R.id.use_jifen);
    }

    public void setToggle(boolean isOn) {
        // The field is set before the button moves, so it holds the requested value even when no
        // onToggleListener is set.
        isOpenToggle = isOn;
        if(isOpenToggle) {
            tbJifen.setToggleOn();
        }else {
            tbJifen.setToggleOff();
        }
    }

    public void setOnToggleListener(ToggleButton.OnToggleChanged listener) {
        onToggleListener = listener;
    }

    public void setUseJifen(String levelName, int dikoujifen,  String dikoujine) {
        this.levelName = levelName;
        // The int is kept as text for the callback's message, so 100 becomes "100".
        this.dikoujifen = String.valueOf(dikoujifen);
        this.dikoujine = dikoujine;

        TextView view = (TextView) findViewById(R.id.use_jifen);
        // This uses the same markup as the toggled-on state, so the message starts fully
        // highlighted whatever the toggle's position.
        String html = "<font color=\"#FF7902\">" + levelName + "</font>可用<font color=\"#FF7902\">" + dikoujifen + "</font>积分，抵<font color=\"#FF7902\">" + dikoujine + "</font>元";
        view.setText(Html.fromHtml(html));

        findViewById(R.id.jifen).setVisibility(GONE);
        findViewById(R.id.use_jifen).setVisibility(VISIBLE);
        findViewById(R.id.rightLock).setVisibility(GONE);
    }

    public boolean isOpenToggle () {
        return isOpenToggle;
    }
}
