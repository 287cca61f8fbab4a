/*
 * Order card that inflates its own layout and fills it from either a SuperDealsOrder plus a state
 * code, or a PayDoneData. Goods whose goodsChargeType is "1" show a card-code section. Depending
 * on delivery, this holds either the code with a copy-to-clipboard button, an optional tip and an
 * optional activation button that opens MobileWebActivity, or a "shipping, please wait"
 * placeholder. Other goods show the top-up account instead, and only the SuperDealsOrder path
 * handles them. Each bind changes visibility only for the sections its branch reaches. All other
 * sections keep whatever state the layout or an earlier bind left them in.
 */
package com.belredex.app.android.ui.widget;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.domain.PayDoneData;
import com.belredex.app.android.domain.SuperDealsOrder;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivationKeyView extends RelativeLayout {


    /**
     * Kept so click listeners can reach the clipboard service and start activities.
     */
    Context context;
    ImageView order_img;
    TextView order_name;
    TextView order_type;
    TextView order_price;
    RelativeLayout orderdetail_zhichong_rl;//充值账号布局
    TextView orderdetail_tv_account;
    LinearLayout orderdetail_kami_ll;//卡密布局
    TextView orderdetail_kami_jihuoma;//激活码
    TextView orderdetail_kami_btn_copy;//复制按钮
    TextView orderdetail_kami_tips;//卡密提示
    TextView orderdetail_kami_tv_jihuo;//激活tv
    RelativeLayout orderdetail_kami_jihuo_rl;//激活按钮
    LinearLayout orderdetail_kami_tips_ll;
    LinearLayout orderdetail_kami_copy_ll; //复制卡密

    /**
     * Every constructor passes through init, so all child view fields are set once construction
     * finishes.
     */
    public ActivationKeyView(Context context) {
        super(context);
        init(context);
    }

    public ActivationKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivationKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Inflated with this view as the parent, so the layout's children attach directly to this
        // RelativeLayout, and the returned root is this view.
        View rooView = View.inflate(context, R.layout.widget_activationkey, this);
        order_img = (ImageView) rooView.findViewById(R.id.order_img);
        order_name = (TextView) rooView.findViewById(R.id.order_name);
        order_type = (TextView) rooView.findViewById(R.id.order_type);
        order_price = (TextView) rooView.findViewById(R.id.order_price);
        orderdetail_zhichong_rl = (RelativeLayout) rooView.findViewById(R.id.orderdetail_zhichong_rl);
        orderdetail_tv_account = (TextView) rooView.findViewById(R.id.orderdetail_tv_account);
        orderdetail_kami_ll = (LinearLayout) rooView.findViewById(R.id.orderdetail_kami_ll);
        orderdetail_kami_jihuoma = (TextView) rooView.findViewById(R.id.orderdetail_kami_jihuoma);
        orderdetail_kami_btn_copy = (TextView) rooView.findViewById(R.id.orderdetail_kami_btn_copy);
        orderdetail_kami_tips = (TextView) rooView.findViewById(R.id.orderdetail_kami_tips);
        orderdetail_kami_tv_jihuo = (TextView) rooView.findViewById(R.id.orderdetail_kami_tv_jihuo);
        orderdetail_kami_jihuo_rl = (RelativeLayout) rooView.findViewById(R.id.orderdetail_kami_jihuo_rl);
        orderdetail_kami_tips_ll = (LinearLayout) rooView.findViewById(R.id.orderdetail_kami_tips_ll);
        orderdetail_kami_copy_ll = (LinearLayout) rooView.findViewById(R.id.orderdetail_kami_copy_ll);
    }

    /**
     * Data of any other type is ignored and the view stays unchanged.
     */
    public void bindData(Object data, int state) {
        if (data instanceof SuperDealsOrder) {
            final SuperDealsOrder order = (SuperDealsOrder) data;
            order_name.setText(order.GoodsName);
            // The amount is shown by string concatenation, with no currency formatting.
            order_price.setText(order.OrderAmount + "");
            ImageLoader.getInstance().displayImage(order.ImgAddr, order_img);

            // Only the exact string "1" selects the card-code layout. Any other value, including
            // null, takes the top-up branch.
            if ("1".equals(order.goodsChargeType)) {
                order_type.setText("激活码");
                order_type.setBackgroundResource(R.drawable.shape_huojia_tag_bg_green);
                orderdetail_zhichong_rl.setVisibility(View.GONE);
                // The raw state is mapped through GoodsManager.getSuperOrderStatus. A result of 5
                // shows the delivered code, 2 shows the placeholder, and any other value hides the
                // code section.
                if (GoodsManager.getSuperOrderStatus(state) == 5) {
                    Log.i("test", "充值成功  order:"+order.toString());
                    orderdetail_kami_ll.setVisibility(View.VISIBLE);
                    orderdetail_kami_copy_ll.setVisibility(View.VISIBLE);
                    orderdetail_kami_jihuoma.setText(order.cardNumber);
                    // The listener captures this order, so the copy action always uses the card
                    // number from the latest bind.
                    orderdetail_kami_btn_copy.setOnClickListener(new OnClickListener() {
                        @TargetApi(11)
                        @Override
                        public void onClick(View view) {
                            // The android.content clipboard classes require API level 11, which
                            // the annotation declares.
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("code", order.cardNumber);
                            clipboard.setPrimaryClip(clip);
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "复制成功");
                        }
                    });
                    // The tip is shown only when it is non-empty. It is not hidden here when it is
                    // empty.
                    if (!TextUtils.isEmpty(order.cardUserTip)) {
                        orderdetail_kami_tips_ll.setVisibility(View.VISIBLE);
                        orderdetail_kami_tips.setText(order.cardUserTip);
                    }
                    // The activation button appears only when enableActiveUrl is exactly "0" and a
                    // label exists. The URL itself is not checked.
                    if ("0".equals(order.enableActiveUrl) && !TextUtils.isEmpty(order.activeName)) {
                        //enableActiveUrl 是否显示激活按钮
                        //activeName 激活文字
                        //activeUrl 激活链接
                        orderdetail_kami_jihuo_rl.setVisibility(View.VISIBLE);
                        orderdetail_kami_tv_jihuo.setText(order.activeName);
                        orderdetail_kami_jihuo_rl.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the web screen with activeUrl as the link extra and a
                                // fixed title.
                                Intent intent=new Intent(context, MobileWebActivity.class);
                                intent.putExtra("link",order.activeUrl);
                                intent.putExtra("title","官网");
                                context.startActivity(intent);
                            }
                        });
                    }
                } else if (GoodsManager.getSuperOrderStatus(state) == 2) {
                    Log.i("test", "等待充值");
                    orderdetail_kami_ll.setVisibility(View.VISIBLE);
                    orderdetail_kami_copy_ll.setVisibility(View.VISIBLE);
                    orderdetail_kami_jihuoma.setText("正在发货，请稍后");
                    // The placeholder text is drawn in grey.
                    orderdetail_kami_jihuoma.setTextColor(Color.parseColor("#999999"));
                    // Before delivery, the copy button only shows a toast.
                    orderdetail_kami_btn_copy.setOnClickListener(new OnClickListener() {
                        @TargetApi(11)
                        @Override
                        public void onClick(View view) {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "正在发货，请稍后");
                        }
                    });
                } else {
                    orderdetail_kami_ll.setVisibility(View.GONE);
                }
            } else {
                order_type.setText("自动充值");
                order_type.setBackgroundResource(R.drawable.shape_huojia_tag_bg_orange);
                // The top-up branch shows the charge account and hides the code section.
                orderdetail_tv_account.setText(order.ChargeAccount);
                orderdetail_kami_ll.setVisibility(View.GONE);
                orderdetail_zhichong_rl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Has no state code: delivery is judged only by whether cardNumber is non-empty. For goods
     * types other than "1", only name, price and image are set.
     */
    public void bindData(PayDoneData data) {
        final PayDoneData order = data;
        order_name.setText(order.GoodsName);
        order_price.setText(order.OrderAmount + "");
        ImageLoader.getInstance().displayImage(order.ImgAddr, order_img);

        if ("1".equals(order.goodsChargeType)) {
            order_type.setText("激活码");
            order_type.setBackgroundResource(R.drawable.shape_huojia_tag_bg_green);
            orderdetail_zhichong_rl.setVisibility(View.GONE);
            // A null or empty card number is treated as not yet delivered.
            if (!TextUtils.isEmpty(order.cardNumber)) {//判断激活码是否为空
                orderdetail_kami_ll.setVisibility(View.VISIBLE);
                orderdetail_kami_copy_ll.setVisibility(View.VISIBLE);
                orderdetail_kami_jihuoma.setText(order.cardNumber);
                orderdetail_kami_btn_copy.setOnClickListener(new OnClickListener() {
                    @TargetApi(11)
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("code", order.cardNumber);
                        clipboard.setPrimaryClip(clip);
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "复制成功");
                    }
                });
                if (!TextUtils.isEmpty(order.cardUserTip)) {
                    orderdetail_kami_tips_ll.setVisibility(View.VISIBLE);
                    orderdetail_kami_tips.setText(order.cardUserTip);
                }
                if ("0".equals(order.enableActiveUrl) && !TextUtils.isEmpty(order.activeName)) {
                    //enableActiveUrl 是否显示激活按钮
                    //activeName 激活文字
                    //activeUrl 激活链接
                    orderdetail_kami_jihuo_rl.setVisibility(View.VISIBLE);
                    orderdetail_kami_tv_jihuo.setText(order.activeName);
                    orderdetail_kami_jihuo_rl.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(context, MobileWebActivity.class);
                            intent.putExtra("link",order.activeUrl);
                            intent.putExtra("title","官网");
                            context.startActivity(intent);
                        }
                    });
                }
            } else {
                // The placeholder is shown here without changing the text colour.
                orderdetail_kami_ll.setVisibility(View.VISIBLE);
                orderdetail_kami_copy_ll.setVisibility(View.VISIBLE);
                orderdetail_kami_jihuoma.setText("正在发货，请稍后");
                orderdetail_kami_btn_copy.setOnClickListener(new OnClickListener() {
                    @TargetApi(11)
                    @Override
                    public void onClick(View view) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "正在发货，请稍后");
                    }
                });
            }
        }
    }

}
