package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.fulusdk.event.Event_SetPwdSuccess;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.event.EventBus_Pay;
import com.belredex.app.android.event.EventBus_ShowPriceDetailsDialog;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf6Manager;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.ui.widget.MyEditText;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.zcw.togglebutton.ToggleButton;
import java.text.DecimalFormat;

/**
 * Order form page. It computes the displayed total, the points deduction and the reward list, and
 * it reloads pay data when an event reports a successful top-up.
 */
public class GoodShelf9_FillinOrderFragment extends AbstractFragment{

    private Context mContext;

    private String type;
    private String goodsId;
    private GoodShelf_ParvalueInfo parInfo;
    private GoodShelf_PaystoreInfo payStoreInfo;

    private double AlipayPrice;
    private double WeixinPrice;
    private int[] counts;
    MyEditText et_idcard;
    ImageView et_idcard_delete;
    MyEditText et_name;
    ImageView et_name_delete;
    MyEditText et_phone;
    ImageView et_phone_delete;
    MyEditText et_xing;
    ImageView et_xing_delete;
    String isSimpleMode;
    LinearLayout ll_jiangli;
    LinearLayout ll_jifen_donotusepay;
    LinearLayout ll_usejifen;
    private int parCount;
    private GoodShelf5_toPayPageInfoV5Response response;
    ToggleButton tb_userjifen;
    private int templateCode;
    TextView tv_jifen_notpay;
    TextView tv_order_price;
    TextView tv_userjifentext;
    private View v_line1;
    View view_tb_point;
    /**
     * Default pay type. calculatePrice tests it before isLqpay.
     */
    private boolean isAlipay = true;
    private boolean isLqpay = false;
    /**
     * Index into counts for the selected quantity.
     */
    private int countNo = 0;
    /**
     * Discount subtracted from the normal price. It must always parse as a number.
     */
    private String mPrice = "0.00";
    private String mDiscountLimit = "";
    /**
     * "1" means points are applied. This highlights the deduction text and reduces the displayed
     * price.
     */
    private String usePoint = "0";
    View rootView = null;
    boolean isJIfenRefresh = false;
    /**
     * Holds the last computed deduction. Only the eligible branch of calculateJIfen resets it, so
     * every other branch leaves the previous value in place.
     */
    double dikoujine = 0.0;
    boolean canUserJIfen = false;

    public interface CallBack {
        public void onResult(String result);
    }

