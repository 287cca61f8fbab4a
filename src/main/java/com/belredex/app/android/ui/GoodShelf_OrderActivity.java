/*
 * Shows the order page for one shelf item and starts its purchase. onCreate reads the `paystore`
 * object and ids from the launching intent, then asks GoodShelfManager for page details. The reply
 * is parsed into `response`, and bindData fills the views and arms the buy button. Buying either
 * goes through TaobaoBuyManager or slides up a pay-method panel whose choice calls pingxxPay.
 * pingxxPay records a PayedGoods that onActivityResult later hands to
 * GoodsManager.dealPayResultAndroid, and `isPayOpen` lets the back key close the panel first.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.domain.PayedGoods;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.B2COrderResponse;
import com.belredex.app.android.response.GoodShelf_OrderInfoResponse;
import com.belredex.app.android.ui.widget.ChoosePayView;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GoodShelf_OrderActivity extends BaseActivity {

    /**
     * Set only when the decoded reply is non-empty. bindData, checkInput and taobaoPay all read
     * response.data, and the latter two are reached only through the buy button that bindData
     * installs after its null check.
     */
    GoodShelf_OrderInfoResponse response;

    Activity mContext;
    LinearLayout goodshelf_order_pay_ll;
    View goodshelf_order_pay_bg;
    RelativeLayout pay_zhifubao_rl;
    RelativeLayout pay_weixin_rl;
    TextView goodshelf_order_puy;
    LinearLayout goodshelf_order_input_ll;
    TextView goodshelf_order_input_name;
    EditText goodshelf_order_input_edit;
    RelativeLayout goodshelf_order_pay_rl;
    ImageView goodshelf_order_img;
    TextView goodshelf_order_price;
    TextView goodshelf_order_mianzhi;
    TextView goodshelf_order_tips;
    TextView goodshelf_order_name;
    TextView goodshelf_order_type;
    RelativeLayout loading_rl;

    /**
     * Never null past onCreate, which finishes and returns early without it, so later methods
     * dereference it freely.
     */
    GoodShelf_PaystoreInfo payStoreInfo;
    String goodsId = "";
    String parId = "";
    String supplyId = "";
    /**
     * Filled by checkInput only when rechargeType is not "1", so it stays "" for that type and
     * both pay paths then send an empty account.
     */
    String account = "";
    DisplayImageOptions options = Util.getOptions();
    Handler handler = new Handler();

    /**
     * True from openPay until closePay; onBackPressed uses it to decide between closing the panel
     * and leaving the screen.
     */
    boolean isPayOpen = false;
    /**
     * Duration in milliseconds shared by the slide and fade animations in both openPay and
     * closePay.
     */
    int animTime = 300;

    /**
     * Built when pingxxPay's order call succeeds and stays null until then; onActivityResult
     * passes whatever value it holds at that moment.
     */
    PayedGoods payedGoods = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodshelf_order);

        mContext = this;
        payStoreInfo = (GoodShelf_PaystoreInfo) getIntent().getSerializableExtra("paystore");
        goodsId = getIntent().getStringExtra("goodId");
        parId = getIntent().getStringExtra("parId");
        // The return is needed because finish() does not stop onCreate, and the next line would
        // dereference the null payStoreInfo.
        if (payStoreInfo == null) {
            finish();
            return;
        }
        supplyId = payStoreInfo.id + "";
        initView();

        // onFailure is empty, so a failed request leaves the page with its blank layout and no buy
        // listener.
        GoodShelfManager.toPayPageInfo(this, goodsId,
                parId, supplyId, new GoodShelfManager.CallBack() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        // the response body is Base64-encoded JSON
                        String string = new String(Base64.decode(
                                responseInfo, Base64.DEFAULT));
                        Log.i("货架", string);
                        // An empty decode skips parsing, leaving `response` null and the buy
                        // button unwired.
                        if (!TextUtils.isEmpty(string)) {
                            response = new Gson().fromJson(string, GoodShelf_OrderInfoResponse.class);
                            bindData();
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * The title starts empty and is replaced by catalogName in bindData; both the left listener
     * and the back image close the screen.
     */
    private void initHead() {
        setMidTitle("");
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);

        findViewById(R.id.public_title_left_img).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Must run before bindData, which writes into these view fields; onCreate calls it before the
     * network request is sent.
     */
    public void initView() {
        initHead();

        goodshelf_order_name = (TextView) findViewById(R.id.goodshelf_order_name);
        goodshelf_order_img = (ImageView) findViewById(R.id.goodshelf_order_img);
        goodshelf_order_price = (TextView) findViewById(R.id.goodshelf_order_price);
        goodshelf_order_mianzhi = (TextView) findViewById(R.id.goodshelf_order_mianzhi);
        goodshelf_order_tips = (TextView) findViewById(R.id.goodshelf_order_tips);
        goodshelf_order_input_ll = (LinearLayout) findViewById(R.id.goodshelf_order_input_ll);
        goodshelf_order_input_name = (TextView) findViewById(R.id.goodshelf_order_input_name);
        goodshelf_order_input_edit = (EditText) findViewById(R.id.goodshelf_order_input_edit);
        goodshelf_order_puy = (TextView) findViewById(R.id.goodshelf_order_puy);
        goodshelf_order_pay_rl = (RelativeLayout) findViewById(R.id.goodshelf_order_pay_rl);
        pay_zhifubao_rl = (RelativeLayout) findViewById(R.id.pay_zhifubao_rl);
        pay_weixin_rl = (RelativeLayout) findViewById(R.id.pay_weixin_rl);
        goodshelf_order_type = (TextView) findViewById(R.id.goodshelf_order_type);
        goodshelf_order_pay_ll = (LinearLayout) findViewById(R.id.goodshelf_order_pay_ll);
        goodshelf_order_pay_bg = (View) findViewById(R.id.goodshelf_order_pay_bg);
        loading_rl = (RelativeLayout) findViewById(R.id.loading_rl);

        // Tapping the panel's container closes it; the two rows map to pingxxPay codes 0 and 1.
        goodshelf_order_pay_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePay();
            }
        });

        pay_zhifubao_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pingxxPay(0);
            }
        });

        pay_weixin_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pingxxPay(1);
            }
        });
    }

    /**
     * Does nothing unless both response and response.data exist, which also keeps the buy button
     * without a listener.
     */
    public void bindData() {
        if (response != null && response.data != null) {
            setMidTitle(response.data.catalogName);
            goodshelf_order_name.setText(response.data.goodsName);
            ImageLoader.getInstance().displayImage(response.data.iconUrl, goodshelf_order_img, options);
            // The price shown comes from the intent's payStoreInfo, not from the server reply;
            // taobaoPay and pingxxPay send the same value.
            goodshelf_order_price.setText(payStoreInfo.purchasePrice);
            goodshelf_order_mianzhi.setText(response.data.parName);
            // Html.fromHtml turns the HTML text into styled text; toString drops the styling, and
            // trim removes surrounding whitespace.
            goodshelf_order_tips.setText(Html.fromHtml(response.data.payInfo).toString().trim());

            // When rechargeType is "1", the account row is hidden and checkInput skips validation.
            // Any other value shows the row, labelled with colName and hinted with defaultName.
            if ("1".equals(response.data.rechargeType)) { // 充值卡
                goodshelf_order_input_ll.setVisibility(View.GONE);
                goodshelf_order_type.setText("激活码");
                goodshelf_order_type.setBackgroundResource(R.drawable.shape_huojia_tag_bg_green);
            } else {
                goodshelf_order_input_ll.setVisibility(View.VISIBLE);
                goodshelf_order_input_name.setText(response.data.colName);
                goodshelf_order_input_edit.setHint(response.data.defaultName);
                goodshelf_order_type.setText("自动充值");
                goodshelf_order_type.setBackgroundResource(R.drawable.shape_huojia_tag_bg_orange);
            }
            goodshelf_order_puy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disables the button for 1500 ms to absorb repeated taps; the delayed
                    // re-enable runs whether or not the input check passes.
                    goodshelf_order_puy.setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goodshelf_order_puy.setEnabled(true);
                        }
                    }, 1500);
                    if (checkInput()) {
                        // Compares interfaceCode as a string; any other code, including an empty
                        // one, opens the pay panel.
                        if (payStoreInfo.interfaceCode.equals("10000")) { // 淘宝
                            taobaoBuy();
                        } else {
                            openPay();
                        }

                    }
                }
            });
        }
    }

    /**
     * For types other than "1", an empty or whitespace-only entry shows a toast and returns false.
     * Otherwise it stores the trimmed text, for example "  abc " becomes "abc". On success it
     * hides the keyboard and returns true.
     */
    public boolean checkInput() {
        if (!"1".equals(response.data.rechargeType)) {
            if (TextUtils.isEmpty(goodshelf_order_input_edit.getText().toString().trim())) {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "账号不能为空哦 ^_^");
                return false;
            } else {
                account = goodshelf_order_input_edit.getText().toString().trim();
            }
        }
        closeInputMethod();
        return true;
    }

    /**
     * Uses the edit field's window token, so the keyboard is hidden even when that field is not
     * focused.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(goodshelf_order_input_edit.getWindowToken(), 0);
    }

    public void pay_ll_click(View view) {
    }

    public void closePayRl(View view) {
        closePay();
    }

    /**
     * Clears the flag at once, slides the panel down by one full parent height (Y from 0 to 1.0)
     * and fades the dim layer out. The container is set GONE only when the fade ends, so the
     * animation stays visible.
     */
    public void closePay() {
        isPayOpen = false;
        TranslateAnimation tAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        tAnimation.setDuration(animTime);
        goodshelf_order_pay_ll.startAnimation(tAnimation);

        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(animTime);
        goodshelf_order_pay_bg.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                goodshelf_order_pay_rl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The container must be VISIBLE before the animations start, or nothing would be drawn. The
     * panel slides up from one parent height below (Y from 1.0 to 0) while the dim layer fades in.
     */
    public void openPay() {
        isPayOpen = true;
        goodshelf_order_pay_rl.setVisibility(View.VISIBLE);
        TranslateAnimation tAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        tAnimation.setDuration(animTime);
        goodshelf_order_pay_ll.startAnimation(tAnimation);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(animTime);
        goodshelf_order_pay_bg.startAnimation(aa);
    }

    /**
     * With the panel open, back only closes it; a second back press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (isPayOpen) {
            closePay();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the loading overlay, which stays up until TaobaoBuyManager reports back through the
     * callback in taobaoPay.
     */
    public void taobaoBuy() {
        loading_rl.setVisibility(View.VISIBLE);
        taobaoPay();
    }

    /**
     * The trimmed account is passed in two argument slots, together with oldGoodsID, goodsName
     * from the reply and purchasePrice. The callback always hides the overlay and finishes the
     * screen only when the result string is "3".
     */
    public void taobaoPay() {
        new TaobaoBuyManager(this, payStoreInfo.goodsNo,
                account, "", "", "", "", payStoreInfo.oldGoodsID + "",
                account, null, response.data.goodsName, "0", "0", "0", "0", "0", null, null,
                null, null, null, "", payStoreInfo.channelCode, null,
                null, null, null, "0", "game", payStoreInfo.purchasePrice,
                new LoopRequestManager.OnLoopRequestListener() {
                    @Override
                    public void onResult(String value) {
                        Log.i("test", "淘宝下单返回：" + value);
                        loading_rl.setVisibility(View.GONE);
                        if ("3".equals(value)) {
                            mContext.finish();
                        }
                    }
                });
    }

    /**
     * Closes the panel first. Code 0 maps to Paytype.Alipay and 1 to Paytype.WX; any other code
     * leaves mPaytype null. The order always has count "1", the stored account and purchasePrice,
     * with the remaining fields empty, and is sent to the "/InsertPingOrderV2/" endpoint path.
     */
    public void pingxxPay(int payType) {
        closePay();
        ChoosePayView.Paytype mPaytype = null;
        if (payType == 0) {
            mPaytype = ChoosePayView.Paytype.Alipay;
        } else if (payType == 1) {
            mPaytype = ChoosePayView.Paytype.WX;
        }
        final String chargeAccount = account;
        final String chargeRegion = "";
        final String gameArea = "";
        final String gameServer = "";
        final String ext = "";
        final String outTradeNo = "";
        final String wQuickPayID = "";
        final String goodsID = payStoreInfo.oldGoodsID;
        final String count = "1";
        final String price = payStoreInfo.purchasePrice;
        String convertAddress = "/InsertPingOrderV2/";
        GoodsManager.inserPingPay(this, mPaytype,
                chargeAccount, chargeRegion, gameArea, gameServer, ext,
                goodsID + "", count, price, "", "", "", "", outTradeNo,
                "", wQuickPayID, convertAddress,
                new BaseHttpManager.ApiCallListener() {
                    @Override
                    public void onSuccess(BaseResponse pResponse) {
                        // The success path shows no message; it only records the order id,
                        // account, price and count so the result delivered to onActivityResult can
                        // be matched to this order.
                        B2COrderResponse response = (B2COrderResponse) pResponse;
                        payedGoods = new PayedGoods();
                        payedGoods.orderID = response.OrderID + "";
                        payedGoods.goodsName = "";
                        payedGoods.imgAddr = "";
                        payedGoods.chargeAccount = chargeAccount;
                        payedGoods.marketPrice = "";
                        payedGoods.price = price;
                        payedGoods.count = count;
                        if (chargeRegion != null && chargeRegion.length() > 0) {
                            payedGoods.chargeRegion = chargeRegion;
                        }
                    }

                    @Override
                    public void onFail(BaseResponse resultCode) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "购买失败，请重试");
                    }
                });
    }


    /**
     * Forwards every result, whatever its request code, to GoodsManager along with the current
     * payedGoods.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoodsManager.dealPayResultAndroid(mContext, requestCode, resultCode, data, payedGoods, true);
    }
}
