/*
 * Runs the order form for a boosting service or, when a dnfGoodsId extra is present, for the DNF
 * gold flow. initView binds the views and their handlers. initData reads the launch extras,
 * pre-fills saved contact fields and requests the order page, which bindData renders before
 * picking a default pay type. The button price is recomputed from originalPrice, couponPrice and
 * jifenPrice whenever a coupon, the points deduction or the points toggle changes. nextPay submits
 * the order and dealPay decodes the reply, then starts the alipay, weixinPay or lqPay path.
 * Results come back through onActivityResult, EventBus events and the pay callbacks, and end on a
 * success screen or the order detail screen.
 */
package com.belredex.app.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.fulusdk.activity.ChangeFunction1_ResetPwdActivity;
import com.android.fulusdk.event.Event_SetPwdSuccess;
import com.android.fulusdk.response.ChangeFunction1_SetPwdResponse;
import com.android.fulusdk.util.Util;
import com.ralrira.library.ui.FuluGoodDescView;
import com.ralrira.library.ui.EvriLioLineControllerView;
import com.ralrira.library.ui.FuluPayLineControllerView;
import com.ralrira.library.ui.FuluPuyBottomController;
import com.ralrira.library.ui.TemplateTitle;
import com.ralrira.library.utils.CommToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_Pay;
import com.belredex.app.android.event.EventBus_ShowPriceDetailsDialog;
import com.belredex.app.android.event.EventBus_WxPayResult;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.ChangeFunction1Manager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.manager.Props1Manager;
import com.belredex.app.android.manager.WxPayManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.GetOrderPayStatusResponse;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.OrderUsableTicketResponse;
import com.belredex.app.android.response.Props1DoOrderResponse;
import com.belredex.app.android.response.Props1GameToOrderResponse;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.HypertextUtil;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommDialogManager;
import com.litesuits.android.log.Log;
import com.litesuits.common.data.DataKeeper;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import obnevel.android.app.XPay;

/**
 * 代练填写订单
 */
public class DaiLian1_FillinOrderActivity extends HighBaseActivity {

    /**
     * onActivityResult uses the request codes to tell the account picker (1000) apart from the
     * coupon screen (REQUEST_CODE_COUPON, 999), so the two values must stay distinct.
     */
    private static final int REQUEST_CODE_ACCOUNT = 1000;
    private TemplateTitle title;

    private FuluGoodDescView descView;
    private TextView tvGameName;
    private TextView tvProject;
    private TextView tvSupplierName;
    private TextView tvPrice;
    private ImageView goodsIcon;
    private TextView tvFanli;

    /**
     * Free-text notes that only the non-dnfGoodsId submit sends, as the extra field of
     * insertPackageOrderByTCPV9.
     */
    private EditText etMore;
    private EvriLioLineControllerView folcvAccount;
    private EvriLioLineControllerView folcvPwd;
    private EvriLioLineControllerView folcvPhone;
    /**
     * Pay row. nextPay chooses the payment mode from the name this row displays, not from
     * currentPayType, so the two must be kept in step whenever the selection changes.
     */
    private FuluPayLineControllerView fplcvPay;
    private FuluPayLineControllerView fplcvCoupon;

    /**
     * Bottom bar whose price text is the amount actually submitted. checkPayModel, the pay-type
     * dialog and both submit requests read it back through getPrice, so every change to coupons or
     * points must also reset it.
     */
    private FuluPuyBottomController fpbcBtn;


    /**
     * Order-page reply stored by bindData. The pay list, coupon amounts, phone regex and
     * submission all read response.data, so the handlers that use it assume a successful load has
     * already happened.
     */
    private Props1GameToOrderResponse response;
    /**
     * Pay type shown in the pay row. bindData sets it to the first list entry, and checkPayModel
     * or a choice in the pay dialog can replace it later.
     */
    private Props1GameToOrderResponse.PayType currentPayType;
    /** 积分 */
    private FuluPayLineControllerView fplcvJifen;
    /**
     * Launch extras read in initData and forwarded unchanged to the order-page and submit
     * requests. groupId, serverId, calType, buyNum and coinPerPrice are only read when dnfGoodsId
     * is non-empty.
     */
    private String ruleId,initialLevelId,targetLevelId,areaId,goodsId,agentType,groupType,isAdditionalPT,succNumber,coinPerPrice,buyNum,dnfGoodsId,supplyId,groupId,serverId,calType;
    private String buyAmount;
    private TextView tv_dlyq;
    private TextView tv_chongzhi_type;
    /**
     * initData overwrites this default with the launch extra, which is null when the extra is
     * absent. It is only forwarded to insertPackageOrderByTCPV9.
     */
    private String inscriptionLevel = "";
    private ImageView iv_wenhao;
    LinearLayout ll_dlyq;
    private EvriLioLineControllerView folcv_jiaose;
    EvriLioLineControllerView folcv_level;
    /**
     * Last reply of the payment-password check in lqPay. Null means no reply is held for the
     * current input, and the dialog's dismiss listener uses that to decide whether to open the
     * order detail screen.
     */
    ChangeFunction1_SetPwdResponse setPwdResponse;