    /**
     * 根据当前价格计算积分抵扣并刷新积分显示
     * @param price 当前价格
     */
    private void calculateJIfen(String price) {
        // Stays true only while this method runs. A parse exception below leaves it true, because
        // nothing resets it on that path.
        isJIfenRefresh = true;

        // Starts as true, and only the not-supported branches set it back to false. The branches
        // that only show a threshold message keep it true.
        canUserJIfen = true;

        // 是否自营商品
        if (response.data.supplyDetail.interfaceCode.equals("10001")) {

            if (response.data.supplyDetail.pointsDeduction == null
                    || !"1".equals(response.data.supplyDetail.pointsDeduction.isEmployPoints)) {
                ll_jifen_donotusepay.setVisibility(View.VISIBLE);
                tv_jifen_notpay.setText("该商品不支持积分抵扣");
                canUserJIfen = false;
            } else {
                // All four values must be numeric strings. parseInt and parseDouble throw
                // NumberFormatException on null or other text.
                int pointsSum = Integer.parseInt(response.data.supplyDetail.pointsDeduction.pointsSum);//当前可用总积分
                int deductionPoints = Integer.parseInt(response.data.supplyDetail.pointsDeduction.deductionPoints);//拥有特权最低积分起点
                double pointsDeductionScale = Double.parseDouble(response.data.supplyDetail.pointsDeduction.pointsDeductionScale);//最大可抵扣金额占比
                double pointsConvert = Double.parseDouble(response.data.supplyDetail.pointsDeduction.pointsConvert);//积分抵扣换算率
                if (pointsSum > 0) {
                    ll_usejifen.setVisibility(View.VISIBLE);
                    ll_jifen_donotusepay.setVisibility(View.GONE);

                    double currentPrice = Double.parseDouble(price);//当前价格

                    if ("1".equals(response.data.supplyDetail.pointsDeduction.levelEnabled)) {
                        if (pointsSum >= deductionPoints) {
                            tb_userjifen.setVisibility(View.VISIBLE);
                            view_tb_point.setVisibility(View.VISIBLE);
                            tb_userjifen.setOnToggleChanged(onToggleChanged);
                            //根据占比计算能抵扣多少
                            double maxMoney = currentPrice * pointsDeductionScale/100;
                            // Truncates to whole cents rather than rounding. With price 10.99 and
                            // scale 30, 3.297 becomes 3.29. The double product can land just under
                            // a whole number of cents and lose one more cent.
                            maxMoney = ((int)(maxMoney * 100)) / 100.0;
                            // 把实付抵扣完需要的总积分
                            int maxJifen = (int)Math.ceil(maxMoney * pointsConvert);

                            dikoujine = 0;
                            double
                            dikoujifen = 0;
                            if (pointsSum >= maxJifen) {//总积分不少于最多可抵扣积分数时, maxJifen是基准
                                dikoujifen = maxJifen;
                                dikoujine = maxMoney;
                            } else {//反之, pointsSum是基准
                                dikoujifen = pointsSum;
                                // When points run short, the amount comes straight from pointsSum
                                // / pointsConvert and is not cut to cents. With 25 points at rate
                                // 10 this gives 2.5, and the text below shows the raw double.
                                dikoujine = dikoujifen/pointsConvert;
                            }

                            // Only this local price is reduced. It reaches tv_order_price only
                            // when usePoint is "1", and the fields used by calculatePrice stay
                            // unchanged.
                            currentPrice = currentPrice - dikoujine;

                            tv_userjifentext.setVisibility(View.VISIBLE);
                            String jifentext;
                            if ("1".equals(usePoint)) {
                                jifentext = "<font color=\"#FF7902\">" + response.data.supplyDetail.pointsDeduction.levelName + "</font>可用<font color=\"#FF7902\">" + (int)dikoujifen + "</font>积分，抵<font color=\"#FF7902\">" + dikoujine + "</font>元";
                            } else {
                                jifentext = "<font color=\"#FF7902\">" + response.data.supplyDetail.pointsDeduction.levelName + "</font>可用" + (int)dikoujifen + "积分，抵" + dikoujine + "元";
                            }
                            tv_userjifentext.setText(Html.fromHtml(jifentext));
                            if ("1".equals(usePoint)) {
                                tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(currentPrice));
                            }

                            // 积分数量为0 不让改变按钮状态
                            if (dikoujifen == 0) {
                                tb_userjifen.setEnabled(false);
                                view_tb_point.setEnabled(false);

                            } else {
                                tb_userjifen.setEnabled(true);
                                view_tb_point.setEnabled(true);
                            }
                        } else {
                            tv_userjifentext.setVisibility(View.VISIBLE);
                            tv_userjifentext.setText("共"+ pointsSum +"积分，积分数量大于" + deductionPoints + "可使用");
                        }
                    } else {
                        ll_jifen_donotusepay.setVisibility(View.VISIBLE);
                        tv_jifen_notpay.setText(response.data.supplyDetail.pointsDeduction.levelName+"不支持积分抵扣特权");
                        canUserJIfen = false;
                    }
                } else {
                    ll_usejifen.setVisibility(View.VISIBLE);
                    tv_userjifentext.setVisibility(View.VISIBLE);
                    tv_userjifentext.setText("积分数量大于" + deductionPoints + "可使用");
                }
            }
        } else {
            ll_jifen_donotusepay.setVisibility(View.VISIBLE);
            tv_jifen_notpay.setText("仅自营商品支持抵扣");
            canUserJIfen = false;
        }

