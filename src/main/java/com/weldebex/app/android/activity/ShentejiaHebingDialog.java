package com.weldebex.app.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.R;

/**
 * 神特价 merged payment: the orders placed in this round (or, when "chongfu", the unpaid ones found
 * on the server), paid together by the pay button.
 */
public class ShentejiaHebingDialog extends Dialog {

    private TextView titleText, nameText, priceText, successText, payText, cancelText;

    public ShentejiaHebingDialog(Activity activity) {
        super(activity, R.style.myDialog);
        setContentView(R.layout.dialog_shentejia_hebing);
        setCancelable(false);
        titleText = (TextView) findViewById(R.id.title_text);
        nameText = (TextView) findViewById(R.id.name_text);
        priceText = (TextView) findViewById(R.id.price_text);
        successText = (TextView) findViewById(R.id.success_num_text);
        payText = (TextView) findViewById(R.id.pay_text);
        cancelText = (TextView) findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param chongfu  the orders are earlier unpaid ones rather than new ones
     * @param price    total price of the orders
     * @param name     goods name
     * @param count    quantity asked for
     * @param success  orders ready to pay
     * @param jixu     more can be ordered after paying
     * @param listener pays the orders
     */
    public void setTopValue(boolean chongfu, String price, String name, int count, int success, boolean jixu,
                            final View.OnClickListener listener) {
        titleText.setText(chongfu ? "您有未支付的订单" : "下单完成");
        nameText.setText(name + " x" + count);
        priceText.setText("合计 ￥" + price);
        successText.setText("成功下单 " + success + " 个");
        payText.setVisibility(success > 0 ? View.VISIBLE : View.GONE);
        cancelText.setText(jixu ? "继续下单" : "取消");
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