    @Override
    public void initView() {
        // Registers this screen for the onEventMainThread handlers below. onDestroy unregisters
        // it, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        title = (TemplateTitle) findViewById(R.id.title);
        descView = (FuluGoodDescView) findViewById(R.id.desc);
        tvGameName = (TextView) findViewById(R.id.tv_game_name);
        tvProject = (TextView) findViewById(R.id.tv_project);
        tvSupplierName = (TextView) findViewById(R.id.tv_supplier_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        goodsIcon = (ImageView) findViewById(R.id.goods_icon);
        tvFanli = (TextView) findViewById(R.id.tv_fanli);

        etMore = (EditText) findViewById(R.id.et_more);
        folcvAccount = (EvriLioLineControllerView) findViewById(R.id.folcv_account);
        folcvPwd = (EvriLioLineControllerView) findViewById(R.id.folcv_pwd);
        folcvPhone = (EvriLioLineControllerView) findViewById(R.id.folcv_phone);
        fplcvPay = (FuluPayLineControllerView) findViewById(R.id.fplcv_pay);
        fplcvCoupon = (FuluPayLineControllerView) findViewById(R.id.fplcv_coupon);
        fplcvJifen = (FuluPayLineControllerView) findViewById(R.id.fplcv_jifen);
        fpbcBtn = (FuluPuyBottomController) findViewById(R.id.fpbc_btn);

        folcv_jiaose = (EvriLioLineControllerView) findViewById(R.id.folcv_jiaose);


        descView.setBottomLineVisible(true);

        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens the account picker with the current account (spaces removed) plus the goodsId and
        // catalogId extras this screen was launched with. The chosen account returns in
        // onActivityResult under REQUEST_CODE_ACCOUNT.
        folcvAccount.setOnAccountClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectAccountActivity.class);
                intent.putExtra("account", folcvAccount.getContent().replace(" ", "").trim());
                intent.putExtra("goodsId", getIntent().getStringExtra("goodsId"));
                intent.putExtra("catalogId", getIntent().getStringExtra("catalogId"));
                startActivityForResult(intent, REQUEST_CODE_ACCOUNT);
            }
        });

        // Shows the server-supplied gamePwdDesc only when it is non-empty. Both dialog buttons
        // just close the dialog.
        folcvPwd.setOnTipClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(response.data.gamePwdDesc)){
                    CommDialogManager.showCommDialog(DaiLian1_FillinOrderActivity.this, "“游戏密码”说明", "确认", "", response.data.gamePwdDesc, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        });

        // The pay-type picker is offered only once a non-empty payType list has loaded. The Gson
        // round trip copies the list into the GoodShelf5 PayType shape the dialog expects,
        // matching fields by name.
        fplcvPay.setOnArrowClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (response != null && response.data != null
                        && response.data.payType != null && !response.data.payType.isEmpty()) {
                    Gson gson = new Gson();
                    List<GoodShelf5_toPayPageInfoV5Response.PayType> payList = gson.fromJson(gson.toJson(response.data.payType),
                            new TypeToken<List<GoodShelf5_toPayPageInfoV5Response.PayType>>(){}.getType());
                    // getSelectPayType tells the dialog which entry to mark, and the current
                    // button price is passed for display. The dialog reports the chosen name back
                    // in msg.
                    CommDialogManager.showPayTypeV9(mContext, getSelectPayType(), fpbcBtn.getPrice(), payList, new CommDialogManager.CommDialogClickListener() {
                        @Override
                        public void cancelClickListener(Dialog dialog, String text) {

                        }

                        @Override
                        public void okClickListener(Dialog dialog, String msg) {
                            Log.i("fulu_game", "msg: "+msg);
                            // The choice is matched back by display name, so the first entry whose
                            // name equals msg wins. If no entry matches, the previous pay type
                            // stays selected.
                            for (Props1GameToOrderResponse.PayType payType : response.data.payType) {
                                if (payType.name.equals(msg)) {
                                    fplcvPay.setContent(payType.name);
                                    fplcvPay.setContentIcon(getIconByPayId(payType.payId));
                                    currentPayType = payType;
                                    break;
                                }
                            }
                        }
                    }, "");
                }
            }
        });

        // Opens the coupon screen only when couponUsableCount is present and not "0". One JSON
        // string carries the goods id, the amount (orderAmount when dnfGoodsId is non-null, else
        // agentAmount), whether a coupon is already picked, and couponObjectID. It is handed over
        // both through ReactManager and the intent extras, and the result arrives under
        // REQUEST_CODE_COUPON.
        fplcvCoupon.setOnArrowClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (response != null && !TextUtils.isEmpty(response.data.couponUsableCount) && !"0".equals(response.data.couponUsableCount)) {
                    Bundle bundle = new Bundle();
                    //代练params参数
                    JSONObject headParam = new JSONObject();
                    try {
                        headParam.put("goodsId", response.data.oldGoodsId);//商品ID
                        headParam.put("price", dnfGoodsId!=null?response.data.orderAmount:response.data.agentAmount);//总金额
                        headParam.put("isUseCoupon", hasSelectFuquan ? 1 : 0);//是否使用了优惠卷0未选择1是已选择
                        headParam.put("couponId", couponObjectID);//优惠卷的ID
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("fulu", "jsonobject :" + headParam.toString());
                    bundle.putStringArray("order", new String[]{headParam.toString()});
                    //参数放入React
                    ReactManager.putParameter(bundle);
                    Intent intent = new Intent();
                    intent.setClass(mContext, VolumeDiscountsReactNativeActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_COUPON);
                }
            }
        });

        // Checks run in order and stop at the first failure with a toast. Account, password, role
        // and level are only checked when their rows are visible. The phone is always required,
        // and it is matched against mobileRegx only when the server sent one. nextPay submits only
        // when every check passes.
        fpbcBtn.setOnBuyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folcvAccount.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(folcvAccount.getContent())) {
                    CommToast.showToast(DaiLian1_FillinOrderActivity.this, "请填写游戏账号");
                } else if (folcvPwd.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(folcvPwd.getContent())) {
                    CommToast.showToast(DaiLian1_FillinOrderActivity.this, "请填写游戏密码");
                } else if (folcv_jiaose.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(folcv_jiaose.getContent())) {
                    CommToast.showToast(DaiLian1_FillinOrderActivity.this, "请填写角色名");
                } else if (folcv_level.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(folcv_level.getContent())) {
                    CommToast.showToast(DaiLian1_FillinOrderActivity.this, "请填写角色等级");
                } else if (TextUtils.isEmpty(folcvPhone.getContent())) {
                    CommToast.showToast(DaiLian1_FillinOrderActivity.this, "请填写联系电话");
                } else if (!TextUtils.isEmpty(response.data.mobileRegx) && !folcvPhone.getContent().matches(response.data.mobileRegx)) {
                    CommToast.showToast(DaiLian1_FillinOrderActivity.this, "手机格式不正确，请重新填写");
                } else {
                    nextPay();
                }
            }
        });


        // The toggle only changes the button price: on subtracts both coupon and points, off
        // subtracts only the coupon. With 100.00, a 20.00 coupon and 3.00 of points, on shows
        // 77.00 and off shows 80.00.
        fplcvJifen.setOnToggleListener(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    fpbcBtn.setPrice(String.format(Locale.CHINA, "%.2f",
                            originalPrice - couponPrice - jifenPrice));
                } else {
                    fpbcBtn.setPrice(String.format(Locale.CHINA, "%.2f",
                            originalPrice - couponPrice));
                }
            }
        });

        // The bottom bar flips its own selected state. Selected opens the price breakdown and
        // unselected closes it.
        fpbcBtn.setOnDetailListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    showDetailPrice();
                } else {
                    hideDetailPrice();
                }
            }
        });
        //代练要求
        tv_dlyq = (TextView) findViewById(R.id.tv_dlyq);
        //充值类型
        tv_chongzhi_type = (TextView) findViewById(R.id.tv_chongzhi_type);
        //问号
        iv_wenhao = (ImageView) findViewById(R.id.iv_wenhao);
        //角色等级
        folcv_level = (EvriLioLineControllerView)findViewById(R.id.folcv_level);
        //代练要求父布局
        ll_dlyq = (LinearLayout) findViewById(R.id.ll_dlyq);
    }

    /**
     * Does nothing when the breakdown was never created or is already hidden.
     */
    private void hideDetailPrice() {
        if (mPriceDetailsDialog==null||!mPriceDetailsDialog.isShowing()) {
            return;
        }
        mPriceDetailsDialog.dismiss();
    }

    /** 商品原价 */
    private double originalPrice = 0.00;
    /** 优惠券价格 */
    private double couponPrice = 0.00;
    /** 积分抵扣 */
    private double jifenPrice = 0.00;

    /**
     * Holds the most recent breakdown dialog. showDetailPrice builds a new one on each call, so
     * hideDetailPrice can only reach the latest one.
     */
    private Dialog mPriceDetailsDialog;
    /**
     * Fills the breakdown from the same three amounts the button uses. The goods amount row is
     * always filled. The coupon row appears only for a non-zero couponPrice, and the points row
     * only for a non-zero jifenPrice with the toggle on, so the rows shown add up to the button
     * price.
     */
    private void showDetailPrice() {
        mPriceDetailsDialog = CommDialogManager.createPriceDetailsDialog(mContext);
        // Tapping the text or the top area closes the dialog and resets the bottom bar's arrow, so
        // its selected state matches the dialog again.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPriceDetailsDialog.isShowing()) {
                    mPriceDetailsDialog.dismiss();
                    fpbcBtn.resetArrow();
                }
            }
        };
        mPriceDetailsDialog.findViewById(R.id.text).setOnClickListener(listener);
        mPriceDetailsDialog.findViewById(R.id.rela_top).setOnClickListener(listener);

        TextView text_goods_amount = (TextView) mPriceDetailsDialog.findViewById(R.id.text_goods_amount);
        text_goods_amount.setText(String.format(Locale.CHINA, "¥%.2f", originalPrice));

        if (couponPrice != 0.0) {
            //有使用优惠券，显示优惠券行
            mPriceDetailsDialog.findViewById(R.id.rela_fqyh).setVisibility(View.VISIBLE);
            ((TextView) mPriceDetailsDialog.findViewById(R.id.text_fqyh_discountamount)).setText(String.format(Locale.CHINA
                    , "-¥%.2f", couponPrice));
        }

        if (jifenPrice != 0.0 && fplcvJifen.isOpenToggle()) {
            //有积分抵扣，显示积分抵扣行
            mPriceDetailsDialog.findViewById(R.id.rela_jfdk).setVisibility(View.VISIBLE);
            ((TextView) mPriceDetailsDialog.findViewById(R.id.text_jfdk_discountamount)).setText(String.format(Locale.CHINA, "-¥%.2f", jifenPrice));
        }

    }
    /**
     * Store named "dailian" that holds the auto-fill values. initData reads the keys and dealPay
     * writes the same keys after a successful submit.
     */
    private DataKeeper dataKeeper;
    @Override
    public void initData(final LoadCompletedListener loadCompletedListener) {
        Intent intent = getIntent();
        ruleId = intent.getStringExtra("ruleId");
        initialLevelId = intent.getStringExtra("initialLevelId");
        targetLevelId = intent.getStringExtra("targetLevelId");
        areaId = intent.getStringExtra("areaId");
        inscriptionLevel = intent.getStringExtra("inscriptionLevel");
        goodsId = intent.getStringExtra("goodsId");
        agentType = intent.getStringExtra("agentType");
        groupType = intent.getStringExtra("groupType");
        isAdditionalPT = intent.getStringExtra("isAdditionalPT");
        succNumber = intent.getStringExtra("succNumber");
        dnfGoodsId = intent.getStringExtra("dnfGoodsId");

        //获取自动填充的游戏账号、联系电话、角色名
        supplyId = intent.getStringExtra("supplyId");
        dataKeeper = new DataKeeper(this, "dailian");
        // Keys combine the member id, a field tag and supplyId when present, else goodsId. For
        // example, member id M1 with supplyId S9 gives "M1_account_S9".
        String account = dataKeeper.get(LoginUtil.getMid(this) + "_account_" + (supplyId!=null?supplyId:goodsId), "");
        String phone = dataKeeper.get(LoginUtil.getMid(this) + "_phone_" + (supplyId!=null?supplyId:goodsId), "");
        String juese = dataKeeper.get(LoginUtil.getMid(this) + "_juese_" + (supplyId!=null?supplyId:goodsId), "");
        // An empty stored string means nothing was saved, so the field keeps its layout default.
        // The saved role name is only restored in the dnfGoodsId branch below.
        if (!"".equals(account)) {
            folcvAccount.setContent(account);
        }
        if (!"".equals(phone)) {
            folcvPhone.setContent(phone);
        }

        // A non-empty dnfGoodsId selects dnfToOrderV1 with the extra group, server, quantity and
        // price extras. Otherwise toOrderV2 is called with the rule, level, area, type and group
        // extras.
        if (!TextUtils.isEmpty(dnfGoodsId)) {
            //dnf更多参数额外传入
            groupId = intent.getStringExtra("groupId");
            serverId = intent.getStringExtra("serverId");
            calType = intent.getStringExtra("calType");
            buyNum = intent.getStringExtra("buyNum");
            buyAmount = intent.getStringExtra("buyAmount");
            coinPerPrice = intent.getStringExtra("coinPerPrice");
            if (!TextUtils.isEmpty(juese)) {
                folcv_jiaose.setContent(juese);
            }
            Props1Manager.dnfToOrderV1(this, supplyId, groupId, serverId,
                    calType, buyNum, buyAmount, coinPerPrice, dnfGoodsId, new AsyncTaskCommManager.OKHttpCallBack() {
                @Override
                public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                    bindData(loadCompletedListener, baseRespnse);
                }

                @Override
                public void onFailure(OKHttpBaseRespnse baseRespnse) {
                    loadCompletedListener.finish(HttpState.E500);
                }
            });
        } else {
            Props1Manager.toOrderV2(this, ruleId, initialLevelId,
                    targetLevelId, areaId, goodsId, agentType,
                    groupType, isAdditionalPT, succNumber, new AsyncTaskCommManager.OKHttpCallBack() {
                        @Override
                        public void onSuccess(OKHttpBaseRespnse baseRespnse) {

                            bindData(loadCompletedListener, baseRespnse);
                        }

                        @Override
                        public void onFailure(OKHttpBaseRespnse baseRespnse) {
                            loadCompletedListener.finish(HttpState.E500);
                        }
                    });

                }
    }
    /**
     * Progress dialog shown while an order is submitted. showOrderDialog creates it lazily, and
     * dismissOrderDialog sets it back to null, so the next submit builds a fresh one.
     */
    private Dialog mDialog;

    /**
     * 绑定数据
     * @param loadCompletedListener
     * @param baseRespnse
     */
    private void bindData(LoadCompletedListener loadCompletedListener, OKHttpBaseRespnse baseRespnse) {
        // Renders the order page. The loader gets E200 after a full render, and E300 plus the
        // server message when the code is not "10000" or data is null. It gets E400 when any step
        // throws, for example on an empty payType list at get(0).
        try {
            response = (Props1GameToOrderResponse) baseRespnse;
            if ("10000".equals(response.code) && response.data != null) {
                // agentType "3" hides the account and password rows and relabels the requirement
                // section and the type text, as the inline note says.
                if (!TextUtils.isEmpty(agentType)&&agentType.equals("3")) {//为3时是陪练要求，不是代练要求
                    folcvAccount.setVisibility(View.GONE);
                    folcvPwd.setVisibility(View.GONE);
                    tv_dlyq.setText("陪练要求");
                    tv_chongzhi_type.setText("陪练");
                }
                if (!TextUtils.isEmpty(response.data.buyDesc)) {
                    descView.setVisibility(View.VISIBLE);
                    HypertextUtil.comeOn(DaiLian1_FillinOrderActivity.this, descView.getTipTextView(), response.data.buyDesc);
                }
                if (!TextUtils.isEmpty(response.data.gameName)) {
                    tvGameName.setVisibility(View.VISIBLE);
                    tvGameName.setText(response.data.gameName);
                } else {
                    tvGameName.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response.data.title)) {
                    tvProject.setText(response.data.title);
                } else {
                    tvProject.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response.data.supplierName)) {
                    tvSupplierName.setText(response.data.supplierName);
                } else {
                    tvSupplierName.setVisibility(View.GONE);
                }

            // Adding 0.00 gives %.2f a double whatever numeric type agentAmount has. The
            // dnfGoodsId branch below overwrites this text with orderAmount.
            tvPrice.setText(String.format(Locale.CHINA, "¥ %.2f", response.data.agentAmount + 0.00));
             if (!TextUtils.isEmpty(response.data.roleName)) {//有角色名 才显示
                folcv_jiaose.setVisibility(View.VISIBLE);
            } else
                folcv_jiaose.setVisibility(View.GONE);

                // originalPrice starts as agentAmount and is replaced by orderAmount in the
                // dnfGoodsId branch. It is the base for the button price, the coupon cap and the
                // points cap.
                originalPrice = response.data.agentAmount;
            // Switches the form to the dnfGoodsId layout: goodsName as heading, orderAmount as
            // price, the account row relabelled for QQ, and the password row and requirement
            // section hidden. The role, level and phone rows are shown. Focus goes to the role row
            // when an account was pre-filled, else to the account row.
            if (!TextUtils.isEmpty(dnfGoodsId)) {

                if (!TextUtils.isEmpty(response.data.goodsName)) {
                    tvGameName.setVisibility(View.VISIBLE);
                    tvGameName.setText(response.data.goodsName);
                } else {
                    tvGameName.setVisibility(View.GONE);
                }

                tv_chongzhi_type.setVisibility(View.GONE);
                tvPrice.setText(String.format(Locale.CHINA, "¥ %.2f", response.data.orderAmount + 0.00));
                folcvAccount.setName("QQ");
                folcvAccount.setHint("请输入正确的QQ号");
                folcvPwd.setVisibility(View.GONE);
                folcv_jiaose.setVisibility(View.VISIBLE);
                folcv_jiaose.setName("角色名称");
                folcv_jiaose.setHint("请输入角色游戏名称");
                folcv_level.setVisibility(View.VISIBLE);
                folcvPhone.setVisibility(View.VISIBLE);
                folcvPhone.setName("手机号");
                folcvPhone.setHint("请输入您的手机号码");
                ll_dlyq.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(folcvAccount.getContent().trim())) {
                    folcv_jiaose.requestFocus();
                } else {
                    folcvAccount.requestFocus();
                }
                originalPrice=response.data.orderAmount;
            }

            if (!TextUtils.isEmpty(response.data.iconUrl)) {
                GlideUtil.displayImage(this, response.data.iconUrl, goodsIcon, R.drawable.ico_default);
            }

            // The reward line is hidden only when both values are exactly "0". Otherwise the
            // non-zero parts are joined: points 5 and growth 10 give "积分+5，成长值+10", while points 0
            // and growth 10 give just "成长值+10".
            if ("0".equals(response.data.rewardPoints) && "0".equals(response.data.rewardGrowth)) {
                tvFanli.setVisibility(View.GONE);
            } else {
                String fuliStr = "";
                if (!"0".equals(response.data.rewardPoints)) {
                    fuliStr += String.format(Locale.CHINA, "积分+%s", response.data.rewardPoints);
                }

                if (!TextUtils.isEmpty(fuliStr)) {
                    fuliStr += "，";
                }

                if (!"0".equals(response.data.rewardGrowth)) {
                    fuliStr += String.format(Locale.CHINA, "成长值+%s", response.data.rewardGrowth);
                }

                // The help icon appears only when a points part was added, and its dialog shows a
                // fixed note about how points are earned.
                if (fuliStr.contains("积分")) {
                    //显示问号
                    iv_wenhao.setVisibility(View.VISIBLE);
                    iv_wenhao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommDialogManager.showCommDialog(mContext, "", "确定", "", "获得积分以最终实付金额为准，每满10元获得1积分", null, null);
                        }
                    });
                }
                tvFanli.setText(fuliStr);
            }


            // The first pay type is the default. checkPayModel below may replace it when it is the
            // balance type and cannot cover the price.
            currentPayType = response.data.payType.get(0);
            fplcvPay.setContent(currentPayType.name);
            fplcvPay.setContentIcon(getIconByPayId(currentPayType.payId));

            // Initial coupon text taken from the order page. autoSelectedCoupon replaces it when
            // its own request returns.
            if (!TextUtils.isEmpty(response.data.couponUsableCount)
                    && !"0".equals(response.data.couponUsableCount)) {
                fplcvCoupon.getCouponTextView().setSelected(true);
                fplcvCoupon.getCouponTextView().setText(response.data.couponUsableCount + "张可用");
            } else {
                fplcvCoupon.getCouponTextView().setSelected(false);
                fplcvCoupon.getCouponTextView().setText("无可用优惠券");
            }

            // autoSelectedCoupon is asynchronous, so the price set here uses the couponPrice held
            // at this moment. selectFq recomputes price, points and pay type once a coupon is
            // applied. setJifen runs after couponPrice is known because the points cap is taken
            // from the price after the coupon.
            autoSelectedCoupon();
            fpbcBtn.setPrice(String.format(Locale.CHINA, "%.2f",
                    originalPrice - couponPrice - (fplcvJifen.isOpenToggle() ? jifenPrice : 0.0)));

            setJifen();
            checkPayModel();
            loadCompletedListener.finish(HttpState.E200);
            } else {
                loadCompletedListener.finish(HttpState.E300);
                CommToast.showToast(this, response.msg);
            }
        } catch (Exception e) {
            loadCompletedListener.finish(HttpState.E400);
            Log.e("fulu_props", "" + e.getLocalizedMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call made in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the points row and jifenPrice. Points apply only when pointsDeduction exists and
     * isEmployPoints is "1". A zero balance, too few points, or levelEnabled other than "1" only
     * sets a message. jifenPrice is assigned only in the usable branch, so in the other branches
     * it keeps its earlier value.
     */
    private void setJifen() {
        if (response.data.pointsDeduction != null && "1".equals(response.data.pointsDeduction.isEmployPoints)) {
            int pointsSum = response.data.pointsDeduction.pointsSum;
            int deductionPoints = response.data.pointsDeduction.deductionPoints;
            double pointsDeductionScale = response.data.pointsDeduction.pointsDeductionScale;
            double pointsConvert = response.data.pointsDeduction.pointsConvert;

            if (pointsSum <= 0) {
                //不可用积分
                fplcvJifen.setJifen("积分数量大于" + deductionPoints + "可使用");
            } else {
                // The price after the coupon is the base for the cap. A non-positive result is
                // lifted to 0.01 before the scale is applied.
                double currentPrice = originalPrice - couponPrice;
                if (currentPrice <= 0.0) {
                    currentPrice = 0.01;
                }

                if ("1".equals(response.data.pointsDeduction.levelEnabled)) {
                    if (pointsSum >= deductionPoints) {
                        //可使用积分
                        fplcvJifen.setToggleButtonVisible(true);
                        //最多能抵扣的金额
                        double maxMoney = currentPrice * pointsDeductionScale / 100.0;
                        //只舍不入处理 仅保留两位小数
                        maxMoney = (int)(maxMoney * 100) / 100.0;
                        //最多能抵扣的积分
                        int maxJifen = (int) Math.ceil(maxMoney * pointsConvert);
                        //抵扣积分
                        double dikoujifen;
                        //抵扣金额
                        double dikoujine;
                        // Worked example: currentPrice 50.00, pointsDeductionScale 10 and
                        // pointsConvert 100 give maxMoney 5.00 and maxJifen 500. A balance of 300
                        // points is used whole, as 300 points worth 3.00. A balance of 800 points
                        // hits the cap, giving 500 points worth 5.00.
                        if (pointsSum > maxJifen) {
                            //积分数量超过最多能抵扣积分
                            dikoujifen = maxJifen;
                            dikoujine = maxMoney;
                        } else {
                            dikoujifen = pointsSum;
                            dikoujine = dikoujifen / pointsConvert;
                        }
                        BigDecimal b1=new BigDecimal(currentPrice);
                        BigDecimal b2=new BigDecimal(dikoujine);
                        fplcvJifen.setUseJifen(response.data.pointsDeduction.levelName, (int) dikoujifen, String.format(Locale.CHINA, "%.2f", dikoujine));
                        jifenPrice = dikoujine;
                        // The button price is refreshed here so a new coupon or points balance
                        // shows at once. The toggle is then hidden when the deduction comes to
                        // zero points.
                        fpbcBtn.setPrice(String.format(Locale.CHINA, "%.2f",
                                originalPrice - couponPrice - (fplcvJifen.isOpenToggle() ? jifenPrice : 0.0)));
                        fplcvJifen.setToggleButtonVisible(dikoujifen != 0);
                    } else {
                        //积分数量不够
                        fplcvJifen.setUseJifen("共" + pointsSum + "积分，积分数量大于" + deductionPoints + "可使用");
                    }
                } else {
                    //当前等级不可使用积分
                    fplcvJifen.setJifen(response.data.pointsDeduction.levelName + "不支持积分抵扣特权");
                    fplcvJifen.setLockVisible(true);
                }
            }
        } else {
            //该商品不支持积分抵扣
            fplcvJifen.setJifen("该商品不支持积分抵扣");
            fplcvJifen.setLockVisible(true);
        }
    }

    /**
     * Moves away from the balance pay type (payId fulurate in any case) when its balance is below
     * the button price or its statusCode is "1" or "2". The first other entry with availableCode
     * "1" is taken; if none qualifies, the balance type stays. For example, a balance of "30.00"
     * against a price of 77.00 switches to the next available type.
     */
    private void checkPayModel() {
        if ("fulurate".equals(currentPayType.payId.toLowerCase(Locale.CHINA))
                && (Double.valueOf(currentPayType.balance) < Double.valueOf(fpbcBtn.getPrice())
                || "1".equals(currentPayType.statusCode) || "2".equals(currentPayType.statusCode))) {
            for (Props1GameToOrderResponse.PayType payType : response.data.payType) {
                if ("1".equals(payType.availableCode) && !"fulurate".equals(payType.payId.toLowerCase(Locale.CHINA))) {
                    //支付方式可用
                    currentPayType = payType;
                    fplcvPay.setContent(payType.name);
                    fplcvPay.setContentIcon(getIconByPayId(payType.payId));
                    break;
                }
            }
        }
    }

    /**
     * Flag passed through selectFq. The coupon-screen cancel clears it, and autoSelectedCoupon
     * forwards its current value when it applies the first ticket.
     */
    private boolean autoSelectFq;
    /**
     * 请求用户的可用福券张数
     */
    private void autoSelectedCoupon() {
        // Asks for usable coupons for oldGoodsId at the order amount, sent as a string:
        // orderAmount when dnfGoodsId is non-null, else agentAmount. The reply is Base64-encoded
        // JSON. Inside onSuccess the local response shadows the order-page field, while selectFq
        // still reads the field.
        Goodshelf5Manager.getOrderUsableTicket(response.data.oldGoodsId, dnfGoodsId!=null?""+response.data.orderAmount:""+response.data.agentAmount, "0", "10000", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "responseJson:" + responseJson);
                    OrderUsableTicketResponse response = new Gson().fromJson(responseJson, OrderUsableTicketResponse.class);
                    if (response.code.equals("10000")) {
                        Log.i("fulu", "usableCount:" + response.data.usableCount);
                        // A null or "0" usableCount clears the coupon row. A positive count with
                        // tickets applies the first ticket through selectFq, and without a ticket
                        // list only the count is shown.
                        if (response.data.usableCount != null) {
                            if (response.data.usableCount.equals("0")) {
                                fplcvCoupon.clearCoupon();
                                fplcvCoupon.getCouponTextView().setSelected(false);
                                fplcvCoupon.getCouponTextView().setText("无可用优惠券");
                            } else {
                                if (response.data.ticketList != null && !response.data.ticketList.isEmpty()) {
                                    OrderUsableTicketResponse.Ticket ticket = response.data.ticketList.get(0);
                                    selectFq(ticket.type, ticket.couponAmount, ticket.orderLimit, ticket.amount, ticket.discountLimit, ticket.id, autoSelectFq);
                                } else {
                                    //无福券列表，页面只显示usableCount
                                    fplcvCoupon.getCouponTextView().setSelected(true);
                                    fplcvCoupon.getCouponTextView().setText(String.format(Locale.CHINA, "%s张可用", response.data.usableCount));
                                }
                            }
                        } else {
                            fplcvCoupon.clearCoupon();
                            fplcvCoupon.getCouponTextView().setSelected(false);
                            fplcvCoupon.getCouponTextView().setText("无可用优惠券");
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                // A network failure also clears the coupon row and shows that no coupon is usable.
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                fplcvCoupon.clearCoupon();
                fplcvCoupon.getCouponTextView().setSelected(false);
                fplcvCoupon.getCouponTextView().setText("无可用优惠券");
            }
        });
    }

    /**
     * Maps a payId, compared in lower case, to its small icon. Any unknown id falls back to the
     * same Alipay icon used for "alipayrate".
     */
    private int getIconByPayId(String payId) {
        int resId = R.drawable.alipay_min_icon;
        switch (payId.toLowerCase(Locale.CHINA)) {
            case "alipayrate":
                resId = R.drawable.alipay_min_icon;
                break;
            case "fulurate":
                resId = R.drawable.lqfk_min_icon;
                break;
            case "weixinrate":
                resId = R.drawable.weixin_min_icon;
                break;
            case "qqpayrate":
                resId = R.drawable.qqqb_min_icon;
                break;
        }
        return resId;
    }

    /**
     * Code the pay-type dialog uses to mark the current choice: 0 for alipayrate and unknown ids,
     * 1 for weixinrate, 3 for qqpayrate. The balance type gives 1 when its balance is below the
     * order amount and 4 otherwise; for example, balance 30 against an amount of 50 gives 1.
     */
    private int getSelectPayType() {
        int result = 1;
        switch (currentPayType.payId.toLowerCase(Locale.CHINA)) {
            case "alipayrate":
                result = 0;
                break;
            case "fulurate":
                result = Double.valueOf(currentPayType.balance) < (dnfGoodsId != null?response.data.orderAmount:response.data.agentAmount) ? 1 : 4;
                break;
            case "weixinrate":
                result = 1;
                break;
            case "qqpayrate":
                result = 3;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    @Override
    public boolean openShowProgress() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dailian_fill_in_order;
    }

    /** 使用的优惠券ID */
    private String couponObjectID="";
    /** 标记用户是否选择优惠券 */
    private boolean hasSelectFuquan = false;
    private static final int REQUEST_CODE_COUPON = 999;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only non-null result intents are handled, so a picker closed without data leaves the
        // form unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ACCOUNT:
                if (data != null) {
                    if (data.getStringExtra("account") != null) {
                        folcvAccount.setContent(data.getStringExtra("account"));
                    }
                }
                break;

            case REQUEST_CODE_COUPON:
                if (data != null) {
                    if (data.getStringExtra("oncancel") != null) {
                        // Cancelling on the coupon screen resets to no coupon. couponObjectID
                        // becomes "0", the value then sent as the coupon id, and couponPrice
                        // becomes 0. Points and pay type are recalculated on the full price before
                        // the button price is set.
                        couponObjectID = "0";
                        hasSelectFuquan = false;
                        autoSelectFq = false;
                        fplcvCoupon.clearCoupon();
                        couponPrice = 0.0;
                        setJifen();
                        checkPayModel();
                        fpbcBtn.setPrice(String.format(Locale.CHINA, "%.2f",
                                originalPrice  - (fplcvJifen.isOpenToggle() ? jifenPrice : 0.0)));
                    } else {
                        // An optional message, with msg1 appended after a blank line, is shown in
                        // a dialog before any coupon is applied.
                        if (data.getStringExtra("msg") != null) {
                            String msg = data.getStringExtra("msg");

                            String msg1;
                            if (data.getStringExtra("msg1") != null) {
                                msg1 = data.getStringExtra("msg1");
                                msg += "\n\n" + msg1;
                            }
                            CommDialogManager.showCommDialog(mContext, null, "确定", "", msg, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                        // A returned type means a coupon was picked. Its fields go to selectFq,
                        // with null for any missing extra, and autoSelectFq false because the user
                        // chose it.
                        if (data.getStringExtra("type") != null) {
                            String type = data.getStringExtra("type");
                            String price = null;
                            if (data.getStringExtra("price") != null) {
                                price = data.getStringExtra("price");
                            }
                            String amount = null;
                            if (data.getStringExtra("amount") != null) {
                                amount = data.getStringExtra("amount");
                            }
                            String orderLimit=null;
                            if (data.getStringExtra("orderLimit") != null) {
                                orderLimit = data.getStringExtra("orderLimit");
                            }
                            String discountLimit=null;
                            if (data.getStringExtra("discountLimit") != null) {
                                discountLimit = data.getStringExtra("discountLimit");
                            }
                            String id=null;
                            if (data.getStringExtra("id") != null) {
                                id = data.getStringExtra("id");
                            }
                            selectFq(type, price, orderLimit, amount, discountLimit, id,false);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. The first click listener passed to the dialog calls the
        // activity's own back handling, and the second listener is null.
        CommDialogManager.CommDialogProperty property = (new CommDialogManager()).new CommDialogProperty();
        property.isMsgAlignCenter = true;
        CommDialogManager.showCommDialog(this, "", "再等等", "去意已决", "您尚未提交订单，确定要离开吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaiLian1_FillinOrderActivity.super.onBackPressed();
            }
        }, null, property);
    }

    /**
     * Applies a coupon: type "1" is a fixed amount and type "2" a rate taken from amount. Any
     * other type, or an empty price, changes nothing except the id. The id is stored whenever it
     * is non-empty, even when no price was given.
     */
    private void selectFq(String type, String price, String orderLimit, String amount, String discountLimit, String id, boolean autoSelectFq) {
        this.autoSelectFq = autoSelectFq;
        if (!TextUtils.isEmpty(price)) {
            switch (type) {
                case "1":
                    hasSelectFuquan = true;
                    // The shown deduction is capped at the order amount. With amount 50 and a 20
                    // coupon, pPrice becomes 30 and the row shows 20.00. With an 80 coupon, max
                    // gives 80, pPrice becomes 0 and the row shows 50.00. couponPrice uses the
                    // same cap against originalPrice.
                    double pPrice = Math.max(dnfGoodsId != null ? response.data.orderAmount : response.data.agentAmount, Double.valueOf(price));
                    pPrice = pPrice-Double.valueOf(price);
                    fplcvCoupon.useCoupon(String.format(Locale.CHINA, "抵扣¥%.2f", (dnfGoodsId != null ? response.data.orderAmount : response.data.agentAmount) - pPrice));
                    //重新计算积分
                    couponPrice = Math.min(originalPrice, Double.valueOf(price));
                    setJifen();
                    checkPayModel();
                    fpbcBtn.setPrice(String.format(Locale.CHINA, "%.2f",
                            originalPrice - couponPrice - (fplcvJifen.isOpenToggle() ? jifenPrice : 0.0)));
                    break;
                case "2":
                    hasSelectFuquan = true;
                    String limit = "";
                    // Only digit characters and the decimal point of discountLimit are kept.
                    // "最高优惠15元" gives 15 and "12.5" gives 12.5. No digits means no cap.
                    for (int i = 0; i < discountLimit.length(); i++) {
                        String c = discountLimit.charAt(i)+"";
                        if (TextUtils.isDigitsOnly(c) || ".".equals(c)) {
                            limit += discountLimit.charAt(i);
                        }
                    }

                    // amount is read in tenths of the price, so "8" keeps 80% and deducts 20%. An
                    // order of 100 with limit 15 deducts min(20, 15) = 15. With no digits in the
                    // limit, the cap is Double.MAX_VALUE.
                    double pPrice1 = Math.min((dnfGoodsId != null?response.data.orderAmount:response.data.agentAmount) * (1 - Double.parseDouble(amount) / 10), TextUtils.isEmpty(limit) ? Double.MAX_VALUE : Double.parseDouble(limit));
                    fplcvCoupon.useCoupon(String.format(Locale.CHINA, "抵扣¥%.2f", pPrice1));
                    //重新计算积分
                    couponPrice = pPrice1;
                    setJifen();
                    checkPayModel();
                    fpbcBtn.setPrice(String.format(Locale.CHINA, "%.2f",
                            originalPrice - couponPrice - (fplcvJifen.isOpenToggle() ? jifenPrice : 0.0)));
                    break;
            }
        }
        if (!TextUtils.isEmpty(id))
            couponObjectID = id;
    }

    /**
     * 根据所选支付方式提交订单
     */
    private void nextPay() {
        // The mode comes from the pay row's displayed name: "支付宝" gives "1", "零钱" gives "3", and
        // any other name gives "2". Mode "2" first requires the WeChat client and returns without
        // submitting when it is missing.
        String paymentMode;
        switch (fplcvPay.getContent()) {
            case "支付宝":
                paymentMode = "1";
                break;
            case "零钱":
                paymentMode = "3";
                break;
            default:
                paymentMode = "2";
                if (!isWxClientValid()) {
                    return;
                }
                break;
        }

        // The progress dialog is shown before either request. Both onFailure callbacks and every
        // path through dealPay dismiss it.
        showOrderDialog();
        // Both requests send the listed amount, the button price as the payable amount,
        // couponObjectID, and the points deduction in hundredths. A jifenPrice of 3.00 with the
        // toggle on is sent as "300", and as "0" when the toggle is off. This path sends the QQ,
        // role, level and phone rows; the other sends account, password, phone, notes and the
        // launch extras.
        if (!TextUtils.isEmpty(dnfGoodsId)) {
            //dnf
            PlatformFramework5Manager.insertPackageOrderByTCP_DNF(mContext, supplyId,
                    dnfGoodsId, groupId, serverId, calType, buyNum, buyAmount, coinPerPrice,
                    folcvAccount.getContent().trim(), folcv_jiaose.getContent().trim(), folcv_level.getContent().trim(), folcvPhone.getContent().trim(),
                    response.data.orderAmount + "", fpbcBtn.getPrice().trim(), couponObjectID,
                    String.valueOf(Math.round((fplcvJifen.isOpenToggle() ? jifenPrice : 0.0) * 100)),
                    paymentMode, new AsyncTaskCommManager.CallBack() {
                        @Override
                        public void onSuccess(String result) {
                            dealPay(result);
                        }

                        @Override
                        public void onFailure() {
                            dismissOrderDialog();
                            CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                        }
                    });
        } else {
            PlatformFramework5Manager.insertPackageOrderByTCPV9(mContext, ruleId, initialLevelId,
                    targetLevelId, areaId, folcvAccount.getContent().trim(), folcvPwd.getContent().trim(),
                    folcvPhone.getContent().trim(), etMore.getText().toString().trim(), response.data.agentAmount + "",
                    fpbcBtn.getPrice(), couponObjectID, String.valueOf(Math.round((fplcvJifen.isOpenToggle() ? jifenPrice : 0.0) * 100)),
                    paymentMode, agentType, inscriptionLevel, folcv_jiaose.getContent().trim(), goodsId, groupType, isAdditionalPT, succNumber, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    dealPay(result);
                }

                @Override
                public void onFailure() {
                    dismissOrderDialog();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
            });
        }
    }

    /**
     * Reply of the last submit, read by alipay, weixinPay, lqPay and the WeChat result handler. It
     * stays set after dealPay returns.
     */
    private Props1DoOrderResponse payResponse;

    /**
     * Decodes the Base64 JSON reply. Only code "0" with data starts payment, and the path is
     * chosen by the server's paymentModeId, not by the mode sent; an unknown id starts nothing.
     * The auto-fill values are saved only on this success path, and finally closes the progress
     * dialog whatever happens.
     */
    private void dealPay(String result) {
        if (TextUtils.isEmpty(result)) {
            dismissOrderDialog();
            CommToast.showToast(FuluApplication.getContext(), "请求失败");
        } else {
            String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
            Log.i("fulu_safe", "responseJson :" + responseJson);
            try {
                payResponse = new Gson().fromJson(responseJson, Props1DoOrderResponse.class);
                Log.i("fulu_safe", "response gson 解析成功");
                if ("0".equals(payResponse.code) && payResponse.data != null) {
                    switch (payResponse.data.paymentModeId) {
                        case "1":
                            alipay();
                            break;
                        case "2":
                            weixinPay();
                            break;
                        case "3":
                            lqPay();//零钱
                            break;
                    }
                    //保存游戏账号、手机号、角色名，供下次自动填充
                    dataKeeper.put(LoginUtil.getMid(this) + "_account_" + (supplyId!=null?supplyId:goodsId), folcvAccount.getContent());
                    dataKeeper.put(LoginUtil.getMid(this) + "_phone_" + (supplyId!=null?supplyId:goodsId), folcvPhone.getContent());
                    dataKeeper.put(LoginUtil.getMid(this) + "_juese_" + (supplyId!=null?supplyId:goodsId), folcv_jiaose.getContent());
                } else {
                    CommToast.showToast(this, payResponse.msg);
                }
            } catch (Exception e) {
                Log.e("fulu_props", "" + e.getLocalizedMessage());
            } finally {
                dismissOrderDialog();
            }
        }
    }

    /**
     * Uses ShareSDK to check whether the WeChat client is present. When it is not, the method
     * shows a toast, closes the progress dialog and returns false.
     */
    private boolean isWxClientValid() {
        boolean flag = true;
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        if (!wx.isClientValid()) {
            CommToast.showToast(FuluApplication.getContext(), "请先下载微信客户端");
            dismissOrderDialog();
            flag = false;
        }
        return flag;
    }



    private void showOrderDialog() {
        if (mDialog == null) {
            mDialog = CommDialogManager.createOrderDialog(mContext);
        }

        mDialog.show();
    }

    /**
     * Calls both dismiss and cancel, then drops the reference. Later calls do nothing until
     * showOrderDialog runs again.
     */
    private void dismissOrderDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

    /**
     * Balance payment guarded by a six-digit password. chargeData is split on "&" and read by
     * position, so it must list orderId, subject, total_fee and sign in that order, for example
     * "orderId=A1&subject=S&total_fee=9.90&sign=X". Each prefix is stripped to leave the value.
     */
    private void lqPay() {
        // Cleared before the dialog opens, so a reply from an earlier attempt cannot stop the
        // order detail screen from opening on dismiss.
        setPwdResponse=null;
        String[] datas = payResponse.data.chargeData.split("&");
        // 订单ID
        final String orderId = datas[0].replace("orderId=", "");
        // 订单说明
        final String subject = datas[1].replace("subject=", "");
        // 充值金额
        final String total_fee = datas[2].replace("total_fee=", "");
        // 签名
        final String sign = datas[3].replace("sign=", "");
        // The password dialog supplies et_pwd, tv_cancel and tv_forgetpwd, which are looked up
        // below by id.
        final Dialog dialog = CommDialogManager.showZFMM(mContext);
        final EditText et_pwd=(EditText)dialog.findViewById(R.id.et_pwd);

        et_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verification fires as soon as exactly six characters are present. Any other
                // length clears setPwdResponse, so editing after a reply makes the dismiss
                // listener treat the input as unverified again.
                if (et_pwd.getText().toString().length() == 6) {
                    //请求接口，验证密码是否正确
                    String pwd = et_pwd.getText().toString();
                    ChangeFunction1Manager.pwdVerification(orderId, subject, total_fee, sign, pwd,
                            new AsyncTaskCommManager.CallBack() {

                                @Override
                                public void onSuccess(
                                        String result) {
                                    // 请求完成数据返回

                                    if (TextUtils.isEmpty(result)) {
                                        com.android.fulusdk.util.CommToast.showToast(
                                                mContext, "请求失败");
                                    } else {
                                        String responseJson = new String(
                                                Base64.decode(result, Base64.DEFAULT));
                                        Log.i("fulu",
                                                "responseJson :" + responseJson);
                                        setPwdResponse = new Gson()
                                                .fromJson(responseJson,
                                                        ChangeFunction1_SetPwdResponse.class);

                                        if (setPwdResponse != null) {
                                            // Code "10000" opens the success screen by action name
                                            // and finishes this one. "10002" empties the field for
                                            // another try, and through this watcher that also
                                            // clears setPwdResponse. Any other code closes the
                                            // dialog and shows the message.
                                            if (setPwdResponse.code
                                                    .equals("10000")) {
                                                //跳转到支付成功界面
                                                Intent intent = new Intent("com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity");
                                                if (!TextUtils.isEmpty(dnfGoodsId)) {
                                                    intent.putExtra("catalogName", "DNF金币");
                                                } else{
                                                    intent.putExtra("catalogName","代练");
                                                }
                                                intent.putExtra("chongzhi_type", "");
                                                intent.putExtra("orderId", orderId);
                                                startActivity(intent);
                                                DaiLian1_FillinOrderActivity.this.finish();
                                            } else if (setPwdResponse.code
                                                    .equals("10002")) {
                                                et_pwd.setText("");
                                                com.android.fulusdk.util.CommToast
                                                        .showToast(
                                                                mContext,
                                                                setPwdResponse.msg);
                                            } else {
                                                dialog.dismiss();
                                                com.android.fulusdk.util.CommToast
                                                        .showToast(
                                                                mContext,
                                                                setPwdResponse.msg);
                                            }
                                        }
                                    }

                                }

                                // A network failure leaves the dialog open and setPwdResponse as
                                // it was.
                                @Override
                                public void onFailure() {
                                    // 请求失败
                                    CommToast
                                            .showToast(
                                                    mContext,
                                                    "网络异常，请检查网络连接");
                                }
                            });

                } else {
                    setPwdResponse = null;
                }
            }

        });
        TextView tv_cancel=(TextView)dialog.findViewById(R.id.tv_cancel);
        // Cancel hides the keyboard and closes the dialog. With no reply held, the dismiss
        // listener then opens the order detail for the unpaid order.
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.showKeyBoard(false,mContext,et_pwd);
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_pwd
                        .getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        TextView tv_forgetpwd=(TextView)dialog.findViewById(R.id.tv_forgetpwd);
        // Opens the password reset screen with the member id and key. This screen also listens for
        // Event_SetPwdSuccess below.
        tv_forgetpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChangeFunction1_ResetPwdActivity.class);
                intent.putExtra("mid", LoginUtil.getMid(mContext));
                intent.putExtra("mkey", LoginUtil.getCurrentKey(mContext));
                startActivity(intent);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Every dismiss re-requests the coupon state. The order detail opens only when
        // setPwdResponse is null, that is, when no verification reply is held for the current
        // input.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                autoSelectedCoupon();
                if (setPwdResponse==null) {
                    gotoOrderDetail(orderId);
                }
            }
        });
        // After 100 ms the keyboard is raised for et_pwd and the dialog window is set to resize
        // around it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //开启软键盘
                Util.showKeyBoard(true,mContext,et_pwd);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            }
        }, 100);
    }

    private void weixinPay() {
        // Hands chargeData to WxPayManager. onEventMainThread(EventBus_WxPayResult) handles the
        // payment result and checks the prepayid against this chargeData.
        WxPayManager.wxPay(this, payResponse.data.chargeData, 1);
    }

    private void alipay() {
        // Pays through XPay with the title "DNF金币" or "代练", plus the order id and chargeData.
        // Result "3" finishes the screen, "2" reports a price change, and "0" shows the order
        // failure dialog. "-1" drops the coupon id and opens the order detail, and any other value
        // does nothing.
        new XPay().pay(!TextUtils.isEmpty(dnfGoodsId) ? "DNF金币" : "代练", this, payResponse.data.orderId, payResponse.data.chargeData, new LoopRequestManager.OnLoopRequestListener() {
            @Override
            public void onResult(String tn) {
                if ("3".equals(tn)) {
                    finish();
                } else if ("2".equals(tn)) {
                    //价格变动
                    Log.i("test", "价格变动，重新下单");
                    CommDialogManager.showCommDialog(DaiLian1_FillinOrderActivity.this, "", "确认", "",
                            "价格变动，请重新下单", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                } else if ("0".equals(tn)) {
                    //下单失败
                    orderFailedDialog();
                } else if ("-1".equals(tn)) {
                    couponObjectID = "0";
                    hasSelectFuquan = false;
                    gotoOrderDetail(payResponse.data.orderId);
                }

            }
        });
    }

    private void orderFailedDialog() {
        // Fixed explanation dialog, shown for the "0" result of alipay.
        CommDialogManager.showCommDialog(mContext, "抱歉，淘宝订单下单失败，可能由于淘宝的以下限制:", "知道了", null, "1、您的淘宝未付款订单过多\n2、购买的商品有个数限制\n3、您的淘宝账号被锁定\n4、其他未知原因", null, null);
    }

    /** 微信支付结果的通告 */
    public void onEventMainThread(EventBus_WxPayResult event) {
        // Handles WeChat results only after a submit has stored chargeData. chargeData is parsed
        // as JSON, and an event carrying a different non-empty prepayId is ignored. An event
        // without a prepayId, or a chargeData that fails to parse, is still processed.
        if (payResponse != null && !TextUtils.isEmpty(payResponse.data.chargeData)) {
            try {
                JSONObject jsonObject = new JSONObject(payResponse.data.chargeData);
                String prepayid = jsonObject.getString("prepayid");

                if (!TextUtils.isEmpty(event.prepayId) && !event.prepayId.equals(prepayid)) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("fulu", "event.type..." + event.type);
            // For type "1", result "0" asks the server for the pay status. isPay "1" opens the
            // success screen and finishes this one. isPay "0" triggers exactly one more query, and
            // if that is still unpaid nothing else happens.
            if (event.type != null && event.type.equals("1")) {
                if (event.result != null && event.result.equals("0")) {
                    GoodShelfManager.getOrderPayStatus(mContext, payResponse.data.orderId, "2", new AsyncTaskCommManager.OKHttpCallBack() {
                        @Override
                        public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                            GetOrderPayStatusResponse getOrderPayStatusResponse = (GetOrderPayStatusResponse) baseRespnse;
                            if (!TextUtils.isEmpty(getOrderPayStatusResponse.code) && "10000".equals(getOrderPayStatusResponse.code)) {
                                if (!TextUtils.isEmpty(getOrderPayStatusResponse.isPay)) {
                                    if ("1".equals(getOrderPayStatusResponse.isPay)) {
                                        Log.i("fulu", "支付成功");
                                        //跳转到支付成功界面
                                        Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                                        if (!TextUtils.isEmpty(dnfGoodsId)) {
                                            intent.putExtra("catalogName", "DNF金币");
                                        } else {
                                            intent.putExtra("catalogName", "代练");
                                        }
                                        intent.putExtra("orderId", payResponse.data.orderId);
                                        intent.putExtra("chongzhi_type", "");
                                        startActivity(intent);
                                        finish();
                                    } else if ("0".equals(getOrderPayStatusResponse.isPay)) {
                                        Log.i("fulu", "未支付");
                                        GoodShelfManager.getOrderPayStatus(mContext, payResponse.data.orderId, "2", new AsyncTaskCommManager.OKHttpCallBack() {
                                            @Override
                                            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                                                GetOrderPayStatusResponse getOrderPayStatusResponse = (GetOrderPayStatusResponse) baseRespnse;
                                                if (!TextUtils.isEmpty(getOrderPayStatusResponse.code) && "10000".equals(getOrderPayStatusResponse.code)) {
                                                    if (!TextUtils.isEmpty(getOrderPayStatusResponse.isPay)) {
                                                        if ("1".equals(getOrderPayStatusResponse.isPay)) {
                                                            Log.i("fulu", "支付成功");
                                                            //跳转到支付成功界面
                                                            Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                                                            if (!TextUtils.isEmpty(dnfGoodsId)) {
                                                                intent.putExtra("catalogName", "DNF金币");
                                                            } else {
                                                                intent.putExtra("catalogName", "代练");
                                                            }
                                                            intent.putExtra("orderId", payResponse.data.orderId);
                                                            intent.putExtra("chongzhi_type", "");
                                                            startActivity(intent);
                                                            finish();
                                                        } else if ("0".equals(getOrderPayStatusResponse.isPay)) {
                                                            Log.i("fulu", "未支付");

                                                        }
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onFailure(OKHttpBaseRespnse baseRespnse) {

                                            }
                                        });
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(OKHttpBaseRespnse baseRespnse) {

                        }
                    });


                } else {
                    // Any other result for type "1" clears the coupon id and opens the order
                    // detail.
                    Log.i("fulu", "支付失败");
                    couponObjectID = "0";
                    hasSelectFuquan = false;
                    gotoOrderDetail(payResponse.data.orderId);
                }
            }
        }
    }

    /**零钱支付密码设置结果*/
    public void onEventMainThread(Event_SetPwdSuccess event) {
        // Any message other than "充值成功" is shown as a toast. "已设置支付密码" also sets the first pay
        // type's statusCode to "0", which checkPayModel reads when that entry is the selected pay
        // type.
        if (!event.msg.equals("充值成功")) {
            if (!event.msg.equals("充值成功")) {
                CommToast.showToast(mContext, event.msg);
            }
            if (!"已重置支付密码".equals(event.msg)) {
                if ("已设置支付密码".equals(event.msg)) {
                    response.data.payType.get(0).statusCode = "0";
                }
            }
        }
    }




    /**
     * Other components can open the breakdown or submit through the event bus. EventBus_Pay calls
     * nextPay directly, without the form checks the buy button runs.
     */
    public void onEventMainThread(EventBus_ShowPriceDetailsDialog event) {
        showDetailPrice();
    }
    public void onEventMainThread(EventBus_Pay event) {
        nextPay();
    }
    /**
     * Opens the order detail for a non-empty id, while an empty or null id only shows a toast.
     * This screen is not finished.
     */
    private void gotoOrderDetail(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            com.belredex.app.tools.CommToast.showToast(mContext, "订单号不存在");
        } else {
            Intent intent = new Intent(mContext, MyOrderInfoDetailAcitivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }
}
