/*
 * The bottom bar of a payment screen, inflated from fulu_pay_bottom_controller. The pay button
 * forwards its clicks to buyClickListener. Tapping the line_sjfk area flips its selected state,
 * rotates ivArrow, then calls onDetailListener. The price text carries a ¥ prefix that setPrice
 * adds and getPrice strips, so the two exchange a plain number string.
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

public class FuluPuyBottomController extends RelativeLayout {

    private OnClickListener buyClickListener;
    private View.OnClickListener onDetailListener;
    private ImageView ivArrow;
    private LinearLayout lineSjfk;
    private FuluLineButton payBtn;

    public FuluPuyBottomController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fulu_pay_bottom_controller, this);
        setUpView();
    }

    private void setUpView() {

        payBtn = (FuluLineButton) findViewById(R.id.btn_pay);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        lineSjfk = (LinearLayout) findViewById(R.id.line_sjfk) ;

        payBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buyClickListener != null) {
                    buyClickListener.onClick(v);
                }
            }
        });

        lineSjfk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is the only record of expanded versus collapsed. Selected
                // turns the arrow from 0 to 180 degrees and unselected turns it back, each over
                // 150 ms.
                v.setSelected(!v.isSelected());
                if(v.isSelected()) {
                    ObjectAnimator.ofFloat(ivArrow, "rotation", 0, 180).setDuration(150).start();
                }else {
                    ObjectAnimator.ofFloat(ivArrow, "rotation", 180, 0).setDuration(150).start();
                }
                if(onDetailListener != null) {
                    onDetailListener.onClick(v);
                }
            }
        });
    }

    public String getPrice() {
        // Example: "¥12.50" returns "12.50".
        return ((TextView) findViewById(R.id.tv_order_price)).getText().toString().replace("¥", "");
    }


    public void setPrice(String price) {
        // A negative price is shown as 0.01, so "-3" becomes "¥0.01" while "0" stays "¥0". Text
        // that isn't a number throws NumberFormatException.
        if(Double.valueOf(price) < 0) {
            price = "0.01";
        }
        ((TextView) findViewById(R.id.tv_order_price)).setText("¥"+price);
    }

    public void setOnBuyClickListener(OnClickListener onClickListener) {
        this.buyClickListener = onClickListener;
    }

    public void setOnDetailListener(OnClickListener onDetailListener) {
        this.onDetailListener = onDetailListener;
    }

    /**
     * Turns the arrow from 180 back to 0 and flips the selected state, like a click on the line
     * but without calling onDetailListener.
     */
    public void resetArrow() {
        ObjectAnimator.ofFloat(ivArrow, "rotation", 180, 0).setDuration(150).start();
        lineSjfk.setSelected(!lineSjfk.isSelected());
    }

}