        isJIfenRefresh = false;
    }

    public void onEventMainThread(Event_SetPwdSuccess event) {
        if(event.msg.equals("充值成功")){
            Goodshelf6Manager.toPayPageInfoV7(mContext, goodsId, "" + payStoreInfo.id, type,"" + payStoreInfo.oldGoodsID,""+parCount,new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String body) {
                    if(TextUtils.isEmpty(body)){
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    }else{
                        // The body is Base64-encoded JSON. It is decoded to bytes and read with
                        // the platform default charset.
                        String responseJson = new String(Base64.decode(body, Base64.DEFAULT));
                        Log.i("fulu", "responseJson:"+responseJson);
                        GoodShelf5_toPayPageInfoV5Response response1 = new Gson().fromJson(responseJson, GoodShelf5_toPayPageInfoV5Response.class);
                        // The held response is replaced only when the code is "10000". Empty
                        // bodies, failures and other codes keep the old one.
                        if(response1.code.equals("10000")){
                            response = response1;
                        }
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }else{
            if(!event.msg.equals("充值成功")){
                com.android.fulusdk.util.CommToast.showToast(mContext, event.msg);
            }
            if("已重置支付密码".equals(event.msg)){
            }else if("已设置支付密码".equals(event.msg)){
                // Assumes payType has at least one entry. This only updates the cached data and
                // does not redraw any view.
                response.data.supplyDetail.payType.get(0).statusCode = "0";
            }
        }
    }

    public void onEventMainThread(EventBus_ShowPriceDetailsDialog event) {
        showPriceDetailsDialog();
    }
    public void onEventMainThread(EventBus_Pay event) {
        pay();
    }

    private void bindEditView() {
        // et_xing, et_name, et_phone and et_idcard are not looked up here, so they must already be
        // bound, and rootView must be set.
        et_xing_delete = (ImageView) rootView.findViewById(R.id.et_xing_delete);
        et_name_delete = (ImageView) rootView.findViewById(R.id.et_name_delete);
        et_phone_delete = (ImageView) rootView.findViewById(R.id.et_phone_delete);
        et_idcard_delete = (ImageView) rootView.findViewById(R.id.et_idcard_delete);
        et_xing_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_xing.setText("");
            }
        });
        et_name_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_name.setText("");
            }
        });
        et_phone_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_phone.setText("");
            }
        });
        et_idcard_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_idcard.setText("");
            }
        });
        et_xing.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus shows the clear icon only if the field has text, and losing focus
                // always hides it.
                if (b){
                    if (et_xing.getText().toString().length() > 0) {
                        et_xing_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    et_xing_delete.setVisibility(View.GONE);
                }
            }
        });
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    if (et_name.getText().toString().length() > 0) {
                        et_name_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    et_name_delete.setVisibility(View.GONE);
                }
            }
        });
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    if (et_phone.getText().toString().length() > 0) {
                        et_phone_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    et_phone_delete.setVisibility(View.GONE);
                }
            }
        });
        et_idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    if (et_idcard.getText().toString().length() > 0) {
                        et_idcard_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    et_idcard_delete.setVisibility(View.GONE);
                }
            }
        });
        et_xing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on any text change, including setText from code. The icon can therefore
                // appear while the field is not focused.
                if (editable.length() > 0) {
                    et_xing_delete.setVisibility(View.VISIBLE);
                } else {
                    et_xing_delete.setVisibility(View.GONE);
                }
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    et_name_delete.setVisibility(View.VISIBLE);
                } else {
                    et_name_delete.setVisibility(View.GONE);
                }
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    et_phone_delete.setVisibility(View.VISIBLE);
                } else {
                    et_phone_delete.setVisibility(View.GONE);
                }
            }
        });
        et_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    et_idcard_delete.setVisibility(View.VISIBLE);
                } else {
                    et_idcard_delete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 计算总价
     * @param v 第一个值为 true 时表示超过限额
     */
    private void calculatePrice(boolean... v) {
        if("10002".equals(response.data.supplyDetail.interfaceCode)){//直供商品
            // The "10002" path ignores the flag, the pay type and mPrice, and it skips
            // paytypeChange. With officialPrice "100" and a count of 2, it shows ¥190.00.
            tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(Double.valueOf(parInfo.officialPrice) * (counts != null && counts.length != 0 ? counts[countNo] : 1) * 0.95));
        }else{
            if (null != v && v.length > 0 && v[0]) { // 超过限额
                // Subtracts the limit discount instead of mPrice. mDiscountLimit starts as "", so
                // parseDouble throws unless a number has been stored before a true flag is passed.
                tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(AlipayPrice * (counts != null && counts.length != 0 ? counts[countNo] : 1) - Double.parseDouble(mDiscountLimit)));
            } else {
                // isAlipay is tested first, so it takes precedence if isLqpay is also true.
                if (isAlipay) {
                    // The quantity factor is counts[countNo], or 1 when counts is null or empty.
                    // countNo must index into counts. The result is not clamped, so a discount
                    // larger than the total prints a negative amount.
                    tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(AlipayPrice * (counts != null && counts.length != 0 ? counts[countNo] : 1) - Double.parseDouble(mPrice)));
                } else if (isLqpay) {
                    tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(Double.parseDouble(response.data.supplyDetail.price) * (counts != null && counts.length != 0 ? counts[countNo] : 1) - Double.valueOf(mPrice)));
                } else {
                    tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(WeixinPrice * (counts != null && counts.length != 0 ? counts[countNo] : 1) - Double.parseDouble(mPrice)));
                }
                // Runs only on the normal-price path, not for direct supply and not when over the
                // limit.
                paytypeChange();
            }
        }
    }

    /**
     * 产生奖励(积分,天猫经验,天猫积分,返现,成长值,优惠券)及活动列表
     */
    private void bindJiangli() {
        String jiangli = "";
        // Points are listed only for "10001" goods. Every reward ends with "，", and the last one
        // is trimmed before display.
        if(payStoreInfo.points != 0 && "10001".equals(payStoreInfo.interfaceCode)){
            jiangli += "福禄积分"+"+" + payStoreInfo.points + "，";
        }

        // Only the exact strings "0" and "0.00" count as zero. A value like "0.0" is still listed.
        if(!TextUtils.isEmpty(payStoreInfo.tbExp) && !"0".equals(payStoreInfo.tbExp) && !"0.00".equals(payStoreInfo.tbExp)){
            jiangli += "天猫经验"+"+" + payStoreInfo.tbExp + "，";
        }

        if(!TextUtils.isEmpty(payStoreInfo.tbPoints) && !"0".equals(payStoreInfo.tbPoints) && !"0.00".equals(payStoreInfo.tbPoints)){
            jiangli += "天猫积分"+"+" + payStoreInfo.tbPoints + "，";
        }

        if(!TextUtils.isEmpty(payStoreInfo.cashBack) && !"0".equals(payStoreInfo.cashBack) && !"0.00".equals(payStoreInfo.cashBack)){
            jiangli += "返现"+"+"+payStoreInfo.cashBack + "，";
        }
        // Requires purchasePrice to be numeric. The growth value is the integer part, so "12.8"
        // gives 12. It is also written back into payStoreInfo.
        if(Double.parseDouble(payStoreInfo.purchasePrice) >=1 && !payStoreInfo.interfaceCode.equals("10002")){
            int intCzz = (int) Double.parseDouble(payStoreInfo.purchasePrice);
            jiangli += "成长值+" + intCzz + "，";

            payStoreInfo.growthValue = "" + intCzz;
        }

        // Also skips the literal text "null" as a coupon count.
        if(!TextUtils.isEmpty(payStoreInfo.couponCount) && !"0".equals(payStoreInfo.couponCount) && !"null".equals(payStoreInfo.couponCount)){
            jiangli += "优惠券"+ payStoreInfo.couponCount +"张，";
        }

        if(!TextUtils.isEmpty(jiangli)){
            LinearLayout ll = (LinearLayout) View.inflate(mContext, R.layout.item_goodshelf11_jiangli,null);
            TextView tv_type = (TextView) ll.findViewById(R.id.tv_type);
            TextView tv_content = (TextView) ll.findViewById(R.id.tv_content);
            ImageView iv_wenhao = (ImageView) ll.findViewById(R.id.iv_wenhao);
            tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_jiang);
            tv_content.setText(jiangli.substring(0,jiangli.length() - 1));
            // Matches both 福禄积分 and 天猫积分, so either one shows the help icon.
            if (jiangli.contains("积分")) {
                iv_wenhao.setVisibility(View.VISIBLE);
                iv_wenhao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommDialogManager.showCommDialog(mContext, "", "确定", "", "获得积分以最终实付金额为准，每满10元获得1积分", null, null);
                    }
                });
            }
            // Rows are only appended here and never cleared. Calling this again without emptying
            // ll_jiangli duplicates them.
            ll_jiangli.addView(ll);
        }
        if(response.data.supplyDetail.activityList != null && !response.data.supplyDetail.activityList.isEmpty()){
            for (int i = 0; i < response.data.supplyDetail.activityList.size(); i ++){
                LinearLayout ll = (LinearLayout) View.inflate(mContext, R.layout.item_goodshelf11_jiangli,null);
                TextView tv_type = (TextView) ll.findViewById(R.id.tv_type);
                TextView tv_content = (TextView) ll.findViewById(R.id.tv_content);
                tv_type.setTextColor(Color.parseColor("#ffffff"));
                // A null templateCode throws here. Codes without a case keep the background from
                // the layout.
                switch (response.data.supplyDetail.activityList.get(i).templateCode) {
                    case "1"://首充
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_shou);
                        break;
                    case "3"://续充
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_xu);
                        break;
                    case "4"://任务
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_ren);
                        break;
                    case "5"://淘客
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_tao);
                        break;
                    case "9"://赠送
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_song);
                        break;
                }
                tv_content.setText(response.data.supplyDetail.activityList.get(i).name);
                ll_jiangli.addView(ll);
            }
        }
        if(TextUtils.isEmpty(jiangli) && (response.data.supplyDetail.activityList == null || response.data.supplyDetail.activityList.isEmpty())){
            ll_jiangli.setVisibility(View.GONE);
            //隐藏分割线
            if(counts != null && counts.length > 1){
                rootView.findViewById(R.id.v_line2).setVisibility(View.GONE);
            }else{
                v_line1.setVisibility(View.GONE);
            }
        }else{
            v_line1.setVisibility(View.VISIBLE);
            //显示分割线
            if(counts != null && counts.length > 1){
                rootView.findViewById(R.id.v_line2).setVisibility(View.VISIBLE);
            }
        }
        // This only ever shows v_line3 and never hides it.
        if(!TextUtils.isEmpty(isSimpleMode) && "0".equals(isSimpleMode)){
            rootView.findViewById(R.id.v_line3).setVisibility(View.VISIBLE);
        }
    }


}
