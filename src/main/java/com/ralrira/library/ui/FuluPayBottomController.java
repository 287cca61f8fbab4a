/*
 * Drives the bottom bar of a payment screen: a pay button that forwards to a buy listener, a
 * toggle area that rotates an arrow and notifies a detail listener, and a price label. Both
 * listeners are read at click time, so they can be set after construction. setPrice writes the
 * label with a ¥ prefix and getPrice strips it off again.
 */
package com.ralrira.library.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.R;

/**
 * 类描述：支付过程中的底部按钮
 */
public class FuluPayBottomController extends RelativeLayout {

    private OnClickListener buyClickListener;
    private ImageView ivArrow;
    private LinearLayout lineSjfk;
    private OnClickListener onDetailListener;
    private FuluLineButton payBtn;

    public FuluPayBottomController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fulu_pay_bottom_controller, this);
        setUpView();
    }

    private void setUpView() {
        payBtn = (FuluLineButton) findViewById(R.id.btn_pay);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        lineSjfk = (LinearLayout) findViewById(R.id.line_sjfk);

        payBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyClickListener != null) {
                    buyClickListener.onClick(v);
                }
            }
        });

        lineSjfk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means expanded: the arrow turns from 0 to 180 degrees over 150ms when
                // selected and turns back when not.
                v.setSelected(!v.isSelected());
                if (v.isSelected()){
                    ObjectAnimator.ofFloat(ivArrow, "rotation", 0, 180).setDuration(150).start();
                }else {
                    ObjectAnimator.ofFloat(ivArrow, "rotation", 180, 0).setDuration(150).start();
                }
                if (onDetailListener != null) {
                    onDetailListener.onClick(v);
                }
            }
        });
    }

    /**
     * Removes every ¥, e.g. "¥12.50" gives "12.50".
     */
    public String getPrice() {
        String price = ((TextView) findViewById(R.id.tv_order_price)).getText().toString();
        return price.replace("¥","");
    }

    /**
     * The string must parse as a double, or Double.valueOf throws. Negative values show as 0.01,
     * e.g. "-3" becomes "¥0.01", while "0" stays "¥0".
     */
    public void setPrice(String price) {
        if (Double.valueOf(price) < 0){
            price = "0.01";
        }

        ((TextView) findViewById(R.id.tv_order_price)).setText("¥"+price);
    }

    public void setOnBuyClickListener(OnClickListener onClickListener) {
        this.buyClickListener = onClickListener;
    }

    public void setOnDetailListener(OnClickListener onClickListener) {
        this.onDetailListener = onClickListener;
    }

    /**
     * Always animates from 180 to 0 and flips the selected state, so it matches the toggle only
     * when called while the area is selected.
     */
    public void resetArrow() {
        ObjectAnimator.ofFloat(ivArrow, "rotation", 180, 0).setDuration(150).start();
        lineSjfk.setSelected(!lineSjfk.isSelected());
    }
}
